/*
 * Forwarding source that counts the bytes read from a response body and reports the transaction
 * once the body ends. The first read removes the state from EventDispatcher.pendingStates. A read
 * counts as the end when it returns -1, when the running total equals contentLength(), or when the
 * delegate is exhausted. Reporting sets the byte count and end time on the state. If end() returns
 * non-null, it dispatches an event and clears the state so later reads report nothing.
 */
package com.networkbench.agent.impl.okhttp;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Source;

import com.networkbench.agent.impl.event.http.HttpTransactionEvent;
import com.networkbench.agent.impl.util.EventDispatcher;

import java.io.IOException;

class ResponseBodySource extends ForwardingSource {
	boolean completed = false;
	final InstrumentedResponseBody instrumentedBody;
	long totalBytesRead = 0;

	ResponseBodySource(InstrumentedResponseBody responseBody, Source source) {
		super(source);
		this.instrumentedBody = responseBody;
	}

	@Override
	public long read(Buffer sink, long byteCount) throws IOException {
		long read = super.read(sink, byteCount);
		// A -1 end-of-stream result adds nothing, so with a length of 100, reads of 60 then 40
		// give a total of 100 and trigger completion on the second read.
		this.totalBytesRead += read != -1 ? read : 0;
		if (!(this.completed || this.instrumentedBody.transactionState == null)) {
			EventDispatcher.pendingStates.remove(this.instrumentedBody.transactionState);
			this.completed = true;
		}
		try {
			if ((read == -1 || this.totalBytesRead == this.instrumentedBody.contentLength() || isSourceExhausted()) && this.instrumentedBody.transactionState != null) {
				InstrumentedResponseBody.log.info("complete totalBytesRead: " + this.totalBytesRead + ", bytesRead:" + read);
				reportCompletion();
			}
			return read;
		} catch (IOException e) {
			reportCompletion();
			throw e;
		}
	}

	private void reportCompletion() {
		this.instrumentedBody.transactionState.setBytesReceived(this.totalBytesRead);
		this.instrumentedBody.transactionState.setEndTime(System.currentTimeMillis());
		if (this.instrumentedBody.transactionState.end() != null) {
			EventDispatcher.dispatch(new HttpTransactionEvent(this.instrumentedBody.transactionState));
			this.instrumentedBody.transactionState = null;
		}
	}

	private boolean isSourceExhausted() throws IOException {
		return ((BufferedSource) delegate()).exhausted();
	}
}
