package com.dormevio.zhiyue.android.utils.im;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A dating "super like": someone likes the user very much; it carries nothing else. Its
 * conversation is pinned to the top of the conversation list.
 */
@MessageTag(flag = 3, value = "cuttapp:DatingLikeMeSuper")
public class CustomizeDatingLikeMeSuperMessage extends MessageContent {

    @Override
    public byte[] encode() {
        // No fields, so the payload is an empty JSON object. Its bytes are plain ASCII in any
        // default charset.
        return "{}".getBytes();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing to write, since the message has no fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
