package com.networkbench.agent.impl;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.socket.NBSSocketImpl;
import com.networkbench.agent.impl.util.AgentConfig;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * The agent's start: NBSAppAgent.setLicenseKey(key).withLocationServiceEnabled(..)
 * .startInApplication(context). The agent starts only with the licence key that the app hands
 * it; without one it stays off, and every hook just passes its call through.
 */
public class NBSAppAgent {
	private static final AgentLogger log = LoggerFactory.getLogger();
	private static final Map<String, NBSTraceUnit> tracers = new HashMap<>();
	private final String licenseKey;
	private boolean locationServiceEnabled;

	private NBSAppAgent(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	public static NBSAppAgent setLicenseKey(String licenseKey) {
		return new NBSAppAgent(licenseKey);
	}

	public NBSAppAgent withLocationServiceEnabled(boolean locationServiceEnabled) {
		this.locationServiceEnabled = locationServiceEnabled;
		return this;
	}

	/**
	 * Starts the agent once per process, and with it the socket timings of every client socket.
	 * Returns whether the agent runs.
	 */
	public boolean startInApplication(Context context) {
		// A null or blank key returns false before anything is set up.
		if (this.licenseKey == null || this.licenseKey.trim().isEmpty()) {
			log.error("no license key, the agent does not start");
			return false;
		}
		AgentConfig config = AgentConfig.getInstance();
		// Locked on the config, so two starts cannot both try to set the socket factory. That
		// factory can be set only once per process.
		synchronized (config) {
			// Already running: this builder's key and location flag are ignored.
			if (config.isEnabled()) {
				return true;
			}
			try {
				// Only sockets created after this are timed.
				Socket.setSocketImplFactory(NBSSocketImpl::new);
			} catch (IOException e) {
				// another socket factory was there first: transactions go without socket timings
				log.error("socket timings off: " + e);
			}
			// Runs even when the socket factory could not be set.
			config.start(this.licenseKey, this.locationServiceEnabled);
		}
		log.info("agent started in " + context.getPackageName());
		return true;
	}

	public static void setUserIdentifier(String userIdentifier) {
		AgentConfig.getInstance().setUserIdentifier(userIdentifier);
	}

	/**
	 * A tracer the app names itself, a unit of the open trace until endTracer with its name.
	 */
	public static void beginTracer(String name) {
		// When enterMethod gives null, nothing is kept, and endTracer with this name then passes
		// null on. Beginning a name that is already open replaces its unit.
		NBSTraceUnit unit = NBSTraceEngine.enterMethod(name);
		synchronized (tracers) {
			if (unit != null) {
				tracers.put(name, unit);
			}
		}
	}

	public static void endTracer(String name) {
		synchronized (tracers) {
			// An unknown or already-ended name passes null to exitMethod.
			NBSTraceEngine.exitMethod(tracers.remove(name));
		}
	}
}
