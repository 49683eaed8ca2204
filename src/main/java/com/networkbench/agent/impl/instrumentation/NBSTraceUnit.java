package com.networkbench.agent.impl.instrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * One timed unit of a trace: a screen's start, a user action, or a call made during one of
 * them. It is open until it exits.
 */
public class NBSTraceUnit {
	private final String name;
	private final long entryTimestamp = System.currentTimeMillis();
	/**
	 * 0 means still open; volatile, so isFinished sees an exit made on another thread without a
	 * lock.
	 */
	private volatile long exitTimestamp;
	private final List<NBSTraceUnit> children = new ArrayList<>();

	public NBSTraceUnit(String name) {
		this.name = name;
	}

	synchronized void addChild(NBSTraceUnit unit) {
		this.children.add(unit);
	}

	/**
	 * The first exit counts; later ones leave the time as it is.
	 */
	void exit() {
		if (this.exitTimestamp == 0) {
			this.exitTimestamp = System.currentTimeMillis();
		}
	}

	public boolean isFinished() {
		return this.exitTimestamp != 0;
	}

	public String getName() {
		return this.name;
	}

	public long getEntryTimestamp() {
		return this.entryTimestamp;
	}

	public long getExitTimestamp() {
		return this.exitTimestamp;
	}

	public synchronized List<NBSTraceUnit> getChildren() {
		// A copy, so callers can iterate while calls still add children.
		return new ArrayList<>(this.children);
	}
}
