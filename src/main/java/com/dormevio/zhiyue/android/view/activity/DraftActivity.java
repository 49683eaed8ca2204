/*
 * Lists the drafts kept by the application's draft manager and lets the user act on them or empty
 * the box. initViews loads the list, creates the two login and two admin callbacks and a menu
 * dialog, fills the ListView, and registers a receiver for DraftIntents' UI-update action.
 * onDestroy unregisters that receiver. The drafts list is shared: the adapter reads it directly,
 * refreshDraftList writes it back to the manager, and the receiver reloads it from the manager
 * after each upload report.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.CommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.service.draft.DraftUploadService;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.intent.DraftIntents;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

import java.util.List;

/**
 * The draft box: the posts and comments kept on the device. A tap on one offers to upload it, edit
 * it or delete it; the box can be emptied. It follows the uploads that DraftUploadService reports.
 */
public class DraftActivity extends ZhiyueSlideActivity {

    ZhiyueApplication zhiyueApplication;
    ZhiyueModel zhiyueModel;
    List<Draft> drafts;
    int offset = -1;
    Dialog menuDialog;
    DraftListAdapter adapter;
    VendorLoader.LoginCallback uploadCallback;
    VendorLoader.LoginCallback editCallback;
    VendorLoader.AdminActionCallback adminUploadCallback;
    VendorLoader.AdminActionCallback adminEditCallback;

    final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The list is refilled in place, so the object that refreshDraftList later writes back
            // is the same one the adapter shows.
            drafts.clear();
            drafts.addAll(zhiyueApplication.getDraftManager().getDrafts());
            adapter.notifyDataSetChanged();
            showEmpty();
            // Only the UPLOADED status shows the success text; any other status shows the failure
            // text.
            showNotice(getString(DraftIntents.getUploadStat(intent) == DraftUploadService.UPLOADED
                    ? R.string.draft_uploaded : R.string.draft_upload_fail));
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_draft);
        zhiyueApplication = (ZhiyueApplication) getApplication();
        zhiyueModel = zhiyueApplication.getZhiyueModel();
        // The manager's list is edited directly here and is saved only when refreshDraftList hands
        // it back.
        drafts = zhiyueApplication.getDraftManager().getDrafts();
        uploadCallback = new DraftUploadClickListener(this);
        editCallback = new DraftEditListener(this);
        adminUploadCallback = new DraftAdminUploadListener(this);
        adminEditCallback = new DraftAdminPublishListener(this);
        // The menu entries come from R.array.draft_menu, and a tap on one goes to
        // DraftMenuClickListener.
        menuDialog = new AlertDialog.Builder(this)
                .setItems(getResources().getStringArray(R.array.draft_menu), new DraftMenuClickListener(this))
                .create();
        adapter = new DraftListAdapter();
        ListView list = (ListView) findViewById(R.id.lv_drafts);
        list.setAdapter(adapter);
        findViewById(R.id.btn_draft_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box asks for confirmation first; DraftClearClickListener acts on
                // the confirm.
                DialogHelper.showConfirm(DraftActivity.this, getLayoutInflater(), getString(R.string.draft_clear),
                        getString(R.string.draft_clear_confirm), new DraftClearClickListener(DraftActivity.this));
            }
        });
        // The empty text and the clear button's state are set once here, before any upload report
        // arrives.
        showEmpty();
        IntentFilter filter = new IntentFilter(DraftIntents.buildUiUpdateIntent().getAction());
        // From Android 13, a receiver registered at runtime can be marked not exported. Only this
        // app's own broadcasts and the system's then reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(uploadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(uploadReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in initViews; without it the destroyed activity would
        // stay registered as a receiver.
        unregisterReceiver(uploadReceiver);
        super.onDestroy();
    }

    /**
     * Keeps the list as it stands now in the box, and shows it.
     */
    void refreshDraftList() {
        // The in-memory list becomes the box's stored contents, and then the rows and the empty
        // state are redrawn.
        zhiyueApplication.getDraftManager().setDrafts(drafts);
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    void showEmpty() {
        // For an empty list, the empty text shows and the clear button is disabled; otherwise the
        // reverse.
        findViewById(R.id.tv_drafts_empty).setVisibility(drafts.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_draft_clear).setEnabled(!drafts.isEmpty());
    }

    void showNotice(String notice) {
        ToastUtils.showMessage(this, notice);
    }

    class DraftListAdapter extends BaseAdapter {
        /**
         * Holds the outer activity, so the row listeners built in getView can reach it.
         */
        final DraftActivity draftActivity = DraftActivity.this;

        @Override
        public int getCount() {
            return drafts.size();
        }

        @Override
        public Draft getItem(int position) {
            return drafts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row's position doubles as its id, so ids shift whenever drafts are removed or
            // reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; a new one is inflated only when none is offered.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.draft_item, parent, false);
            }
            Draft draft = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_draft_kind)).setText(
                    draft instanceof CommentDraft ? R.string.draft_kind_comment : R.string.draft_kind_post);
            ((TextView) convertView.findViewById(R.id.tv_draft_text)).setText(draft.getPostText());
            ((TextView) convertView.findViewById(R.id.tv_draft_time)).setText(DateUtils.format(draft.getCreateTime()));
            // A new listener is made on each bind, because a recycled row may now stand at a
            // different position.
            convertView.setOnClickListener(new DraftItemClickListener(this, position));
            return convertView;
        }
    }
}
