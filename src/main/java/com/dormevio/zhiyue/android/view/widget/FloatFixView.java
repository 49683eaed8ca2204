/*
 * Floating icon that loads a thumbnail of a remote image into itself and opens a link when the
 * finger lifts, logging the view first and ignoring taps less than 500 ms apart. setFix attaches
 * it to the activity's content frame, and attachToParent attaches it to a RelativeLayout or
 * FrameLayout at a height measured from the screen's centre. The overridden setVisibility never
 * changes visibility; it only switches a blinking dot in the top-right corner on or off, while
 * hide and show change the real visibility. A background thread started by setBln moves the dot's
 * alpha and posts redraws until onDetachedFromWindow ends its loop.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.qncamera.camera.util.ScreenUtils;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

/**
 * 浮层图标
 */
public class FloatFixView extends DragGifImageView {

	private String clipId;
	private boolean tipEnabled;
	/**
	 * Created once, by the first setBln call, and cleared on detach.
	 */
	private Thread animThread;
	/**
	 * Loop flag for the animation thread; onDetachedFromWindow sets it to false.
	 */
	boolean running = true;
	boolean blinking;
	/**
	 * Written by the animation thread and read by onDraw on the UI thread.
	 */
	float alpha = 1f;
	int frame = 0;

	public FloatFixView(Context context) {
		super(context, null);
		init();
	}

	public FloatFixView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FloatFixView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {

	}

