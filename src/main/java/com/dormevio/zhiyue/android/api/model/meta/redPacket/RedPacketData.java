/*
 * A Serializable type with no fields; its instances carry no data.
 */
package com.dormevio.zhiyue.android.api.model.meta.redPacket;

import java.io.Serializable;

public class RedPacketData implements Serializable {
}
