/*
 * Bottom-anchored, non-focusable popup that shows a notification's title, optional icon and text,
 * and either opens the notification's link or closes. show fills the views from a NotifyDataMeta
 * and stores the link id in itemId. It then installs a SnackTouchListener and, when the window is
 * not already up, displays it, schedules SnackAutoDismissRunner after SnackManager's show duration
 * and logs a toast view. The touch and close listeners read and write the package-private gesture
 * fields, itemId and activity directly.
 */
package com.dormevio.zhiyue.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.utils.im.NotifyDataMeta;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

public class SnackPopupWindow extends PopupWindow {

    private View contentView;
    private LinearLayout layout;
    /**
     * Gesture state written by SnackTouchListener. It is set on press, recomputed on release and
     * returned as the touch result.
     */
    boolean swiping = false;
    /**
     * Horizontal drag, in pixels, at or beyond which a release closes the popup instead of opening
     * the link.
     */
    int downX, downY, swipeThreshold = 200;
    // 即将打开的文章的ID
    String itemId = "";

    /**
     * Used in show's lifecycle check and as the context the link opener starts from.
     */
    Activity activity;

    private final TextView tvTitle;
    private final ImageView iconView;
    private final TextView contentText;

    @SuppressLint("InflateParams")
    public SnackPopupWindow(Activity context) {
        activity = context;

        // 加载布局管理器
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 实例化布局
        contentView = inflater.inflate(R.layout.popup_snack, null);
        layout = (LinearLayout) contentView.findViewById(R.id.snack_pop_layout);

        // 设置内容视图
        setContentView(contentView);

        // 设置宽高
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);

        // 不获取焦点
        setFocusable(false);

        // 设置是否可以被区域外触摸影响
        setOutsideTouchable(false);

        // 刷新状态
        update();

        // 实例化一个不可操作的背景图
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.SnackPopAnimation);

        // The close icon logs a close for the current itemId, then dismisses.
        contentView.findViewById(R.id.iv_close).setOnClickListener(new SnackCloseListener(this));

        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        iconView = (ImageView) contentView.findViewById(R.id.iv_content_icon);
        contentText = (TextView) contentView.findViewById(R.id.tv_content);

        // Screens wider than 800 pixels use a quarter of their width as the threshold, so 1080
        // gives 270. Narrower screens keep 200.
        int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
        if (widthPixels > 800)
            swipeThreshold = widthPixels / 4;
    }


    /**
     * y is the offset from the bottom edge passed to showAtLocation; SnackShowRunner passes 0.
     */
    public void show(View parent, NotifyDataMeta meta, int y) {
        try {
            // Returns without showing for a null meta or an activity that is gone or finishing,
            // because a window cannot be attached to such an activity.
            if (meta == null || activity == null ||
                    activity.isDestroyed() || activity.isFinishing())
                return;

            // 标题
            String title = meta.getTitle();
            // A blank title clears the view rather than leaving its earlier text.
            tvTitle.setText(StringUtils.isNotBlank(title) ? title : "");

            // 图标
            String imageId = meta.getImageId();
            if (StringUtils.isBlank(imageId)) {
                // GONE lets the text take the space the icon would have used.
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getInstance().displayImage(iconView, imageId, 0, 0);
            }

            // 内容
            String text = meta.getText();
            contentText.setText(StringUtils.isNotBlank(text) ? text : "");

            // 点击文章跳转链路
            NotifyDataMeta.LinkBean link = meta.getLink();
            // itemId is the id that the toast, click and close logs report; it is empty when there
            // is no link.
            itemId = link != null ? link.getId() : "";

            // A new listener on each call binds the touch handling to this meta's link.
            contentView.setOnTouchListener(new SnackTouchListener(this, link));


            // If the window is already up, this call only closes it, and the content just set is
            // never seen.
            if (!isShowing()) {
                // 在底部弹出
                showAtLocation(parent, Gravity.BOTTOM, 0, y);
                // 设置窗口的延迟
                contentView.postDelayed(new SnackAutoDismissRunner(this), SnackManager.getShowDuration());
                // Logs one toast view per actual display.
                new ClickTracker().sendViewLog(ClickTracker.EntrySourceTypes.REPLY_COMMENT, "", itemId, ClickTracker.ArticleSourceTypes.TOAST,
                        "", "", "");
            } else {
                dismiss();
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("SnackPopupWindow", "show error ", e);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
