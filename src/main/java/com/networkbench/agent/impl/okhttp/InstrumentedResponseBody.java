package com.networkbench.agent.impl.okhttp;

import a.ag;
import a.ar;

import b.aa;
import b.h;
import b.o;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;

/**
 * Response body wrapper that counts bytes read and completes the transaction when the body ends.
 */
public class InstrumentedResponseBody extends ar {
	/**
	 * Package-visible and mutable: the byte-counting source reads it and sets it to null after
	 * reporting, so completion is sent once.
	 */
	NBSTransactionState transactionState;
	private final ar responseBody;
	static final AgentLogger log = LoggerFactory.getLogger();
	private h bodySource;

	public InstrumentedResponseBody(ar responseBody, NBSTransactionState transactionState) {
		this.transactionState = transactionState;
		this.responseBody = responseBody;
	}

	@Override
	public ag contentType() {
		return this.responseBody.contentType();
	}

	@Override
	public long contentLength() {
		return this.responseBody.contentLength();
	}

	@Override
	public h source() {
		// The wrapped source is built once and cached, so repeated calls share one byte count.
		if (this.bodySource == null) {
			this.bodySource = o.c(wrapSource(this.responseBody.source()));
		}
		return this.bodySource;
	}

	private aa wrapSource(h source) {
		return new ResponseBodySource(this, source);
	}

	@Override
	public void close() {
		this.responseBody.close();
	}
}
