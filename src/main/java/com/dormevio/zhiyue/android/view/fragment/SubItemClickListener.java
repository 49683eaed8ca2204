/*
 * Toggles a sub-category in the chosen-categories list when its item is clicked. The listener
 * knows only the sub-item adapter and its entity. So it walks the fragments of the adapter's
 * activity to find an ExactPushFragment, toggles the entity in that fragment's
 * SelectedCategoryAdapter, and redraws the sub-item list.
 */
package com.dormevio.zhiyue.android.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.view.adapter.SelectedCategoryAdapter;

/**
 * A sub-category tapped: it is chosen, or no longer chosen, in the chosen categories' list.
 */
class SubItemClickListener implements View.OnClickListener {
    final ExactPushFragment.ProviderAdapter.SubItemAdapter adapter;
    final CategoryItemBean entity;

    SubItemClickListener(ExactPushFragment.ProviderAdapter.SubItemAdapter adapter, CategoryItemBean entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // Without an entity, or when the context is not a FragmentActivity, there is no fragment
        // manager to search, so the click does nothing.
        if (entity == null || !(adapter.context instanceof FragmentActivity)) {
            return;
        }
        // The fragment of the adapter's screen holds the chosen categories' list.
        for (Fragment fragment : ((FragmentActivity) adapter.context).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExactPushFragment && ((ExactPushFragment) fragment).categoryRecycler != null) {
                ((SelectedCategoryAdapter) ((ExactPushFragment) fragment).categoryRecycler.getAdapter()).toggle(entity);
                adapter.notifyDataSetChanged();
                // Only the first matching fragment is toggled. Toggling again in another would
                // undo the choice.
                return;
            }
        }
    }
}
