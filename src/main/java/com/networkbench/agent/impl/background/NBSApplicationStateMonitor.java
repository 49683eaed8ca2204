package com.networkbench.agent.impl.background;

import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;

/**
 * Tells whether the app is in the foreground: it is while at least one of its activities is
 * started. An activity's start also opens its onStart step in the screen trace.
 */
public class NBSApplicationStateMonitor {
	private static final AgentLogger log = LoggerFactory.getLogger();
	private static final NBSApplicationStateMonitor instance = new NBSApplicationStateMonitor();
	private int startedActivities;

	public static NBSApplicationStateMonitor getInstance() {
		return instance;
	}

	public synchronized void activityStarted(String activityName) {
		NBSTraceEngine.enterLifecycle(activityName + "#onStart");
		// Only the step from no started activity to one logs; the onStart step opens either way.
		if (this.startedActivities++ == 0) {
			log.info("application to foreground with " + activityName);
		}
	}

	public synchronized void activityStopped(String activityName) {
		// A stop with no counted start leaves the count at zero instead of going negative, and
		// logs nothing.
		if (this.startedActivities > 0 && --this.startedActivities == 0) {
			log.info("application to background after " + activityName);
		}
	}

	public synchronized boolean isForeground() {
		return this.startedActivities > 0;
	}
}
