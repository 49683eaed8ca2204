package com.networkbench.agent.impl.okhttp;

import a.am;
import a.aq;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

import java.io.IOException;

/**
 * Hooks for the request, response and failure of one tracked transaction.
 */
public interface TransactionCallback {
	void handleFailure(NBSTransactionState transactionState, IOException exception) throws Exception;

	void handleRequest(am request, NBSTransactionState transactionState) throws Exception;

	void handleResponse(aq response, NBSTransactionState transactionState) throws Exception;

	boolean isInstrumenting();

	boolean isSampled();
}