	public void setBln(boolean blinking) {
		this.blinking = blinking;
		if (animThread == null) {
			animThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						while (running) {
							if (FloatFixView.this.blinking) {
								// The alpha is |sin(frame·π/36)|, which repeats every 36 frames:
								// frame 0 gives 0, frame 18 gives 1 and frame 36 gives 0 again, so
								// a full pulse takes at least 360 ms with the 10 ms sleep.
								alpha = (float) Math.abs(Math.sin((double) frame / 36f * Math.PI));
								frame++;
								// invalidate is posted because it must run on the UI thread, not
								// on this worker thread.
								FloatFixView.this.post(new Runnable() {
									@Override
									public void run() {
										FloatFixView.this.invalidate();
									}
								});
							}
							// The thread sleeps even while blinking is off, so it keeps polling
							// until running becomes false.
							Thread.sleep(10);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			animThread.start();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.blinking) {
			int width = getWidth();
			int height = getHeight();

			Paint paint = new Paint();
			paint.setColor(0xffe74c3c);
			// Maps the 0..1 alpha onto the Paint's 0..255 range.
			paint.setAlpha((int) (255 * alpha));
			RectF r = new RectF();
			int w = DensityUtil.dp2px(getContext(), 8f);
			int m = DensityUtil.dp2px(getContext(), 4f);
			// Draws an 8 dp circle inset 4 dp from the top and right edges. With w = 24 px, m = 12
			// px and width = 180 px, the rect is (144, 12, 168, 36).
			r.set(width - w - m, m, width - m, w + m);
			canvas.drawOval(r, paint);
		}
	}

	public void setClipId(String clipId) {
		this.clipId = clipId;
	}

	public void showImage(final String imageUrl, final String linkUrl, final String entryId) {
		if (TextUtils.isEmpty(imageUrl)) {
			hide();
		} else {
			String thumbUrl = ApiConfig.buildThumbnailUrl(imageUrl, DensityUtil.dp2px(getContext(), 60f),
					DensityUtil.dp2px(getContext(), 60f));
			// The context must be an Activity; any other context makes this cast fail.
			Activity ac = (Activity) getContext();
			if (ac != null && !ac.isFinishing()) {
				Glide.with(ac).load(thumbUrl).into(this);
			}
			show();

			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						openLink(linkUrl, entryId);
					}
					// Returning true claims the whole gesture, so the ACTION_UP reaches this
					// listener.
					return true;
				}
			});
		}
	}

	public void openLink(String linkUrl, String entryId) {
		// Debounce: after a handled tap at t = 1000 ms, a tap at 1300 is dropped and one at 1600
		// is handled. Dropped taps don't reset the clock, and the first tap always passes because
		// lastClickTime starts at 0.
		if (System.currentTimeMillis() - lastClickTime >= 500) {
			if (!TextUtils.isEmpty(linkUrl)) {
				// Order: record the article view, send the clip log only when a clipId is set,
				// notify fixClickListener, then open the link.
				EventTracker.runTask(
						ArticleViewTask.ofEntrance(ArticleViewTask.ViewEntrance.FLOAT_FIX_ICON, entryId, 0, ArticleViewTask.ArticleCatType.UNKNOW));
				if(StringUtils.isNotBlank(clipId)) {
					new ClickTracker().sendViewLog(ClickTracker.EntrySourceTypes.CLIP,
							ClickTracker.ViewSourceTypes.FIX_IMAGE, clipId, linkUrl, ClickTracker.ClickSourceTypes.NULL,
							entryId, "");
				}
				if (fixClickListener != null)
					fixClickListener.onClick(this);
				AdLinkOpener.open((Activity) getContext(), new LinkBvo(linkUrl, entryId));
			}
			// Updated even when linkUrl is empty, so an empty tap still starts a new 500 ms
			// window.
			lastClickTime = System.currentTimeMillis();
		}
	}

	public long lastClickTime = 0;

	private View.OnClickListener fixClickListener;
	/**
	 * Read only when setFix first attaches the view, so a later change doesn't move an icon that
	 * is already attached.
	 */
	private int bottomDistance;

	/**
	 * Told when the icon is tapped, before its link opens.
	 */
	public void setFixClickListener(View.OnClickListener fixClickListener) {
		this.fixClickListener = fixClickListener;
	}

	/**
	 * How far above the bottom of the screen's content setFix places the icon.
	 */
	public void setBottomDistance(int bottomDistance) {
		this.bottomDistance = bottomDistance;
	}

	/**
	 * Shows the image as an icon at the right of the activity's content, bottomDistance above its
	 * bottom (attached there the first time); a tap opens the link of that type and id.
	 */
	public void setFix(String imageUrl, String type, String id) {
		// Attaches only when the view has no parent yet, so repeated calls just reload the image
		// into the same 60 dp square.
		if (getParent() == null && getContext() instanceof Activity) {
			int size = DensityUtil.dp2px(getContext(), 60f);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.BOTTOM);
			lp.bottomMargin = bottomDistance;
			((FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content)).addView(this, lp);
		}
		// type is passed as the link URL and id as the entry id.
		showImage(imageUrl, type, id);
	}

	/**
	 * 锚点位于屏幕右侧，距屏幕中心上方160dp
	 */
	public void attachToDefault(View anchor) {
		attachToParent(anchor, 160);
	}

	/**
	 *
	 * @param offsetFromCenter
	 *            锚点距离屏幕中心高度偏移
	 */
	public void attachToParent(View anchor, int offsetFromCenter) {
		// Screen height in pixels; the top margin below is measured from half of it.
		int r = ScreenUtils.getScreenHeight(getContext());
		if (anchor instanceof RelativeLayout) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.width = DensityUtil.dp2px(getContext(), 60f);
			lp.height = DensityUtil.dp2px(getContext(), 60f);
			// offsetFromCenter is in dp. With a 1920 px screen, density 3 and offset 160, the
			// margin is 960 − 480 = 480 px. Parents other than RelativeLayout or FrameLayout get
			// nothing added.
			lp.topMargin = (r / 2) - DensityUtil.dp2px(getContext(), offsetFromCenter);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			((RelativeLayout) anchor).addView(this, lp);
		} else if (anchor instanceof FrameLayout) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.width = DensityUtil.dp2px(getContext(), 60f);
			lp.height = DensityUtil.dp2px(getContext(), 60f);
			lp.topMargin = (r / 2) - DensityUtil.dp2px(getContext(), offsetFromCenter);
			lp.gravity = Gravity.RIGHT;
			((FrameLayout) anchor).addView(this, lp);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animThread != null) {
			// The thread sees this at its next loop check, within about one 10 ms sleep.
			running = false;
			animThread = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void setVisibility(int visibility) {
		// The dot blinks only when asked for VISIBLE while the tip is enabled; the view's real
		// visibility is left untouched.
		setBln(visibility == VISIBLE && tipEnabled);
	}

	public void hide() {
		// Calls the superclass because the override above doesn't change visibility.
		super.setVisibility(GONE);
	}

	public void show() {
		super.setVisibility(VISIBLE);
	}

	public void setShowTip(boolean showTip) {
		// Read only by setVisibility, so it takes effect at the next setVisibility call.
		this.tipEnabled = showTip;
	}
}
