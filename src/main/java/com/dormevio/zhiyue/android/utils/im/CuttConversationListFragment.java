/*
 * Conversation-list fragment that keeps one CuttConversationListAdapter and passes a data-set
 * listener to it, whichever of onResolveAdapter and setNotifyListener runs first.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.content.Context;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class CuttConversationListFragment extends ConversationListFragment {


    CuttConversationListAdapter mAdapter;

    CuttConversationListAdapter.NotifyDataSetChangedListener notifyListener;

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        // The adapter is created once and reused; a null listener is not pushed, so one set
        // earlier stays in place.
        if (mAdapter == null) {
            mAdapter = new CuttConversationListAdapter(context);
        }
        if (notifyListener != null) {
            mAdapter.setNotifyListener(notifyListener);
        }
        return mAdapter;
    }

    public void setNotifyListener(CuttConversationListAdapter.NotifyDataSetChangedListener notifyListener) {
        this.notifyListener = notifyListener;
        // Before the adapter exists, the listener is only stored, and onResolveAdapter applies it
        // later.
        if (mAdapter != null) {
            mAdapter.setNotifyListener(notifyListener);
        }
    }
}
