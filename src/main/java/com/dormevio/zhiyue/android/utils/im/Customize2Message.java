/*
 * Carries two strings, content and extra, both as a JSON message body and as a Parcel. The byte
 * constructor and encode are the two directions of the body format, and writeToParcel and the
 * Parcel constructor are the two directions of the parcel format. Each pair must keep the same
 * fields in the same order.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message with a title and a link (its extra, JSON: Customize2MessageExtraMeta), in the same
 * wire format as the red packet messages: {"content": ..., "extra": ...}.
 */
@MessageTag(flag = 3, value = "cuttapp:Customize2")
public class Customize2Message extends MessageContent {
    private String content;
    private String extra;

    /**
     * A malformed payload leaves both fields unset.
     */
    public Customize2Message(byte[] bytes) {
        try {
            JSONObject object = new JSONObject(new String(bytes, "UTF-8"));
            // A missing key gives null rather than an empty string.
            content = object.optString("content", null);
            extra = object.optString("extra", null);
        } catch (JSONException | UnsupportedEncodingException e) {
        }
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            object.put("content", content);
            // org.json drops a key whose value is null, so an unset field is left out and reads
            // back as null.
            object.put("extra", extra);
            return object.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            // Callers get null bytes when the body cannot be built.
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // content first, then extra; the Parcel constructor reads them in this order.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public Customize2Message(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    public static final Parcelable.Creator<Customize2Message> CREATOR = new Parcelable.Creator<Customize2Message>() {
        @Override
        public Customize2Message createFromParcel(Parcel source) {
            return new Customize2Message(source);
        }

        @Override
        public Customize2Message[] newArray(int size) {
            return new Customize2Message[size];
        }
    };
}
