package com.networkbench.agent.impl.instrumentation;

import java.util.Collections;
import java.util.List;

/**
 * One HTTP transaction that the agent measures: it travels as the request's tag, the socket
 * writes its connect time into it, and the response body its received bytes and end time.
 */
public class NBSTransactionState {
	private final long startTime = System.currentTimeMillis();
	private volatile long endTime;
	private volatile long bytesReceived;
	/**
	 * -1 until a socket hands over a connect time.
	 */
	private volatile int tcpConnectTime = -1;
	private volatile List<String> traces = Collections.emptyList();
	private boolean ended;

	/**
	 * Records the traces open while the request goes out.
	 */
	public void setTraces() {
		// A snapshot: traces opened or closed later leave it as it is. Empty, never null, when
		// nothing was open or this was never called.
		this.traces = NBSTraceEngine.getOpenTraceNames();
	}

	public List<String> getTraces() {
		return this.traces;
	}

	public void setBytesReceived(long bytesReceived) {
		this.bytesReceived = bytesReceived;
	}

	public long getBytesReceived() {
		return this.bytesReceived;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getEndTime() {
		return this.endTime;
	}

	public long getStartTime() {
		return this.startTime;
	}

	public void setTcpConnectTime(int tcpConnectTime) {
		this.tcpConnectTime = tcpConnectTime;
	}

	/**
	 * Milliseconds the socket took to connect, or -1 when the transaction reused a connection.
	 */
	public int getTcpConnectTime() {
		return this.tcpConnectTime;
	}

	/**
	 * Ends the transaction once: returns it the first time, null after that.
	 */
	public synchronized NBSTransactionState end() {
		// Later calls get null, so only the first caller receives the state.
		if (this.ended) {
			return null;
		}
		this.ended = true;
		// An end time set earlier, by the response body, is kept; otherwise the end is now.
		if (this.endTime == 0) {
			this.endTime = System.currentTimeMillis();
		}
		return this;
	}
}
