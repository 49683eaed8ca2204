/*
 * Keeps an in-memory list of share results keyed by article id, guarded by a read-write lock, and
 * reports status changes to one registered listener. add stores a result only when no entry for
 * its article exists yet, so each article normally has a single entry. The update methods change
 * the status of matching entries, and updateStatusAndDispatch also calls the listener for codes
 * -3, -2 and 0. clear drops every entry of an article.
 */
package com.dormevio.zhiyue.android.utils.share;

import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ShareSNSManager {

	ReentrantReadWriteLock rwLocker = new ReentrantReadWriteLock();

	/**
	 * Only one listener is held; setListener replaces it, and null turns off callbacks because
	 * every dispatch checks it first.
	 */
	StatusListener listener;

	List<ShareResult> data;

	public ShareSNSManager() {
		data = new ArrayList<ShareResult>(10);
	}

	public void setListener(StatusListener listener) {
		this.listener = listener;
	}

	public void clear(String articleId) {
		try {
			rwLocker.writeLock().lock();
			// Removal goes through the iterator so the list can shrink during the walk without a
			// ConcurrentModificationException.
			Iterator<ShareResult> iterator = data.iterator();
			while (iterator.hasNext()) {
				ShareResult result = iterator.next();
				if (StringUtils.equals(articleId, result.getArticleId())) {
					iterator.remove();
				}
			}
		} finally {
			rwLocker.writeLock().unlock();
		}
	}

	public boolean containsArticle(String articleId) {
		try {
			rwLocker.readLock().lock();
			Iterator<ShareResult> iterator = data.iterator();
			while (iterator.hasNext()) {
				ShareResult result = iterator.next();
				if (StringUtils.equals(articleId, result.getArticleId())) {
					return true;
				}
			}
		} finally {
			rwLocker.readLock().unlock();
		}

		return false;
	}

	public void updateStatus(String articleId, Integer status) {
		try {
			rwLocker.readLock().lock();
			for (ShareResult e : data) {
				if (StringUtils.equals(articleId, e.getArticleId())) {
					// Status is stored as text, so 0 becomes "0"; every entry of the article is
					// updated, not just the first.
					e.setStatus("" + status);
				}
			}
		} finally {
			rwLocker.readLock().unlock();
		}
	}

	public void updateStatusAndDispatch(String articleId, Integer status) {
		try {
			rwLocker.readLock().lock();
			// e ends as the last matching entry, and that entry is the one handed to the listener.
			ShareResult e = null;
			for (ShareResult result : data) {
				if (StringUtils.equals(articleId, result.getArticleId())) {
					e = result;
					e.setStatus("" + status);
				}
			}

			// -3 calls onCancelled, -2 onFailed, 0 onShared; 1 and any other code only update the
			// stored status.
			switch (status) {
			case -3:
				if (e != null && listener != null) {
					listener.onCancelled(e);
				}
				break;
			case -2:
				if (e != null && listener != null) {
					listener.onFailed(e);
				}
				break;
			case 0:
				if (e != null && listener != null) {
					listener.onShared(e);
				}
				break;
			case 1:
				break;
			}
		} finally {
			rwLocker.readLock().unlock();
		}
	}

	public ShareResult findByArticleAndType(String articleId, String type) {
		try {
			rwLocker.readLock().lock();
			for (ShareResult e : data) {
				if (StringUtils.equals(articleId, e.getArticleId()) && StringUtils.equals(type, e.getType())) {
					return e;
				}
			}
		} finally {
			rwLocker.readLock().unlock();
		}
		return null;
	}

	public ShareResult findLastByArticle(String articleId) {
		List<ShareResult> list = new ArrayList<ShareResult>();
		try {
			rwLocker.readLock().lock();
			for (ShareResult e : data) {
				if (StringUtils.equals(articleId, e.getArticleId())) {
					list.add(e);
				}
			}

			// Returns the last matching entry in insertion order, or null when the article has
			// none.
			return list.size() > 0 ? list.get(list.size() - 1) : null;
		} finally {
			rwLocker.readLock().unlock();
		}
	}

	public void add(ShareResult result) {
		rwLocker.writeLock().lock();
		// The write lock is already held here; ReentrantReadWriteLock lets the writing thread also
		// take the read lock inside containsArticle, so this nested call does not block.
		if (!containsArticle(result.getArticleId())) {
			data.add(result);
		}
		rwLocker.writeLock().unlock();
	}

	public static interface StatusListener {

		void onShared(ShareResult result);

		void onFailed(ShareResult result);

		void onCancelled(ShareResult result);

	}

}
