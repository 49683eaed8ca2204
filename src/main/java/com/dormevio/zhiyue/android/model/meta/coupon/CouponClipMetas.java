/*
 * A plain ArrayList of ClipMeta that adds no members of its own.
 */
package com.dormevio.zhiyue.android.model.meta.coupon;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import java.util.ArrayList;

public class CouponClipMetas extends ArrayList<ClipMeta> {

}
