/*
 * Action named myColumn that opens one of the user manager's function clips, chosen by item id and
 * type. execute2 reads both values from the action's parameters and searches the function list for
 * a match. If a match is found, it opens the clip through a NavigationConfig with a grid menu
 * navigator. Login is not required, and every failed lookup ends silently.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.UserManager;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.navigation.config.NavigationConfig;
import com.dormevio.zhiyue.android.view.navigation.impl.GridMenuNavigator;

import java.util.List;

public class MyColumnAction extends JsApiBase {
    static int actionType = 2;
    Activity activity;
    /**
     * Fetched once at construction and reused by every execute2 call.
     */
    private ZhiyueModel zhiyueModel;

    public MyColumnAction(Activity activity) {
        super("myColumn", actionType);
        this.activity = activity;
        this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    @Override
    public boolean needLoginIn() {
        return false;
    }

    /**
     * Parameter at index 0, compared as text against each clip's numeric type.
     */
    public String getType() {
        return getParam(0);
    }

    public String getClipId() {
        return getParam(1);
    }

    @Override
    public void execute2() {
        String type = getType();
        String clipId = getClipId();
        // A blank clip id, a missing user manager or an empty function list all end the action
        // with nothing opened.
        if (!StringUtils.isBlank(clipId)) {
            UserManager um = this.zhiyueModel.getUserManager();
            if (um != null) {
                List<ClipMeta> fcs = um.getFunctions();
                if (fcs != null && fcs.size() != 0) {
                    ClipMeta selectedClip = null;
                    int i = 0;
                    while (true) {
                        if (i >= fcs.size()) {
                            break;
                        }
                        ClipMeta cp = fcs.get(i);
                        // The first match wins. The type parameter must equal the clip type's
                        // decimal text, so type 5 matches "5" but not "05".
                        if (cp != null && StringUtils.equals(cp.getItemId(), clipId) && StringUtils.equals(String.valueOf(cp.getType()), type)) {
                            selectedClip = cp;
                            break;
                        }
                        i++;
                    }
                    // Eight visibility flags in order; only the fourth is INVISIBLE.
                    NavigationConfig navigationConfig = new NavigationConfig(this.activity, new GridMenuNavigator(this.activity),
                            NavigationConfig.VISIBLE,
                            NavigationConfig.VISIBLE,
                            NavigationConfig.VISIBLE,
                            NavigationConfig.INVISIBLE,
                            NavigationConfig.VISIBLE,
                            NavigationConfig.VISIBLE,
                            NavigationConfig.VISIBLE,
                            NavigationConfig.VISIBLE);
                    // Clips with column type 46 are found but not opened. For any other clip, the
                    // primary and secondary areas are made visible before openClip.
                    if (selectedClip != null && selectedClip.getColumnType() != 46) {
                        navigationConfig.setSecondaryVisibility(NavigationConfig.VISIBLE);
                        navigationConfig.setPrimaryVisibility(NavigationConfig.VISIBLE);
                        navigationConfig.openClip(selectedClip, true);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
