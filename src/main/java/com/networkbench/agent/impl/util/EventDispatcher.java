package com.networkbench.agent.impl.util;

import com.networkbench.agent.impl.event.http.HttpTransactionEvent;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects the agent's finished transactions, in the order they finished, until they are sent.
 */
public class EventDispatcher {
	/**
	 * Transactions whose response has arrived and whose body nobody has read yet.
	 */
	public static final Set<NBSTransactionState> pendingStates = Collections.synchronizedSet(new HashSet<NBSTransactionState>());
	/**
	 * Guarded by its own lock; getEvents hands out a copy, and nothing here removes an event.
	 */
	private static final List<HttpTransactionEvent> events = new ArrayList<>();

	public static void dispatch(HttpTransactionEvent event) {
		synchronized (events) {
			// The same event dispatched twice is kept twice.
			events.add(event);
		}
	}

	public static List<HttpTransactionEvent> getEvents() {
		synchronized (events) {
			return new ArrayList<>(events);
		}
	}
}
