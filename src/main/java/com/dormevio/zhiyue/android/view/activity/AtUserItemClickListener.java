/*
 * Handles a click on one row of the at-user search list. The row's item goes back to whatever
 * started the search activity, under the extra "atuser" with RESULT_OK, and the search activity
 * then closes.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AtUserItemClickListener implements View.OnClickListener {

    final AtUserSearchActivity.AtUserAdapter host;
    final NewFriendsMeta.ItemsBean item;

    AtUserItemClickListener(AtUserSearchActivity.AtUserAdapter host, NewFriendsMeta.ItemsBean bean) {
        this.host = host;
        this.item = bean;
    }

    @Override
    public void onClick(View view) {
        // Onclick work must stay between this enter call and the matching exit call so the
        // instrumentation brackets all of it.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        Intent intent = new Intent();
        intent.putExtra("atuser", item);
        // The result is set before finish() so that it is in place when the activity closes and is
        // delivered to the caller.
        host.activity.setResult(Activity.RESULT_OK, intent);
        host.activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
