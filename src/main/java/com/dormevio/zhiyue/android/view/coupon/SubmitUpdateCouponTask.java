/*
 * Updates an existing coupon item identified by couponId and fenceId. Images are uploaded or kept
 * as they are through CouponTasks.uploadImages, then the joined string and the other fields go to
 * submitUpdateItem.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;

import java.util.List;

class SubmitUpdateCouponTask extends CouponTasks.CouponItemTask {
    final String couponId;
    final String fenceId;
    final List images;
    final String address;
    final String date;
    final String title;
    final int total;
    final CouponTasks outer;
    final String startTime;

    SubmitUpdateCouponTask(CouponTasks outer, String couponId, String fenceId, String title, List images, String startTime, String address, String contactTel, int total) {
        outer.super();
        this.outer = outer;
        this.couponId = couponId;
        this.fenceId = fenceId;
        this.title = title;
        this.images = images;
        this.startTime = startTime;
        this.address = address;
        this.date = contactTel;
        this.total = total;
    }

    protected CouponItemMeta performRequest() throws Exception {
        // As with a new submission, the upload comes first, so a failed upload stops the update
        // and the listener receives it as the error. startTime is passed right after the image
        // string, an order that differs from the constructor's.
        return outer.zhiyueModel.getOrderManagers().getCouponListManager().submitUpdateItem(couponId, fenceId, title, outer.uploadImages(images, outer.zhiyueModel.getSystemManagers()), startTime, address, date, total);
    }
}
