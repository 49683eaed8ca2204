/*
 * Declares callbacks for a request, its response and its failure, each given the transaction
 * state, plus two boolean queries.
 */
package com.networkbench.agent.impl.okhttp;

import okhttp3.Request;
import okhttp3.Response;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

import java.io.IOException;

public interface TransactionCallback {
	void handleFailure(NBSTransactionState transactionState, IOException exception) throws Exception;

	void handleRequest(Request request, NBSTransactionState transactionState) throws Exception;

	void handleResponse(Response response, NBSTransactionState transactionState) throws Exception;

	boolean isInstrumenting();

	boolean isSampled();
}
