package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * User action hooks: each enter starts the action trace of the listener's handler, each exit
 * ends it.
 */
public class NBSActionInstrumentation {
	public static void onClickEventEnter(View view, Object listener) {
		// The action is named after the listener's class, not the view. Only one action trace is
		// kept: a new start replaces it, and the next exit ends the new one.
		NBSTraceEngine.startAction(listener.getClass().getName() + "#onClick");
	}

	public static void onClickEventExit() {
		NBSTraceEngine.endAction();
	}

	public static void onItemClickEnter(View view, int position, Object listener) {
		NBSTraceEngine.startAction(listener.getClass().getName() + "#onItemClick");
	}

	public static void onItemClickExit() {
		NBSTraceEngine.endAction();
	}

	public static void onLongClickEventEnter(View view, Object listener) {
		NBSTraceEngine.startAction(listener.getClass().getName() + "#onLongClick");
	}

	public static void onLongClickEventExit() {
		NBSTraceEngine.endAction();
	}

	public static void onPageSelectedEnter(int position, Object listener) {
		NBSTraceEngine.startAction(listener.getClass().getName() + "#onPageSelected");
	}

	public static void onPageSelectedExit() {
		NBSTraceEngine.endAction();
	}

	/**
	 * A key press is an action of its own, over as it is recorded.
	 */
	public static void onKeyDownAction(int keyCode, String className) {
		// For keyCode 7 in class Foo the action is "Foo#onKeyDown:7", ended at once.
		NBSTraceEngine.startAction(className + "#onKeyDown:" + keyCode);
		NBSTraceEngine.endAction();
	}
}
