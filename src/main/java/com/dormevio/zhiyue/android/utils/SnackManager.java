package com.dormevio.zhiyue.android.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dormevio.zhiyue.android.utils.im.NotifyDataMeta;
import com.dormevio.zhiyue.android.view.AppActivityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Queues in-app notifications and shows them one after another as bottom snacks, each over the
 * screen that is on top when its turn comes.
 */
public class SnackManager {

	private static final SnackManager INSTANCE = new SnackManager();

	final List<NotifyDataMeta> queue = Collections.synchronizedList(new ArrayList<NotifyDataMeta>());
	SnackPopupWindow snackWindow;
	/**
	 * Tied to the main looper, so it works no matter which thread first loads the class.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Thread runner;

	public static SnackManager getInstance() {
		return INSTANCE;
	}

	/**
	 * How long a snack stays, in milliseconds.
	 */
	public static long getShowDuration() {
		// 4000 ms, which is 4 seconds.
		return 4000;
	}

	/**
	 * Queues the notification; a queue that was empty starts being shown.
	 */
	public synchronized void add(NotifyDataMeta meta) {
		queue.add(meta);
		// Starts a runner only when none is alive. add is synchronized, so two calls at once
		// cannot start two runners.
		if (runner == null || !runner.isAlive()) {
			runner = new Thread(new SnackQueueRunner(this));
			runner.start();
		}
	}

	/**
	 * Shows the head of the queue over the top screen; false when no screen is up.
	 */
	boolean showNextSnack() {
		Activity activity = AppActivityManager.getInstance().getTopActivity();
		if (activity == null) {
			// With no screen up, the head stays queued.
			return false;
		}
		// The head is read but not removed, so the queue must not be empty here; get(0) throws on
		// an empty queue. The popup is shown on the main thread.
		handler.post(new SnackShowRunner(this, activity, queue.get(0)));
		return true;
	}
}
