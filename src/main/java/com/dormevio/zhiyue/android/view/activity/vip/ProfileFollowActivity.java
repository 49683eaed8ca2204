/*
 * Loads a user's follow list through the user-follow manager, using the user id and type from the
 * intent. It keeps the loaded items in users and adds each item's head value as a row. A row's
 * position indexes users, so the adapter and the list must hold the same items in the same order.
 * A tap opens that item's user page through UserInfoIntents.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The users whom a user follows (type "1"), else the user's followers; a row opens its user.
 */
public class ProfileFollowActivity extends ZhiyueSlideActivity {

    String userId;
    String type;
    /**
     * The loaded items in row order, filled once by the load's answer and read by the row
     * listener.
     */
    final List<NewFriendsMeta.ItemsBean> users = new ArrayList<NewFriendsMeta.ItemsBean>();

    public static void start(Activity activity, String userId, String type) {
        activity.startActivity(new Intent(activity, ProfileFollowActivity.class).putExtra("userId", userId)
                .putExtra("type", type));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getStringExtra("type");
        setContentView(R.layout.activity_profile_follow);
        ((TextView) findViewById(R.id.header_title)).setText("1".equals(type) ? R.string.follow : R.string.profile_followers);
        final ArrayAdapter<String> names = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.lv_pf_users);
        list.setAdapter(names);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid because each row was added from users in the same order.
                NewFriendsMeta.ItemsBean user = users.get(position);
                UserInfoIntents.openUserInfo(ProfileFollowActivity.this, user.getUserId(), user.getIcon(), user.getHead(), false);
            }
        });
        new AsyncQueryTask<NewFriendsMeta>() {
            @Override
            protected void query(QueryResult result) throws Exception {
                // The type goes to the follow manager unchanged.
                result.result = ZhiyueApplication.getInstance().getZhiyueModel().getUserFollowManager().follows(userId, type);
            }
        }.setCallback(new AsyncQueryTask.AsyncLoadCallback<NewFriendsMeta>() {
            @Override
            public void handle(Exception e, NewFriendsMeta result, int count) {
                // On error a message shows and the list stays empty.
                if (e != null) {
                    showMessage(e.getMessage());
                    return;
                }
                // The items go into users first, then one name per item; for example, three items
                // give three rows whose positions 0 to 2 match users.
                users.addAll(result.getItems());
                for (NewFriendsMeta.ItemsBean user : users) {
                    names.add(user.getHead());
                }
            }

            @Override
            public void onBegin() {
            }
        }).execute();
    }
}
