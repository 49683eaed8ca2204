package com.dormevio.zhiyue.android.model.meta.coupon;

import java.util.ArrayList;

public class CouponItemMetas extends ArrayList<CouponItemMeta> {

}
