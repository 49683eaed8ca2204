/*
 * Creates a coupon item. In the background step it first uploads any local images through
 * CouponTasks.uploadImages. It then submits the title, the joined image string, the description,
 * the address, the date, the total and the start time to the coupon list manager.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;

import java.util.List;

class SubmitNewCouponTask extends CouponTasks.CouponItemTask {
    final String couponId;
    final String startTime;
    final List images;
    final String address;
    final String date;
    final String desc;
    final int total;
    final CouponTasks outer;
    final String title;

    SubmitNewCouponTask(CouponTasks outer, String coupontId, String title, List images, String desc, String address, String contactTel, int total, String startTime) {
        outer.super();
        this.outer = outer;
        this.couponId = coupontId;
        this.title = title;
        this.images = images;
        this.desc = desc;
        this.address = address;
        this.date = contactTel;
        this.total = total;
        this.startTime = startTime;
    }

    protected CouponItemMeta performRequest() throws Exception {
        // The upload runs before submitNewItem, so an upload IOException stops the submission and
        // reaches the listener as the error. Two images become one string such as "u1;p2".
        return outer.zhiyueModel.getOrderManagers().getCouponListManager().submitNewItem(this.couponId, this.title, this.outer.uploadImages(this.images, outer.zhiyueModel.getSystemManagers()), this.desc, this.address, this.date, this.total, this.startTime);
    }
}
