package com.dormevio.zhiyue.android.utils.im;

import io.rong.imlib.MessageTag;

/**
 * A card message of images and texts (Customize3MessageExtraMeta), shown centred without a
 * portrait.
 */
@MessageTag(flag = 3, value = "cuttapp:Customize3ImageText")
public class Customize3ImageTextMessage extends Customize3Message {
    /**
     * Decoding is Customize3Message's; only the tag value sets this kind apart from the text-only
     * card.
     */
    public Customize3ImageTextMessage(byte[] data) {
        super(data);
    }
}
