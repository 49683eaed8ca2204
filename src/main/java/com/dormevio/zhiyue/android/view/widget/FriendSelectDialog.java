/*
 * Shows, in a dialog, the names of the users whom the current user follows and reports the one
 * that is tapped. The constructor builds the list, then loads the followings on a background task.
 * friends and the adapter's names are filled in the same order, so a row's position indexes
 * friends. The search row starts AtUserSearchActivity with REQUEST_AT_USER; the hosting activity
 * must pass its onActivityResult on to this dialog for that pick to reach the listener.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.dormevio.zhiyue.android.view.activity.AtUserSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the users whom the user follows, to mention one; the pick goes to the listener. Its search
 * row opens the user search, whose pick (handed to onActivityResult) goes there too.
 */
public class FriendSelectDialog extends Dialog {

    /**
     * The host activity should use this code for no other request, since a result under it is
     * treated as a search pick.
     */
    public static final int REQUEST_AT_USER = 41;

    FriendSelectListener listener;
    final List<NewFriendsMeta.ItemsBean> friends = new ArrayList<NewFriendsMeta.ItemsBean>();
    final ArrayAdapter<String> names;

    public FriendSelectDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_friend_select);
        setTitle(R.string.friend_select_title);
        names = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.lv_friend_select);
        // The empty view shows while the list loads and keeps the error text if loading fails.
        list.setEmptyView(findViewById(R.id.tv_friend_select_empty));
        list.setAdapter(names);
        findViewById(R.id.tv_friend_select_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the dialog's context to Activity, so the dialog must be created with an
                // Activity context.
                AtUserSearchActivity.startForResult((Activity) context, REQUEST_AT_USER);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener the tap does nothing; this code does not dismiss the dialog
                // in either case.
                if (listener != null) {
                    listener.onFriendSelected(friends.get(position));
                }
            }
        });
        new AsyncTask<Void, Void, NewFriendsMeta>() {
            @Override
            protected NewFriendsMeta doInBackground(Void... params) {
                try {
                    return ZhiyueApplication.getInstance().getZhiyueModel().getUserFollowManager().followings();
                } catch (Exception e) {
                    // Any exception from the request becomes null, which onPostExecute treats as a
                    // failure.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(NewFriendsMeta meta) {
                // A failed request or a missing item list leaves the list empty, with
                // R.string.error_get_fail in the empty view.
                if (meta == null || meta.getItems() == null) {
                    ((TextView) findViewById(R.id.tv_friend_select_empty)).setText(R.string.error_get_fail);
                    return;
                }
                friends.addAll(meta.getItems());
                for (NewFriendsMeta.ItemsBean friend : friends) {
                    // Each row shows getHead(); the adapter notifies the list on each add by
                    // default, so rows appear as they are added.
                    names.add(friend.getHead());
                }
            }
        }.execute();
    }

    public void setFriendSelectListener(FriendSelectListener listener) {
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for this request code is passed on, and only when a listener is
        // set; the dialog stays open.
        if (requestCode == REQUEST_AT_USER && resultCode == Activity.RESULT_OK && listener != null) {
            listener.onFriendSelected(AtUserSearchActivity.getAtUser(data));
        }
    }
}
