/*
 * Groups the user's coupon and member-card managers behind one object. It builds each of them
 * once, with the same model.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * The user's extension data: coupons and member cards.
 */
public class MyExtensionDataManager extends ModelManager {

    private final MyCouponManager myCouponManager;
    private final MyMemberCardManager myMemberCardManager;

    /**
     * Both sub-managers are created here and never replaced, so callers always reach the same
     * instances and the coupon cache they hold.
     */
    public MyExtensionDataManager(ZhiyueModel model) {
        super(model);
        this.myCouponManager = new MyCouponManager(model);
        this.myMemberCardManager = new MyMemberCardManager(model);
    }

    public MyCouponManager getMyCouponManager() {
        return myCouponManager;
    }

    public MyMemberCardManager getMyMemberCardManager() {
        return myMemberCardManager;
    }
}
