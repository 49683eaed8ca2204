/*
 * Keeps one process-wide listener list in a static field and, when apply is called on the shared
 * instance, calls doEnd on each listener in the order they were added.
 */
package com.dormevio.zhiyue.android.utils;

import java.util.concurrent.CopyOnWriteArrayList;

public class ActionDispatcher {
	/**
	 * This is a copy-on-write list, so apply iterates over a snapshot: a listener added or removed
	 * from inside doEnd only takes effect on the next apply.
	 */
	private static CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	private static ActionDispatcher instance = new ActionDispatcher();
	private int mCounter = 1;

	private ActionDispatcher() {}

	public static ActionDispatcher getInstance() {
		if (instance == null) {
			instance = new ActionDispatcher();
		}
		return instance;
	}

	public void apply() {
		if (instance != null) {
			if (listeners != null && !listeners.isEmpty()) {
				for (Listener listener : listeners) {
					if (listener != null) {
						listener.doEnd();
					}
				}
			}
		}
	}

	public void addListener(Listener listener) {
		if (instance != null) {
			if (listeners == null) {
				listeners = new CopyOnWriteArrayList<Listener>();
			}
			// The contains check stores each listener once, so one apply never calls the same
			// listener twice.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(Listener listener) {
		if (instance != null) {
			if (listeners != null) {
				listeners.remove(listener);
			}
		}
	}

	public interface Listener {
		public void doEnd();
	}

	public static class NoOpListener implements ActionDispatcher.Listener {
		@Override
		public void doEnd() {}

		public void doStart() {}

		public void doIng() {}
	}
}
