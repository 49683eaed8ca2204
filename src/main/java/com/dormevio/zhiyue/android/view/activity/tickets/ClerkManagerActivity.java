/*
 * Shows the shop's clerks in a pull-to-refresh list, with an add button and a reload view for
 * failed loads. The screen delegates its requests and clicks to separate task, callback and
 * listener classes, each given this activity, which call back into its package methods.
 * loadClerks, addClerk and removeClerk start tasks and set the loading flag, finishLoading clears
 * the flag and ends the refresh, and setData fills the adapter. initViews wires these pieces
 * together and starts the first load.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The clerks of the merchant's shop, who may redeem its tickets: added by their phone numbers,
 * removed after a confirmation.
 */
public class ClerkManagerActivity extends ZhiyueActivity {

    ZhiyueModel zhiyueModel;
    LoadMoreListView listView;
    LoadFailedHelper loadFailedView;
    ClerkItemContext clerkAdapter;
    /**
     * Set whenever a load, add or remove task starts here, and cleared only in finishLoading;
     * isLoading exposes it to other classes.
     */
    boolean loading;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ClerkManagerActivity.class));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clerk_manager);
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        ((TextView) findViewById(R.id.header_title)).setText(R.string.ticket_clerks);
        listView = (LoadMoreListView) findViewById(R.id.cm_list);
        clerkAdapter = new ClerkItemContext(this);
        listView.setAdapter(clerkAdapter);
        listView.setOnRefreshListener(new ClerkListPullRefreshListener(this));
        findViewById(R.id.cm_btn_add).setOnClickListener(new ClerkActionClickListener(clerkAdapter));
        // The failure view is built from a stub, and its reload action goes through
        // ClerkListReloadListener.
        loadFailedView = new LoadFailedHelper((ViewStub) findViewById(R.id.cm_load_failed_stub), new ClerkListReloadListener(this));
        // The first load starts as soon as the views are wired.
        loadClerks();
    }

    final void loadClerks() {
        loading = true;
        new ClerkListTask(this).setCallback(new ClerkListCallback(this)).execute();
    }

    final boolean isLoading() {
        return loading;
    }

    final void finishLoading() {
        loading = false;
        // Clearing the flag also ends the list's pull-to-refresh indicator.
        stopRefresh();
    }

    final void stopRefresh() {
        listView.onRefreshComplete();
    }

    final void setData(List<ClerkBean> clerks) {
        // The old rows are always cleared, so a null list leaves the screen empty.
        clerkAdapter.clerks.clear();
        if (clerks != null) {
            clerkAdapter.clerks.addAll(clerks);
        }
        clerkAdapter.notifyDataSetChanged();
    }

    /**
     * The add button: a dialog that takes the new clerk's phone number.
     */
    final void onClerkActionClick() {
        Dialog dialog = new Dialog(this, R.style.normal_dialog);
        // The layout is inflated without a parent because the dialog becomes its container in
        // setContentView.
        View view = getLayoutInflater().inflate(R.layout.dialog_clerk_phone_input, null);
        EditText phoneEdit = (EditText) view.findViewById(R.id.cm_et_phone);
        // The background, close and cancel controls each get their own listener with the dialog;
        // only submit receives the phone field to read.
        view.findViewById(R.id.cm_dialog_bg).setOnClickListener(new DismissClickListener(this, dialog));
        view.findViewById(R.id.cm_iv_close).setOnClickListener(new ClerkDismissClickListener(this, dialog));
        view.findViewById(R.id.cm_btn_cancel).setOnClickListener(new DismissDialogClickListener(this, dialog));
        view.findViewById(R.id.cm_btn_submit).setOnClickListener(new ClerkPhoneInputClickListener(this, phoneEdit, dialog));
        dialog.setContentView(view);
        dialog.show();
    }

    final void addClerk(String phone, Dialog dialog) {
        loading = true;
        // The dialog goes to the callback along with the request.
        new AddClerkTask(this, phone).setCallback(new AddClerkCallback(this, dialog)).execute();
    }

    final void removeClerk(long clerkUserId) {
        loading = true;
        // The clerk is identified by user id, not by the row's position.
        new RemoveClerkTask(this, clerkUserId).setCallback(new RemoveClerkCallback(this)).execute();
    }

    /**
     * The list of clerks; each row removes its clerk.
     */
    static class ClerkItemContext extends BaseAdapter {
        /**
         * The back reference is used to inflate rows and is handed to each row's delete listener.
         */
        final ClerkManagerActivity activity;
        final List<ClerkBean> clerks = new ArrayList<ClerkBean>();

        ClerkItemContext(ClerkManagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return clerks.size();
        }

        @Override
        public Object getItem(int position) {
            return clerks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so the delete listener is set again on every bind to point
            // at the clerk now shown.
            View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_clerk, parent, false);
            ClerkBean clerk = clerks.get(position);
            ((TextView) view.findViewById(R.id.cm_tv_name)).setText(clerk.getName());
            ((TextView) view.findViewById(R.id.cm_tv_phone)).setText(clerk.getPhone());
            view.findViewById(R.id.cm_btn_delete).setOnClickListener(new DeleteClerkClickListener(this, clerk));
            return view;
        }
    }
}
