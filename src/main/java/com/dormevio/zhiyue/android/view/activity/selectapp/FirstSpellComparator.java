package com.dormevio.zhiyue.android.view.activity.selectapp;

import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppItemMeta;

import java.util.Comparator;

/**
 * Sorts by the first character of the first spell only. Both items need a non-empty first spell.
 */
class FirstSpellComparator implements Comparator {
    final SelectAppListActivity activity;

    FirstSpellComparator(SelectAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareFirstSpell((SelectAppItemMeta) lhs, (SelectAppItemMeta) rhs);
    }

    public int compareFirstSpell(SelectAppItemMeta o1, SelectAppItemMeta o2) {
        // Items with the same first character compare as 0, e.g. "beijing" and "baoding".
        return o1.getFirstSpell().charAt(0) - o2.getFirstSpell().charAt(0);
    }
}
