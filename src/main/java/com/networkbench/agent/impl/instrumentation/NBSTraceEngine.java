package com.networkbench.agent.impl.instrumentation;

import com.networkbench.agent.impl.util.AgentConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the traces of the running agent: the screen trace, from a screen's onCreate (or
 * onRestart) to the end of its onResume, with a unit per lifecycle step, and the action trace of
 * the user action in progress. Calls timed meanwhile are units of the action trace while it is
 * open, else of the screen trace while that is open, else they are not recorded.
 */
public class NBSTraceEngine {
	private static NBSTraceUnit screenTrace;
	private static NBSTraceUnit actionTrace;
	/**
	 * The lifecycle steps begun and not yet ended. The lifecycle hooks run on the main thread and
	 * nest, so each end closes the latest begin.
	 */
	private static final ArrayDeque<NBSTraceUnit> lifecycleUnits = new ArrayDeque<>();

	public static void startTracing(String name) {
		startScreenTrace(name, "#onCreate");
	}

	/**
	 * A fragment created while its activity's trace is open is a part of that trace.
	 */
	public static synchronized void startTracingInFragment(String name) {
		// Otherwise the fragment starts a screen trace of its own, replacing the previous one.
		if (isOpen(screenTrace)) {
			enterLifecycle(name + "#onCreate");
		} else {
			startScreenTrace(name, "#onCreate");
		}
	}

	static synchronized void startScreenTrace(String name, String step) {
		// With the agent disabled the screen trace is null, but the step is still pushed so its
		// exit stays paired.
		screenTrace = AgentConfig.getInstance().isEnabled() ? new NBSTraceUnit(name) : null;
		// Steps left open by an earlier screen are dropped, so their late exits cannot close this
		// screen's steps.
		lifecycleUnits.clear();
		enterLifecycle(name + step);
	}

	public static synchronized void enterLifecycle(String step) {
		NBSTraceUnit unit = new NBSTraceUnit(step);
		// A step with no open screen trace is kept only on the stack, to pair with its exit.
		if (isOpen(screenTrace)) {
			screenTrace.addChild(unit);
		}
		lifecycleUnits.push(unit);
	}

	/**
	 * Ends the latest lifecycle step; a step that shows the screen also ends the screen trace
	 * once no step is open.
	 */
	static synchronized void exitLifecycle(boolean showsScreen) {
		// poll gives null on an empty stack, so an extra exit does nothing.
		NBSTraceUnit unit = lifecycleUnits.poll();
		if (unit != null) {
			unit.exit();
		}
		// Only the outermost step ends the screen: a fragment's onResume nested in its activity's
		// leaves a step open and the trace running.
		if (showsScreen && lifecycleUnits.isEmpty() && screenTrace != null) {
			screenTrace.exit();
		}
	}

	static synchronized void startAction(String name) {
		if (AgentConfig.getInstance().isEnabled()) {
			actionTrace = new NBSTraceUnit(name);
		}
	}

	static synchronized void endAction() {
		if (actionTrace != null) {
			actionTrace.exit();
		}
	}

	/**
	 * Returns the new unit, or null when no trace is open.
	 */
	public static synchronized NBSTraceUnit enterMethod(String name) {
		// The action trace wins while both are open, so a call made during a click counts for the
		// action.
		NBSTraceUnit trace = isOpen(actionTrace) ? actionTrace : isOpen(screenTrace) ? screenTrace : null;
		if (trace == null) {
			return null;
		}
		NBSTraceUnit unit = new NBSTraceUnit(name);
		trace.addChild(unit);
		return unit;
	}

	/**
	 * Not synchronized: it touches only the unit, whose first exit time is kept.
	 */
	public static void exitMethod(NBSTraceUnit unit) {
		if (unit != null) {
			unit.exit();
		}
	}

	/**
	 * The names of the traces open now, the screen's first.
	 */
	public static synchronized List<String> getOpenTraceNames() {
		// Empty when nothing is open, at most two names.
		List<String> names = new ArrayList<>();
		if (isOpen(screenTrace)) {
			names.add(screenTrace.getName());
		}
		if (isOpen(actionTrace)) {
			names.add(actionTrace.getName());
		}
		return names;
	}

	public static synchronized NBSTraceUnit getScreenTrace() {
		return screenTrace;
	}

	public static synchronized NBSTraceUnit getActionTrace() {
		return actionTrace;
	}

	private static boolean isOpen(NBSTraceUnit trace) {
		return trace != null && !trace.isFinished();
	}
}
