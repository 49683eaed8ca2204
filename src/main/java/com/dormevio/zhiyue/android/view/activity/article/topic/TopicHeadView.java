/*
 * Fills and drives the header of a topic list screen: title, counts, cover image, description,
 * follow button, participant avatars, an optional pinned feed item and an optional tab strip. The
 * constructor looks up the child views in the root view and must run before bind or
 * bindWithAttention. The follow button's listener calls follow or unfollow; these run a task whose
 * callback calls updateFollowState. A tab tap goes through TagSelectListener to handleTagView,
 * which reports the tab's area type to the listener set with setAreaTypeListener.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadUserBean;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class TopicHeadView {
    private TextView title;
    private TextView joinText;
    private TextView dynamicText;
    private RoundImageView headImage;
    private FrameLayout userAvatarContainer;
    private TextView descText;
    private TextView attentionText;
    /**
     * Taken from the application in the constructor; AttentionClickListener reads its user to
     * choose between a follow action and the login screen.
     */
    ZhiyueModel zhiyueModel;

    TextView portraitText;
    private LinearLayout multiTabsLayout;
    NormalListTagView multiTagView;
    RoundImageView descPortraitImage;
    TextView fixDescText;
    /**
     * Rebuilt from the bean's tabs on each bind. Item ids are the tab positions, so strip index i
     * matches tabs.get(i).
     */
    ArrayList<NormalListTagView.TagItem> tagItems = new ArrayList<>();

    /**
     * The subject that the follow, unfollow and agree-users actions act on.
     */
    String subjectId;
    View rootView;

    private AreaTypeListener areaTypeListener;

    /**
     * Screen density truncated to an int and used as the dp-to-pixel factor. For example, 2.75
     * becomes 2, so a 30 dp avatar is drawn 60 px wide.
     */
    private int density;

    /**
     * -1 means no tab chosen yet. Once bind or a tap sets it, later binds keep that choice.
     */
    int selectedTabIndex = -1;

    Activity activity;

    /**
     * Kept from the last bind that had tabs, so handleTagView can find an area type by index; null
     * before that.
     */
    private List<TopicListHeadMainBean.Tab> tabs;

    /**
     * Restyles the follow button for the given state, resolving icon, background and text colour
     * from theme attributes. The selected flag it sets is what AttentionClickListener reads to
     * pick follow or unfollow.
     */
    final void updateFollowState(boolean followed) {
        if (!followed) {
            attentionText.setText("关注");
            attentionText.setSelected(false);
            TypedValue tv = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.cuttAttentionIconUnCheck, tv, true);
            attentionText.setCompoundDrawablesWithIntrinsicBounds(tv.resourceId, 0, 0, 0);
            TypedValue tv1 = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.cuttAttentionBgUnCheck, tv1, true);
            attentionText.setBackgroundResource(tv1.resourceId);
            TypedValue tv2 = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.cuttAttentionColorUnCheck, tv2, true);
            attentionText.setTextColor(activity.getResources().getColor(tv2.resourceId));
        } else {
            attentionText.setText("已关注");
            attentionText.setSelected(true);
            TypedValue tv = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.cuttAttentionIconCheck, tv, true);
            attentionText.setCompoundDrawablesWithIntrinsicBounds(tv.resourceId, 0, 0, 0);
            TypedValue tv1 = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.cuttAttentionBgCheck, tv1, true);
            attentionText.setBackgroundResource(tv1.resourceId);
            TypedValue tv2 = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.cuttAttentionColorCheck, tv2, true);
            attentionText.setTextColor(activity.getResources().getColor(tv2.resourceId));
        }
    }

    /**
     * Only looks up views and caches the model and density; nothing is shown until bind runs.
     */
    public TopicHeadView(Activity activity, View rv, String subjectId) {
        this.rootView = rv;
        this.subjectId = subjectId;
        this.activity = activity;
        title = (TextView) rv.findViewById(R.id.tv_htb_title);
        joinText = (TextView) rv.findViewById(R.id.tv_htb_join);
        dynamicText = (TextView) rv.findViewById(R.id.tv_htb_dynamic);
        attentionText = (TextView) rv.findViewById(R.id.tv_htb_attention);
        headImage = (RoundImageView) rv.findViewById(R.id.riv_htb);
        userAvatarContainer = (FrameLayout) rv.findViewById(R.id.fl_htb_container);
        portraitText = (TextView) rv.findViewById(R.id.tv_htb_portrait);
        descText = (TextView) rv.findViewById(R.id.tv_htb_desc);
        descPortraitImage = (RoundImageView) rv.findViewById(R.id.riv_htb_desc_portrait);
        fixDescText = (TextView) rv.findViewById(R.id.tv_htb_fix_desc);

        multiTabsLayout = (LinearLayout) rv.findViewById(R.id.ll_topic_multi_tabs);
        multiTagView = (NormalListTagView) rv.findViewById(R.id.nltv_topic_multi);

        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        density = (int) activity.getResources().getDisplayMetrics().density;

    }

    /**
     * Does nothing for a null bean, leaving the header unchanged; otherwise it shows the container
     * and fills each part from the bean.
     */
    public void bind(TopicListHeadMainBean bean) {
        if (bean != null) {
            rootView.findViewById(R.id.ll_htb_container).setVisibility(View.VISIBLE);
            joinText.setText(bean.getActionCount() + "人参与");
            dynamicText.setText(bean.getDynamicCount() + "动态");
            ImageLoaderHolder.getInstance().displayImage(bean.getImageId(), headImage);
            if (TextUtils.isEmpty(bean.getContent())) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setText(bean.getContent());
                descText.setVisibility(View.VISIBLE);
            }
            // Any non-zero followed value counts as followed.
            updateFollowState(bean.getFollowed() != 0);
            fillActionUsers(bean);
            MixFeedItemBvo superBvo = bean.getSuperBvo();
            if (superBvo != null) {
                // The handler's anyHandle shows and fills the pinned block, and its
                // invalidTypeHandle hides it.
                superBvo.typeSwitch(new TopicSuperHeadHandler(this, superBvo));

            } else {
                rootView.findViewById(R.id.ll_htb_fix_container).setVisibility(View.GONE);
            }
            if (title != null) {
                String showTitle = bean.getTitle();
                // The title is wrapped in '#' marks, so "Travel" shows as "#Travel#".
                title.setText(("#" + showTitle + "#"));
            }
            if (bean.getTabs() != null) {
                this.tabs = bean.getTabs();
                tagItems.clear();
                for (int i = 0; i < tabs.size(); i++) {
                    NormalListTagView.TagItem item = new NormalListTagView.TagItem(i, tabs.get(i).getName());
                    tagItems.add(item);
                    // Takes the first tab marked isDefault 1, but only while nothing is chosen.
                    // For example, flags 0,1,1 with index -1 select tab 1, while an earlier pick
                    // of tab 2 is kept.
                    if (tabs.get(i).getIsDefault() == 1 && selectedTabIndex == -1) {
                        selectedTabIndex = i;
                    }
                }
                multiTagView.setVisibility(View.VISIBLE);
                multiTagView.setTextColor(multiTagView.getResources().getColorStateList(R.color.sub_column_b_f));
                multiTagView.setTextSize(17);
                multiTagView.setHeight(density * 42);
                // Falls back to tab 0 when nothing is chosen, but selectedTabIndex itself stays -1
                // until a tap.
                multiTagView.setTags(tagItems, selectedTabIndex == -1 ? 0 : selectedTabIndex);
                multiTagView.setCallback(new TagSelectListener(this));
            } else {
                multiTagView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns a tab index into an area type and reports it. Nothing happens before a listener is set
     * or before a bind that had tabs. An out-of-range index throws inside the try and is only
     * logged, so no reload happens.
     */
    void handleTagView(NormalListTagView view, int index) {
        try {
            if (areaTypeListener != null && tabs != null) {
                areaTypeListener.onAreaTypeChanged(this.tabs.get(index).getAreaType());
            }
        } catch (Exception e) {
            LogUtils.e("TopicHeadView", "handleTagView error ", e);
        }
    }

    public void setAreaTypeListener(AreaTypeListener areaTypeListener) {
        this.areaTypeListener = areaTypeListener;
    }

    /**
     * Disables the button before the request so further taps cannot start a second one;
     * FollowResultCallback re-enables it whatever the outcome.
     */
    public void follow(View attentionFlag, TopicListHeadMainBean bean) {
        attentionFlag.setClickable(false);
        FollowTask task = new FollowTask(this);
        task.setCallback(new FollowResultCallback(this, attentionFlag));
        task.execute();
    }

    /**
     * Same steps as follow, using UnfollowTask and UnfollowResultCallback.
     */
    public void unfollow(View attentionFlag, TopicListHeadMainBean bean) {
        attentionFlag.setClickable(false);
        UnfollowTask task = new UnfollowTask(this);
        task.setCallback(new UnfollowResultCallback(this, attentionFlag));
        task.execute();
    }

    /**
     * Use this instead of bind when the follow button should respond, since bind alone never sets
     * the button's click listener.
     */
    public void bindWithAttention(TopicListHeadMainBean bean) {
        attentionText.setOnClickListener(new AttentionClickListener(this, bean));
        bind(bean);
    }

    /**
     * Draws up to five overlapping 30 dp avatars, each 20 dp right of the one before, plus an
     * arrow when there are six or more users. Example with density 2 and seven users: avatars at
     * left margins 0, 40, 80, 120 and 160 px; then at i = 5 the arrow goes at ((5-1)*20+35)*2 =
     * 230 px and the loop ends.
     */
    private void fillActionUsers(TopicListHeadMainBean bean) {
        List<TopicListHeadUserBean> actionUsers = bean.getActionUsers();
        if (actionUsers != null && actionUsers.size() > 0) {
            int hasCount = actionUsers.size(); // 最多显示5个
            RoundImageView headImage;
            for (int i = 0; i < hasCount; i++) {
                // Index 5 is the sixth user; it gets the arrow instead of an avatar and then
                // breaks, which limits the strip to five avatars.
                if (i != 5) {
                    headImage = new RoundImageView(activity);
                    headImage.setStrokeColor(0xFFFFFFFF);
                    headImage.setStrokeWidth(1);
                    if (i == 0) {
                        headImage.setLayoutParams(new FrameLayout.LayoutParams(30 * density, 30 * density));
                    } else {
                        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(30 * density, 30 * density);
                        flp.leftMargin = i * 20 * density;
                        headImage.setLayoutParams(flp);
                    }
                    ImageLoaderHolder.getInstance().displayImage(actionUsers.get(i).getAvatar(), headImage);
                    userAvatarContainer.addView(headImage);
                } else {
                    ImageView arrowView = new ImageView(activity);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(15 * density, 15 * density);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    // placed right after the last avatar
                    lp.leftMargin = ((i - 1) * 20 + 35) * density;
                    TypedValue tv = new TypedValue();
                    activity.getTheme().resolveAttribute(R.attr.cuttTopicArrow, tv, true);
                    arrowView.setImageResource(tv.resourceId);
                    userAvatarContainer.addView(arrowView, lp);
                    break;
                }
            }
            // The whole strip opens the agree-users list; with no users, no listener is attached.
            userAvatarContainer.setOnClickListener(new AgreeUsersClickListener(this));
        }
    }

    /**
     * TagAreaCallback implements this to reload the list screen's feed for the chosen area type.
     */
    public interface AreaTypeListener {
        void onAreaTypeChanged(String areaType);
    }
}
