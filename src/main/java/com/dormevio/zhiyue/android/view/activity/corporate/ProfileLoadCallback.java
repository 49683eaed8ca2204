/*
 * Applies a freshly loaded corporate profile. On success it caches the profile in the user
 * manager, but only on your own page. It then updates the header and redraws the list; errors and
 * null profiles are ignored.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.view.coupon.CorporateProfileLoader;

class ProfileLoadCallback implements CorporateProfileLoader.CorporateProfileCallback {
    final LocationHelper controller;

    ProfileLoadCallback(LocationHelper controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Exception ex, final VoCorporateProfile profile) {
        if (ex == null && profile != null) {
            // Only your own profile is written to the user manager; other users' profiles just
            // refresh the view.
            if (controller.isOwnProfile)
                controller.zhiyueModel.getUserManager().setCorporateProfile(profile);
            controller.corporateHeader.setProfile(profile);
            controller.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBeginLoad() {
    }
}
