/*
 * Gives Customize3Message a second message tag; both constructors only pass their input to the
 * parent, which owns the format.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * A card message of texts only (Customize3MessageExtraMeta), shown centred without a portrait.
 */
@MessageTag(flag = 3, value = "cuttapp:Customize3OnlyText")
public class Customize3OnlyTextMessage extends Customize3Message {
    public Customize3OnlyTextMessage(byte[] data) {
        super(data);
    }

    public Customize3OnlyTextMessage(Parcel in) {
        super(in);
    }

    /**
     * Without this CREATOR, a parcelled message could not come back as this subtype.
     */
    public static final Parcelable.Creator<Customize3OnlyTextMessage> CREATOR = new Parcelable.Creator<Customize3OnlyTextMessage>() {
        @Override
        public Customize3OnlyTextMessage createFromParcel(Parcel source) {
            return new Customize3OnlyTextMessage(source);
        }

        @Override
        public Customize3OnlyTextMessage[] newArray(int size) {
            return new Customize3OnlyTextMessage[size];
        }
    };
}
