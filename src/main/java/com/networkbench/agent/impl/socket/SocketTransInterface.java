package com.networkbench.agent.impl.socket;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

/**
 * A socket implementation that writes its timings into the transaction it carries.
 */
public interface SocketTransInterface {
	/**
	 * The socket writes its timings into the given transaction.
	 */
	void setTransactionState(NBSTransactionState transactionState);
}
