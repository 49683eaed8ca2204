/*
 * Wraps an OkHttp response body so that reading it feeds a transaction state. Length and content
 * type come straight from the wrapped body. The first call to source() puts a ResponseBodySource
 * between the wrapped body's source and the buffer handed to callers, and that source records the
 * bytes read. The transaction state field is package-visible so the source can clear it once it
 * has reported.
 */
package com.networkbench.agent.impl.okhttp;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;

public class InstrumentedResponseBody extends ResponseBody {
	NBSTransactionState transactionState;
	private final ResponseBody responseBody;
	static final AgentLogger log = LoggerFactory.getLogger();
	private BufferedSource bodySource;

	public InstrumentedResponseBody(ResponseBody responseBody, NBSTransactionState transactionState) {
		this.transactionState = transactionState;
		this.responseBody = responseBody;
	}

	@Override
	public MediaType contentType() {
		return this.responseBody.contentType();
	}

	@Override
	public long contentLength() {
		return this.responseBody.contentLength();
	}

	@Override
	public BufferedSource source() {
		// The wrapped source is built once and cached, so every caller reads through one shared
		// counter; wrapping again would start a second count at zero.
		if (this.bodySource == null) {
			this.bodySource = Okio.buffer(wrapSource(this.responseBody.source()));
		}
		return this.bodySource;
	}

	private Source wrapSource(BufferedSource source) {
		return new ResponseBodySource(this, source);
	}

	@Override
	public void close() {
		this.responseBody.close();
	}
}
