/*
 * Shows a picker of publishable columns (clips) in two grids and starts the matching publish
 * screen for the one chosen. initContentView builds a three-column top grid and a four-column
 * lower grid. Both adapters read the shared mList rather than their own data. It then asks the
 * model for the clip list, passing a callback bound to this activity. onClipSelected posts a
 * sticky stat event and opens a publish screen chosen by clip type and template, each with its own
 * request code. onActivityResult closes the picker when that screen returns RESULT_OK.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGADivider;
import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGARecyclerViewHolder;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ClipMetaResultData;
import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.model.ref.StickyStatInfo;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.admin.AdminPublishHelper;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.List;

@NBSInstrumented
//栏目选择界面
public class SelectPublishActivity extends ZhiyueSlideActivity {
    /**
     * Sole data source for both grids: the first six entries fill the top grid and the rest fill
     * the lower grid. While it is null, both grids report zero items.
     */
    List<ClipMetaResultData> mList;
    MoreClipsAdapter moreClipsAdapter;
    TopClipsAdapter topClipsAdapter;
    private RecyclerView moreClipsView;
    private RecyclerView topClipsView;
    /**
     * The four request codes must differ from each other, because onActivityResult tells the
     * returning publish screen apart only by this value.
     */
    private int subjectRequestCode = 300;
    private int draftRequestCode = 301;
    private int tougaoRequestCode = 302;
    private int secondHandRequestCode = 303;
    /**
     * Public static and mutable, so changing it alters the page tag handed to every draft and
     * subject post started afterwards.
     */
    public static String pageTag = "page";//统计集，页面

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectPublishActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_select_publish);
        setSlideEnabled(false);
        ((TextView) findViewById(R.id.tv_amw_title)).setText("\u9009\u62e9\u53d1\u5e03\u680f\u76ee");
        findViewById(R.id.iv_amw_back).setOnClickListener(new SelectPublishBackListener(this));
        topClipsView = (RecyclerView) findViewById(R.id.rv_asp);//顶部的栏目
        // Three vertical columns; because the top adapter caps its count at six, this grid shows
        // at most two rows.
        topClipsView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        topClipsAdapter = new TopClipsAdapter(topClipsView, R.layout.item_rv_iv_tv);
        topClipsAdapter.setOnRVItemClickListener(new SelectPublishTopItemClickListener(this));
        topClipsView.setAdapter(topClipsAdapter);
        moreClipsView = (RecyclerView) findViewById(R.id.rv_asp_more);//更多栏目
        moreClipsAdapter = new MoreClipsAdapter(moreClipsView, R.layout.item_rv_textview_16dp);
        moreClipsAdapter.setOnRVItemClickListener(new SelectPublishMoreItemClickListener(this));
        moreClipsView.setLayoutManager(new GridLayoutManager(this, 4));
        // The divider decoration is added only to the lower grid; the top grid has none.
        moreClipsView.addItemDecoration(new BGADivider(this));
        moreClipsView.setAdapter(moreClipsAdapter);
        // The clip request is sent only after both adapters are attached, so the callback always
        // finds the views and adapters in place.
        ZhiyueApplication.getInstance().getZhiyueModel().articleClip(this, new SelectPublishClipCallback(this));
    }

    //选中某个栏目之后，跳转到需要的发布界面，发布item被点击；回调
    final void onClipSelected(ClipMetaResultData clip) {
        // A null clip is a no-op: no stat event is posted and no screen is started.
        if (clip == null) return;

        //粘性事件
        EventBus.getDefault().removeStickyEvent(StickyStatInfo.class);
        EventBus.getDefault().postSticky(new StickyStatInfo(4, 5, -1, clip.getClipId(), ""));
        // Type 37 opens a subject post and type 38 an image post; every other type is decided by
        // the template check in the default branch.
        switch (clip.getType()) {
            case 37:
                SubjectPostActivity.start(this, null, null, clip.getClipId(), true, subjectRequestCode, false, null, false, "20004", pageTag, null);
                break;
            case 38:
                try {
                    AdminPublishHelper.openImagePost(getActivity(), new TougaoDraft(System.currentTimeMillis(), "", 0, "", "20004", pageTag, null), clip.getClipId(), draftRequestCode);
                } catch (Exception e) {
                }
                break;
            default:
                // A blank or non-numeric template reads as 0, so only template "9" opens the
                // second-hand form; every other one falls through to the general clip form.
                if (CardLink.getType(clip.getTemplate(), 0) == 9) {
                    try {
                        // The second-hand draft carries the clip id inside the draft, whereas the
                        // other two helpers receive it as a separate argument.
                        AdminPublishHelper.openSecondHandPost(getActivity(), new SecondHandTougaoDraft(System.currentTimeMillis(), "", 0, clip.getClipId(), -1, "20004", pageTag), secondHandRequestCode);
                    } catch (ApiSerializeException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        AdminPublishHelper.openTougaoPost(getActivity(), new TougaoDraft(System.currentTimeMillis(), "", 0, "", "20004", pageTag, null), clip.getClipId(), "", tougaoRequestCode);
                    } catch (Exception e) {
                    }
                }
                break;
        }
        //粘性事件
        EventBus.getDefault().removeStickyEvent(StickyStatInfo.class);
        EventBus.getDefault().postSticky(new StickyStatInfo(4, 5, -1, clip.getClipId(), ""));
    }

    @Override
    //发布完成后，回调。
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes the picker. A cancelled publish returns here so another column can
        // be chosen, and unknown request codes are ignored.
        if (requestCode == subjectRequestCode) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == draftRequestCode) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == tougaoRequestCode) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == secondHandRequestCode) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }

    }

    //设置沉浸式状态栏颜色
    @Override
    public void setupStatusBar() {
        // On devices without dark status-bar font support, immersionBar is left untouched and the
        // status bar keeps its default look.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarColor(R.color.bg_white).statusBarDarkFont(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED).init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate, so the traced span includes the base class's
        // creation work; the end hook runs after it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override runs its begin hook before the super call and its end hook after
        // it, so the span covers only the framework step.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop is reported before super.onStop and has no matching end hook.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    class MoreClipsAdapter extends BGARecyclerViewAdapter<ClipMetaResultData> {

        public MoreClipsAdapter(RecyclerView recyclerView, int layoutResId) {
            super(recyclerView, layoutResId);
        }

        @Override
        protected BGARecyclerViewHolder onCreateCustomViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        protected void fillData(BGAViewHolderHelper holder, int position, ClipMetaResultData model) {
            // The lower grid's position 0 maps to the seventh clip. For example, with ten clips,
            // positions 0 to 3 read mList entries 6 to 9. The model argument is not used.
            ClipMetaResultData info = mList.get(position + 6);
            holder.getTextView(R.id.tv_irt).setText(info.getName());
        }

        @Override
        public int getItemCount() {
            // Every clip beyond the sixth goes to this grid: ten clips give 4, and six or fewer
            // give 0.
            return mList == null ? 0 : mList.size() > 6 ? mList.size() - 6 : 0;
        }
    }

    class TopClipsAdapter extends BGARecyclerViewAdapter<ClipMetaResultData> {

        public TopClipsAdapter(RecyclerView recyclerView, int layoutResId) {
            super(recyclerView, layoutResId);
        }

        @Override
        protected BGARecyclerViewHolder onCreateCustomViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        protected void fillData(BGAViewHolderHelper holder, int position, ClipMetaResultData model) {
            // Reads mList directly by position, matching the first-six range that getItemCount
            // allows.
            ClipMetaResultData info = mList.get(position);
            holder.getTextView(R.id.nav_grid_clip_name).setText(info.getName());
            // The icon is loaded through the shared image loader, so the view may show its image
            // only after this method has returned.
            ImageLoaderHolder.getInstance().displayImage(info.getIcon(), holder.getImageView(R.id.nav_grid_item_img));
        }

        @Override
        public int getItemCount() {
            // Count is capped at six: four clips give 4, ten clips give 6, and an empty list gives
            // 0.
            return mList == null ? 0 : mList.size() == 0 ? 0 : mList.size() > 6 ? 6 : mList.size();
        }
    }
}
