/*
 * Stand-in for the LinkedME deep-link SDK's LinkProperties (a deep-link service that can't be
 * had): what a deep link carries to the activity it opens, as the intent extra "lmLinkProperties".
 */
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class LinkProperties implements Parcelable {
    private String channel;
    private HashMap<String, String> controlParams = new HashMap<>();
    private String lmLink;
    private boolean lmNewUser;

    public LinkProperties() {
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /** The link's own parameters, such as "serviceKey" and "id". */
    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public void addControlParameter(String key, String value) {
        controlParams.put(key, value);
    }

    /** The deep link itself. */
    public String getLMLink() {
        return lmLink;
    }

    public void setLMLink(String lmLink) {
        this.lmLink = lmLink;
    }

    /** Whether the link led to this install. */
    public boolean isLMNewUser() {
        return lmNewUser;
    }

    public void setLMNewUser(boolean lmNewUser) {
        this.lmNewUser = lmNewUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeSerializable(controlParams);
        dest.writeString(lmLink);
        dest.writeInt(lmNewUser ? 1 : 0);
    }

    @SuppressWarnings("unchecked")
    private LinkProperties(Parcel in) {
        channel = in.readString();
        controlParams = (HashMap<String, String>) in.readSerializable();
        lmLink = in.readString();
        lmNewUser = in.readInt() != 0;
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
