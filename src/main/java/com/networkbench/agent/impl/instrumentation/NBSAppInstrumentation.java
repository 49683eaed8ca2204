package com.networkbench.agent.impl.instrumentation;

/**
 * Activity lifecycle hooks: each begin opens a step of the screen trace, each end closes it.
 * onCreate's step opens with NBSTraceEngine.startTracing, onStart's with
 * NBSApplicationStateMonitor.activityStarted.
 */
public class NBSAppInstrumentation {
	public static void activityCreateEndIns() {
		// false: closing onCreate's step leaves the screen trace open until onResume ends.
		NBSTraceEngine.exitLifecycle(false);
	}

	/**
	 * Coming back to a screen traces it anew, up to the end of its onResume.
	 */
	public static void activityRestartBeginIns(String activityName) {
		NBSTraceEngine.startScreenTrace(activityName, "#onRestart");
	}

	public static void activityRestartEndIns() {
		NBSTraceEngine.exitLifecycle(false);
	}

	public static void activityStartEndIns() {
		NBSTraceEngine.exitLifecycle(false);
	}

	public static void activityResumeBeginIns(String activityName) {
		NBSTraceEngine.enterLifecycle(activityName + "#onResume");
	}

	public static void activityResumeEndIns() {
		// true: once no lifecycle step is left open, this also ends the screen trace.
		NBSTraceEngine.exitLifecycle(true);
	}
}
