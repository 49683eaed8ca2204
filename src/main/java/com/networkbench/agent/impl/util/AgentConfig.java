package com.networkbench.agent.impl.util;

/**
 * The agent's settings in this process. The agent is enabled once it has started with a licence
 * key; until then every hook passes its call through and records nothing.
 */
public class AgentConfig {
	private static final AgentConfig instance = new AgentConfig();
	private volatile String licenseKey;
	private volatile boolean locationServiceEnabled;
	private volatile String userIdentifier;

	public static AgentConfig getInstance() {
		return instance;
	}

	public boolean isEnabled() {
		// Enabled once start has set a non-null key.
		return this.licenseKey != null;
	}

	public void start(String licenseKey, boolean locationServiceEnabled) {
		// Written before the key, so a thread that sees the agent enabled also sees this flag.
		this.locationServiceEnabled = locationServiceEnabled;
		this.licenseKey = licenseKey;
	}

	public boolean isLocationServiceEnabled() {
		return this.locationServiceEnabled;
	}

	public String getUserIdentifier() {
		return this.userIdentifier;
	}

	public void setUserIdentifier(String userIdentifier) {
		this.userIdentifier = userIdentifier;
	}
}
