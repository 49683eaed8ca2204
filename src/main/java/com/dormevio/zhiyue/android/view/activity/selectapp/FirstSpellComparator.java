/*
 * Orders select-app items by the first character of their first spell, so sortAndBuildIndex can
 * group the items by letter and build the side-bar index.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.text.TextUtils;

import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppItemMeta;

import java.util.Comparator;

/**
 * Sorts by the first character of the first spell only. Items without a first spell sort last.
 */
class FirstSpellComparator implements Comparator {
    final SelectAppListActivity activity;

    FirstSpellComparator(SelectAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // This is a raw Comparator, so any element that is not a SelectAppItemMeta fails here with
        // a ClassCastException.
        return compareFirstSpell((SelectAppItemMeta) lhs, (SelectAppItemMeta) rhs);
    }

    public int compareFirstSpell(SelectAppItemMeta o1, SelectAppItemMeta o2) {
        String s1 = o1.getFirstSpell(), s2 = o2.getFirstSpell();
        // Example: an empty spell against "b" gives 1 - 0 = 1, so the empty item goes after; two
        // empty spells give 0.
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2))
            return (TextUtils.isEmpty(s1) ? 1 : 0) - (TextUtils.isEmpty(s2) ? 1 : 0);
        // The result is a plain char difference, so a spell starting with 'B' (66) sorts before
        // one starting with 'b' (98). Equal first characters return 0, and Collections.sort, being
        // stable, keeps those items in their prior order.
        return s1.charAt(0) - s2.charAt(0);
    }
}
