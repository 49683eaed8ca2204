package com.networkbench.agent.impl.event.http;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.util.AgentConfig;

/**
 * A finished HTTP transaction, with the user the app had named when it finished.
 */
public class HttpTransactionEvent {
	private final NBSTransactionState transactionState;
	private final String userIdentifier;

	public HttpTransactionEvent(NBSTransactionState transactionState) {
		this.transactionState = transactionState;
		// Read once here, so a later setUserIdentifier leaves this event as it is; null while no
		// user has been named.
		this.userIdentifier = AgentConfig.getInstance().getUserIdentifier();
	}

	public NBSTransactionState getTransactionState() {
		return this.transactionState;
	}

	public String getUserIdentifier() {
		return this.userIdentifier;
	}
}
