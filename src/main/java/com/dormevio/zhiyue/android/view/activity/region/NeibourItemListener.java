/*
 * Fills a row's NeibourViewHolder, kept as the row view's tag, from a UserInfo and attaches a
 * click listener made for that one user.
 */
package com.dormevio.zhiyue.android.view.activity.region;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;

/**
 * Shows a neighbour (a user) in its row: avatar, name and where the user lives; a tap opens the
 * user's profile.
 */
class NeibourItemListener implements ListAdapter.ItemBinder<Object> {
    final FragmentNeibour fragment;

    NeibourItemListener(FragmentNeibour fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bind(View view, Object item, ListAdapter.FeedPosition position) {
        // The list holds Object; any other kind of item returns at once, leaving the row's views
        // and listener as they were.
        if (!(item instanceof UserInfo)) {
            return;
        }
        final UserInfo user = (UserInfo) item;
        // The tag must be the NeibourViewHolder that NeibourListAdapter.createViewHolder builds;
        // any other tag fails this cast.
        FragmentNeibour.NeibourViewHolder holder = (FragmentNeibour.NeibourViewHolder) view.getTag();
        ImageLoaderHolder.getInstance().displayAvatar(user.getAvatar(), holder.avatar);
        holder.tvName.setText(user.getName());
        holder.tvTitle.setText(user.getRoleTitle());
        holder.tvSubtitle.setText(user.getBigcityAreaName());
        // A new listener on each bind ties the row to the user now bound, so a reused row does not
        // open the user it showed before.
        view.setOnClickListener(new OpenUserClickListener(fragment, user));
    }

    /**
     * Keeps the user fixed at bind time and opens that user's info from the fragment's activity.
     */
    static class OpenUserClickListener implements View.OnClickListener {
        final FragmentNeibour fragment;
        final UserInfo user;

        OpenUserClickListener(FragmentNeibour fragment, UserInfo user) {
            this.fragment = fragment;
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            UserInfoIntents.openUserInfo(fragment.getActivity(), user.getUserId(), false);
        }
    }
}
