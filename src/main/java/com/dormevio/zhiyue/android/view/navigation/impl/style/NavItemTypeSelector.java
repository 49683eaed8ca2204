/*
 * Chooses between the preset and user-defined resource ids of a NavItemTypeConfig by a numeric
 * type.
 */
package com.dormevio.zhiyue.android.view.navigation.impl.style;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.navigation.impl.model.NavItemTypeConfig;

public class NavItemTypeSelector {

    /**
     * Type 1 always gives the preset id, and types 2 and 3 always give the user-defined id. Type 0
     * and any other value decide per index with ClipMeta.userDefinedType, so idx matters only
     * there.
     */
    public static int select(int idx, int type, NavItemTypeConfig itemTypeConfig) {
        switch (type) {
            case 0:
                return pickByClipType(idx, itemTypeConfig);
            case 1:
                return pickNonDefault(idx, itemTypeConfig);
            case 2:
                return pickDefault(idx, itemTypeConfig);
            case 3:
                return pickSpecial(idx, itemTypeConfig);
            default:
                return pickByClipType(idx, itemTypeConfig);
        }
    }

    private static int pickByClipType(int idx, NavItemTypeConfig itemTypeConfig) {
        // For example, type 5 falls to the default branch and behaves exactly like type 0.
        return ClipMeta.userDefinedType(idx) ? itemTypeConfig.getUserDefinedRes() : itemTypeConfig.getPresetRes();
    }

    private static int pickNonDefault(int idx, NavItemTypeConfig itemTypeConfig) {
        return itemTypeConfig.getPresetRes();
    }

    private static int pickDefault(int idx, NavItemTypeConfig itemTypeConfig) {
        return itemTypeConfig.getUserDefinedRes();
    }

    private static int pickSpecial(int idx, NavItemTypeConfig itemTypeConfig) {
        return itemTypeConfig.getUserDefinedRes();
    }
}
