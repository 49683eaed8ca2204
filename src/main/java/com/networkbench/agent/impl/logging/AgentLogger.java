package com.networkbench.agent.impl.logging;

import android.util.Log;

/**
 * The agent's log, written to the platform log under the agent's tag.
 */
public class AgentLogger {
	/**
	 * Every agent message goes under this one tag in the platform log.
	 */
	private static final String TAG = "TingYun";

	public void info(String message) {
		Log.i(TAG, message);
	}

	public void error(String message) {
		Log.e(TAG, message);
	}
}
