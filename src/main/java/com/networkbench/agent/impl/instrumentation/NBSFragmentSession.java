package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment hooks: the lifecycle steps go to the screen trace like an activity's, and the time
 * each fragment is seen, from the end of its onResume to a pause while visible, adds up per
 * fragment.
 */
public class NBSFragmentSession {
	private static final NBSFragmentSession instance = new NBSFragmentSession();
	private final Map<String, Long> resumedAt = new HashMap<>();
	private final Map<String, Long> visibleTimes = new HashMap<>();

	public static NBSFragmentSession getInstance() {
		return instance;
	}

	public static void fragmentOnCreateEnd(String fragmentName) {
		// Closes the onCreate step that NBSTraceEngine.startTracingInFragment opened.
		NBSTraceEngine.exitLifecycle(false);
	}

	public static void fragmentOnCreateViewBegin(String fragmentName, String className, ViewGroup container) {
		NBSTraceEngine.enterLifecycle(fragmentName + "#onCreateView");
	}

	public static void fragmentOnCreateViewEnd(String fragmentName, String className) {
		NBSTraceEngine.exitLifecycle(false);
	}

	public void fragmentSessionStarted(String fragmentName, String className) {
		NBSTraceEngine.enterLifecycle(fragmentName + "#onStart");
	}

	public static void fragmentStartEnd(String fragmentName, String className) {
		NBSTraceEngine.exitLifecycle(false);
	}

	public static void fragmentSessionResumeBegin(String fragmentName, String className) {
		NBSTraceEngine.enterLifecycle(fragmentName + "#onResume");
	}

	public static void fragmentSessionResumeEnd(String fragmentName, String className) {
		// true: ends the screen trace only if this was the last open step, as an activity's
		// onResume does.
		NBSTraceEngine.exitLifecycle(true);
		synchronized (instance) {
			// A second resume without a pause restarts the clock and drops the earlier time.
			instance.resumedAt.put(fragmentName, System.currentTimeMillis());
		}
	}

	public synchronized void fragmentSessionPause(String fragmentName, boolean visible) {
		// Removed even when not visible, so a hidden pause ends the session and adds nothing; a
		// pause with no recorded resume adds nothing either.
		Long since = this.resumedAt.remove(fragmentName);
		if (visible && since != null) {
			Long before = this.visibleTimes.get(fragmentName);
			// Resumed at 1000, paused at 4500, with 2000 already stored: 2000 + 4500 - 1000 =
			// 5500.
			this.visibleTimes.put(fragmentName, (before == null ? 0 : before) + System.currentTimeMillis() - since);
		}
	}

	/**
	 * Milliseconds the fragment has been seen in its finished sessions.
	 */
	public synchronized long getVisibleTime(String fragmentName) {
		Long time = this.visibleTimes.get(fragmentName);
		return time == null ? 0 : time;
	}
}
