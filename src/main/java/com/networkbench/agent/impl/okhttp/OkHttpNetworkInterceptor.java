/*
 * Interceptor that attaches a request's transaction state to the connection's socket and tracks
 * reading of the response body. Before proceeding, when the agent is enabled and the request tag
 * is a transaction state, it sets traces and hands the state to the socket's implementation if
 * that implements SocketTransInterface. After proceeding, a tracked response that has a body is
 * rebuilt around an InstrumentedResponseBody, and its state is added to
 * EventDispatcher.pendingStates. ResponseBodySource removes the state from that set on its first
 * read.
 */
package com.networkbench.agent.impl.okhttp;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.socket.SocketTransInterface;
import com.networkbench.agent.impl.util.AgentConfig;
import com.networkbench.agent.impl.util.EventDispatcher;
import com.networkbench.agent.impl.util.ReflectionUtils;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketImpl;

public class OkHttpNetworkInterceptor implements Interceptor {
	private static final AgentLogger log = LoggerFactory.getLogger();

	public OkHttpNetworkInterceptor() {
		Log.d("TingYun", "OkHttpInstrumentation3 - wrapping Instructor");
	}

	private NBSTransactionState getTransactionState(Request request) {
		// Only a tag that is an NBSTransactionState counts; any other tag, or no request, yields
		// null, and null means the exchange is not tracked.
		return request != null && request.tag() != null && (request.tag() instanceof NBSTransactionState) ? (NBSTransactionState) request.tag() : null;
	}

	/**
	 * Returns null for a null socket, for an implementation that is not a SocketTransInterface,
	 * and for any reflection error, which is only logged.
	 */
	private SocketTransInterface getSocketImpl(Socket socket) {
		SocketTransInterface socketTransInterface = null;
		if (socket == null) {
			return socketTransInterface;
		}
		try {
			// Socket keeps its implementation in a private field, read it by reflection
			SocketImpl socketImpl = (SocketImpl) ReflectionUtils.getFieldValue(Socket.class.getDeclaredField("impl"), socket);
			if (socketImpl != null && (socketImpl instanceof SocketTransInterface)) {
				SocketTransInterface socketImpl2 = (SocketTransInterface) socketImpl;
				log.info("socketImpl is NBSSocketImplTransInterface");
				return socketImpl2;
			}
			log.info("socketImpl is " + (socketImpl == null ? "null" : socketImpl.getClass().getName()));
			return socketTransInterface;
		} catch (Throwable th) {
			log.error("getSocketImpl error: " + th);
			return socketTransInterface;
		}
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		// Every Throwable thrown during setup, including one from a null connection, is logged
		// here so the request still proceeds untracked at the socket level.
		try {
			if (AgentConfig.getInstance().isEnabled()) {
				log.info("enter intercept");
				NBSTransactionState transactionState = getTransactionState(chain.request());
				SocketTransInterface socketTransInterface;
				if (transactionState != null) {
					log.info("transactionState != null");
					transactionState.setTraces();
					socketTransInterface = getSocketImpl(chain.connection().socket());
					if (socketTransInterface != null) {
						socketTransInterface.setTransactionState(transactionState);
						log.info("set transactionState successed in :" + socketTransInterface.getClass().getName() + ", transactionState:" + transactionState);
					}
				}
			}
		} catch (Throwable th) {
			log.info("error NBSOkHttp3NetworkInterceptor_ intercept:" + th);
		}
		Response response = chain.proceed(chain.request());
		// Enablement is checked again after the call, so a response is wrapped only if the agent
		// is still enabled.
		NBSTransactionState transactionState = AgentConfig.getInstance().isEnabled() ? getTransactionState(chain.request()) : null;
		// Responses without a body are returned unchanged, and nothing is added to pendingStates.
		if (transactionState == null || response.body() == null) {
			return response;
		}
		// The tracked body reports its received bytes and end time as it is read.
		EventDispatcher.pendingStates.add(transactionState);
		return response.newBuilder().body(new InstrumentedResponseBody(response.body(), transactionState)).build();
	}
}
