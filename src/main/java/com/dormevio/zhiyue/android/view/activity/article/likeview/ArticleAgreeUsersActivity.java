/*
 * Shows, in a plain list, the user names that one of two loaders returns for a target id, with the
 * loader chosen by the integer type extra. start puts the id and the type into the intent, and
 * initViews reads them back. initViews then binds an ArrayAdapter of names to the list, gives the
 * list an empty view, and hands one callback to the chosen loader. On success the callback
 * replaces the adapter's rows with each user's name. On an error it shows a toast and leaves the
 * rows as they were.
 */
package com.dormevio.zhiyue.android.view.activity.article.likeview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.coupon.AgreeUsersLoader;
import com.dormevio.zhiyue.android.view.coupon.AgreeUsersLoader2;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Who liked an article or a comment (the id names either), or with type 1 who took part in a topic.
 */
public class ArticleAgreeUsersActivity extends ZhiyueSlideActivity {

    String targetId;
    int type;
    /**
     * Backs the ListView, and each successful load rebuilds it from scratch.
     */
    ArrayAdapter<String> names;

    public static void start(Activity activity, String targetId, int type) {
        Intent intent = new Intent(activity, ArticleAgreeUsersActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agree_users);
        targetId = getIntent().getStringExtra("targetId");
        // Defaults to 0 when the extra is absent, which sends the load to AgreeUsersLoader rather
        // than AgreeUsersLoader2.
        type = getIntent().getIntExtra("type", 0);
        names = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.lv_agree_users);
        // The empty view shows while the adapter has no rows. Its text is set only after a load
        // succeeds, so until then it shows whatever text the layout gives it.
        list.setEmptyView(findViewById(R.id.tv_agree_users_empty));
        list.setAdapter(names);
        AsyncQueryTask.AsyncLoadCallback<AgreeUsersMeta> shown = new AsyncQueryTask.AsyncLoadCallback<AgreeUsersMeta>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, AgreeUsersMeta users, int count) {
                if (e != null) {
                    ToastUtils.showErrorToast(ArticleAgreeUsersActivity.this, e);
                    return;
                }
                // Clearing before adding means each successful callback shows only its own result.
                // A null result leaves the list empty and the empty view visible.
                names.clear();
                if (users != null) {
                    for (User user : users.getItems()) {
                        names.add(user.getName());
                    }
                }
                ((TextView) findViewById(R.id.tv_agree_users_empty)).setText(R.string.agree_users_none);
            }
        };
        // type 1: a topic's participants
        if (type == 1) {
            new AgreeUsersLoader2(ZhiyueApplication.getInstance().getZhiyueModel()).loadAgreeUsers(targetId, true, true, shown);
        } else {
            new AgreeUsersLoader(ZhiyueApplication.getInstance().getZhiyueModel()).loadAgreeUsers(targetId, true, true, shown);
        }
    }
}
