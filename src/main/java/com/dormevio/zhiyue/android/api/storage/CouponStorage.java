/*
 * Caches coupon details per numeric coupon id, plus one member card, as text files under the
 * storage root; blank content is not written.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class CouponStorage extends FileStorage {

    public CouponStorage(StorageContext source) {
        super(source);
    }

    private String couponKey(int couponId) {
        // Coupon 3 maps to "my_coupon_3"; any int works, so -1 gives "my_coupon_-1".
        return "my_coupon_" + couponId;
    }

    public void saveCoupon(int couponId, String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            this.writeFile(content, this.couponKey(couponId));
        }

    }

    public String loadCoupon(int couponId) throws IOException {
        return this.readFile(this.couponKey(couponId));
    }

    public void saveMemberCard(String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            // The member card has one fixed file, shared by every call.
            this.writeFile(content, "my_member_card");
        }
    }

    public String loadMemberCard() throws IOException {
        return this.readFile("my_member_card");
    }
}
