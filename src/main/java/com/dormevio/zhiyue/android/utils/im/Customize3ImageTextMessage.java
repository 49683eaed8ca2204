/*
 * Registers a Customize3Message subtype under its own message tag; the body and parcel formats are
 * the parent's, reached through the two constructors.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * A card message of images and texts (Customize3MessageExtraMeta), shown centred without a
 * portrait.
 */
@MessageTag(flag = 3, value = "cuttapp:Customize3ImageText")
public class Customize3ImageTextMessage extends Customize3Message {
    public Customize3ImageTextMessage(byte[] data) {
        super(data);
    }

    public Customize3ImageTextMessage(Parcel in) {
        super(in);
    }

    /**
     * Each subtype needs its own CREATOR, so a parcel is rebuilt as this class and not as the
     * parent.
     */
    public static final Parcelable.Creator<Customize3ImageTextMessage> CREATOR = new Parcelable.Creator<Customize3ImageTextMessage>() {
        @Override
        public Customize3ImageTextMessage createFromParcel(Parcel source) {
            return new Customize3ImageTextMessage(source);
        }

        @Override
        public Customize3ImageTextMessage[] newArray(int size) {
            return new Customize3ImageTextMessage[size];
        }
    };
}
