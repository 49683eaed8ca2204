/*
 * Implements a client-only SocketImpl by delegating each operation to a SocketChannel's socket
 * while timing the connect. create must run first, because every other method uses the delegate it
 * sets. connect stores the elapsed milliseconds and copies the peer address and ports into
 * SocketImpl's own fields. setTransactionState hands that time to one transaction and then clears
 * it, so later transactions keep -1. listen and accept always throw.
 */
package com.networkbench.agent.impl.socket;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;
import java.nio.channels.SocketChannel;

/**
 * The client socket implementation that the agent installs when it starts: it does its work on a
 * plain socket (a socket channel's, which no socket factory reaches), times the connect, and hands
 * that time to the first transaction that the socket carries.
 */
public class NBSSocketImpl extends SocketImpl implements SocketTransInterface {
	/**
	 * The delegate; it is null until create runs, which is why close checks it.
	 */
	private Socket socket;
	/**
	 * Milliseconds the last connect took; -1 before any connect and after the time has been handed
	 * to a transaction.
	 */
	private int connectTime = -1;

	@Override
	protected void create(boolean stream) throws IOException {
		// The stream flag is ignored, so the delegate is always the channel's TCP socket.
		this.socket = SocketChannel.open().socket();
	}

	@Override
	protected void connect(String host, int port) throws IOException {
		connect(new InetSocketAddress(host, port), 0);
	}

	@Override
	protected void connect(InetAddress address, int port) throws IOException {
		connect(new InetSocketAddress(address, port), 0);
	}

	@Override
	protected void connect(SocketAddress address, int timeout) throws IOException {
		// nanoTime is unaffected by wall-clock changes; for example, 37,400,000 ns elapsed
		// truncates to 37 ms.
		long start = System.nanoTime();
		this.socket.connect(address, timeout);
		// This line runs only after a successful connect; a failed connect throws and leaves
		// connectTime as it was.
		this.connectTime = (int) ((System.nanoTime() - start) / 1000000);
		// SocketImpl reports these protected fields through its getters, so they are copied from
		// the delegate once it is connected.
		this.address = this.socket.getInetAddress();
		this.port = this.socket.getPort();
		this.localport = this.socket.getLocalPort();
	}

	@Override
	protected void bind(InetAddress host, int port) throws IOException {
		this.socket.bind(new InetSocketAddress(host, port));
		// Copies the port actually bound, which differs from the argument when port 0 asks for any
		// free port.
		this.localport = this.socket.getLocalPort();
	}

	@Override
	protected void listen(int backlog) throws IOException {
		throw new SocketException("client sockets only");
	}

	@Override
	protected void accept(SocketImpl socketImpl) throws IOException {
		throw new SocketException("client sockets only");
	}

	@Override
	protected InputStream getInputStream() throws IOException {
		return this.socket.getInputStream();
	}

	@Override
	protected OutputStream getOutputStream() throws IOException {
		return this.socket.getOutputStream();
	}

	@Override
	protected int available() throws IOException {
		return this.socket.getInputStream().available();
	}

	@Override
	protected void close() throws IOException {
		if (this.socket != null) {
			this.socket.close();
		}
	}

	@Override
	protected void shutdownInput() throws IOException {
		this.socket.shutdownInput();
	}

	@Override
	protected void shutdownOutput() throws IOException {
		this.socket.shutdownOutput();
	}

	@Override
	protected void sendUrgentData(int data) throws IOException {
		this.socket.sendUrgentData(data);
	}

	@Override
	public void setOption(int optionId, Object value) throws SocketException {
		switch (optionId) {
			case TCP_NODELAY:
				// Values arrive boxed, and each cast assumes the type that option's setter takes;
				// a value of another type throws ClassCastException.
				this.socket.setTcpNoDelay((Boolean) value);
				break;
			case SO_TIMEOUT:
				this.socket.setSoTimeout((Integer) value);
				break;
			case SO_KEEPALIVE:
				this.socket.setKeepAlive((Boolean) value);
				break;
			case SO_REUSEADDR:
				this.socket.setReuseAddress((Boolean) value);
				break;
			case SO_OOBINLINE:
				this.socket.setOOBInline((Boolean) value);
				break;
			case SO_SNDBUF:
				this.socket.setSendBufferSize((Integer) value);
				break;
			case SO_RCVBUF:
				this.socket.setReceiveBufferSize((Integer) value);
				break;
			case IP_TOS:
				this.socket.setTrafficClass((Integer) value);
				break;
			case SO_LINGER:
				// Socket hands Boolean false to turn lingering off, or the linger time
				this.socket.setSoLinger(value instanceof Integer, value instanceof Integer ? (Integer) value : 0);
				break;
			default:
				// Any option not listed is rejected, including SO_BINDADDR, which only getOption
				// handles.
				throw new SocketException("unsupported socket option " + optionId);
		}
	}

	@Override
	public Object getOption(int optionId) throws SocketException {
		switch (optionId) {
			case TCP_NODELAY:
				return this.socket.getTcpNoDelay();
			case SO_TIMEOUT:
				return this.socket.getSoTimeout();
			case SO_KEEPALIVE:
				return this.socket.getKeepAlive();
			case SO_REUSEADDR:
				return this.socket.getReuseAddress();
			case SO_OOBINLINE:
				return this.socket.getOOBInline();
			case SO_SNDBUF:
				return this.socket.getSendBufferSize();
			case SO_RCVBUF:
				return this.socket.getReceiveBufferSize();
			case IP_TOS:
				return this.socket.getTrafficClass();
			case SO_LINGER:
				return this.socket.getSoLinger();
			case SO_BINDADDR:
				return this.socket.getLocalAddress();
			default:
				throw new SocketException("unsupported socket option " + optionId);
		}
	}

	/**
	 * The connect time goes to the first transaction only: later ones reuse the connection.
	 */
	@Override
	public synchronized void setTransactionState(NBSTransactionState transactionState) {
		// Example: a connect of 42 ms gives the first transaction 42 and resets the field, so the
		// next transaction keeps its default of -1.
		if (this.connectTime >= 0) {
			transactionState.setTcpConnectTime(this.connectTime);
			this.connectTime = -1;
		}
	}
}
