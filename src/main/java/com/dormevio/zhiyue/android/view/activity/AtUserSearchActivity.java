package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a user to @-mention: the users that the keyboard's search finds, in sections by their sort
 * key, a page at a time. A tap hands the user back (extra "atuser"); closing gives a cancel.
 */
public class AtUserSearchActivity extends ZhiyueActivity {

    /**
     * The key of both the result intent and getAtUser; keep the two the same.
     */
    public static final String EXTRA_AT_USER = "atuser";

    ZhiyueModel zhiyueModel;
    EditText searchInput;
    LoadMoreListView userListView;
    View emptyView;
    final List<NewFriendsMeta.ItemsBean> userList = new ArrayList<NewFriendsMeta.ItemsBean>();
    AtUserAdapter userAdapter;
    /**
     * Where the next page starts; "" for the first, and after the last.
     */
    String next = "";

    /**
     * Opens the picker; the user picked comes back to onActivityResult with requestCode.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AtUserSearchActivity.class), requestCode);
    }

    public static NewFriendsMeta.ItemsBean getAtUser(Intent data) {
        // Null data, as after a cancel, gives null; so does a result without the extra.
        return data == null ? null : (NewFriendsMeta.ItemsBean) data.getSerializableExtra(EXTRA_AT_USER);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at_user_search);
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        searchInput = (EditText) findViewById(R.id.et_at_user_search);
        userListView = (LoadMoreListView) findViewById(R.id.list_at_user);
        emptyView = findViewById(R.id.tv_at_user_empty);
        searchInput.setOnEditorActionListener(new AtUserSearchEditorActionListener(this));
        findViewById(R.id.btn_at_user_search_clear).setOnClickListener(new AtUserSearchClearClickListener(this));
        findViewById(R.id.btn_at_user_search_close).setOnClickListener(new AtUserSearchCloseClickListener(this));

        userAdapter = new AtUserAdapter(this);
        userListView.setAdapter(userAdapter);
        userListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull to refresh starts again from the first page with the box's current text.
                loadUsers(true);
            }
        });
        userListView.setMore(new LoadMoreListView.LoadMoreCallback() {
            @Override
            public boolean onLoadMore() {
                // Blank next means there is no further page. This also holds before any search
                // ran, so load-more only follows a page that gave a cursor.
                if (StringUtils.isBlank(next)) {
                    return false;
                }
                loadUsers(false);
                return true;
            }
        });
    }

    /**
     * The users that the box's text finds: from the first page (clear), or the next one.
     */
    void loadUsers(boolean clear) {
        if (clear) {
            // Reset before the request, so a new search never continues the old search's cursor.
            next = "";
        }
        // The trimmed text is sent; an empty box is searched as "" rather than skipped.
        zhiyueModel.searchAtUsers(searchInput.getText().toString().trim(), next,
                new AtUserSearchResponseCallback(this, clear));
    }

    /**
     * The users, with their section's letter over the first of each section.
     */
    static class AtUserAdapter extends SearchListAdapter<NewFriendsMeta.ItemsBean> {
        final AtUserSearchActivity activity;

        AtUserAdapter(AtUserSearchActivity activity) {
            super(activity, R.layout.item_at_user);
            this.activity = activity;
        }

        @Override
        void bind(View row, int position, NewFriendsMeta.ItemsBean user) {
            TextView section = (TextView) row.findViewById(R.id.tv_at_user_section);
            // Compares with the row above, so the list must stay sorted by sort key or section
            // headers repeat.
            boolean first = position == 0 || !StringUtils.equals(user.getSortKey(), getItem(position - 1).getSortKey());
            section.setText(user.getSortKey());
            section.setVisibility(first ? View.VISIBLE : View.GONE);
            TextView name = (TextView) row.findViewById(R.id.at_user_item);
            name.setText(user.getHead());
            // A new listener on every bind, since recycled rows show other users.
            name.setOnClickListener(new AtUserItemClickListener(this, user));
        }
    }
}
