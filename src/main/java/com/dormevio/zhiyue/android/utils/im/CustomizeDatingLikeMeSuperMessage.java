/*
 * Defines a message that is nothing but its tag: every body and every parcel yields the same empty
 * instance.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A dating "super like": someone likes the user very much; it carries nothing else. Its
 * conversation is pinned to the top of the conversation list.
 */
@MessageTag(flag = 3, value = "cuttapp:DatingLikeMeSuper")
public class CustomizeDatingLikeMeSuperMessage extends MessageContent {

    /**
     * Reads nothing from the parcel, matching writeToParcel, which writes nothing.
     */
    public static final Parcelable.Creator<CustomizeDatingLikeMeSuperMessage> CREATOR =
            new Parcelable.Creator<CustomizeDatingLikeMeSuperMessage>() {
                @Override
                public CustomizeDatingLikeMeSuperMessage createFromParcel(Parcel source) {
                    return new CustomizeDatingLikeMeSuperMessage();
                }

                @Override
                public CustomizeDatingLikeMeSuperMessage[] newArray(int size) {
                    return new CustomizeDatingLikeMeSuperMessage[size];
                }
            };

    public CustomizeDatingLikeMeSuperMessage() {
    }

    /**
     * The body is ignored, so any payload gives the same empty message.
     */
    public CustomizeDatingLikeMeSuperMessage(byte[] data) {
    }

    @Override
    public byte[] encode() {
        // An empty JSON object, encoded in the platform's default charset.
        return "{}".getBytes();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
