package com.dormevio.zhiyue.android.utils.im;

import io.rong.imlib.MessageTag;

/**
 * A card message of texts only (Customize3MessageExtraMeta), shown centred without a portrait.
 */
@MessageTag(flag = 3, value = "cuttapp:Customize3OnlyText")
public class Customize3OnlyTextMessage extends Customize3Message {
    /**
     * Decoding is Customize3Message's; only the tag value sets this kind apart from the
     * image-and-text card.
     */
    public Customize3OnlyTextMessage(byte[] data) {
        super(data);
    }
}
