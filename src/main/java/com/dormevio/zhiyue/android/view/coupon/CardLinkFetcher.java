/*
 * Loads pages of card links for several feed kinds on a background AsyncTask and reports them to a
 * caller's callback on the UI thread. The public entry points choose between the first page and
 * the next page, and between local and remote data. Each entry point cancels and clears every task
 * still in pendingTasks before it starts a new one. The background step asks the matching model
 * manager for data and checks for cancellation between steps. onPostExecute passes the raw link
 * through that manager's handleCardLink, copies extras across, counts atoms and calls onLoaded
 * with the task's FetchFlags.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.FetchFlags;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.exception.GetClipFailedException;
import com.dormevio.zhiyue.android.model.manager.AbstractClipItemManager.IClipItemFiler;
import com.dormevio.zhiyue.android.model.manager.CuttUserDataManager;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.main.FeedMeta.FeedType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;

public class CardLinkFetcher {

	/**
	 * Describes one fetch and serves as the key under which its task is kept in pendingTasks.
	 */
	public static class FetchQuery {

		public final FeedType feedType;

		public final String clipId;

		/**
		 * True loads the first page through getNew or getNewRemote; false loads the next page
		 * through getMore.
		 */
		public final boolean refresh;

		public final FetchCallback callback;

		/**
		 * Read only by the clip feed calls.
		 */
		public final int showType;

		public final String tagId;

		/**
		 * Used only when the task was built with useCurrentUser false.
		 */
		public final String userId;

		public final String sort;

		/**
		 * Passed only to the clip manager.
		 */
		public final IClipItemFiler filter;

		private FetchQuery(FeedType feedType, String clipId, boolean refresh, FetchCallback callback, int showType,
				String tagId, String userId, String sort, IClipItemFiler filter) {
			super();
			this.feedType = feedType;
			this.clipId = clipId;
			this.refresh = refresh;
			this.callback = callback;
			this.showType = showType;
			this.tagId = tagId;
			this.userId = userId;
			this.sort = sort;
			this.filter = filter;
		}

		/**
		 * Two queries match when feed type, clip id, refresh flag, show type and tag id agree.
		 * User id, sort, filter and callback are not compared.
		 */
		@Override
		public boolean equals(Object o) {
			FetchQuery query = (FetchQuery) o;
			return query.feedType == feedType && query.clipId.equals(clipId) && query.refresh == refresh
					&& query.showType == showType && StringUtils.equals(tagId, query.tagId);
		}
	}

	/**
	 * onStart runs in onPreExecute before any background work, and onLoaded runs after the manager
	 * has handled the result. Every method runs on the UI thread.
	 */
	public interface FetchCallback {

		/**
		 * pageParams is the FetchFlags object the task handed to the managers. exception may be
		 * set even when cardLink is not null.
		 */
		public void onLoaded(CardLink cardLink, int atomCount, FetchFlags pageParams, Exception exception);

		public void onStart(FetchQuery query);

		public void onCancelled();
	}

	/**
	 * Carries what the background step produced over to onPostExecute.
	 */
	private class FetchResult {
		public CardLink cardLink;
		public int atomCount;
		public Exception exception;
	}

	/**
	 * Runs one FetchQuery. On a refresh of the user, liked or clip feed, remote selects
	 * getNewRemote over getNew. useCurrentUser selects whose id is used.
	 */
	private class CardLinkTask extends AsyncTask<Void, Void, FetchResult> {

		final private FetchQuery query;

		final boolean remote;

		final boolean useCurrentUser;

		final private FetchFlags pageParams;

		private CardLinkTask(FetchQuery query, boolean remote, boolean useCurrentUser) {
			this.query = query;
			this.remote = remote;
			this.useCurrentUser = useCurrentUser;
			// Each task gets its own FetchFlags, which the user and clip feed calls fill in and
			// onLoaded passes on.
			this.pageParams = new FetchFlags();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (query.callback != null)
				query.callback.onStart(query);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (query.callback != null)
				query.callback.onCancelled();
		}

		String getUserId() {
			// Returns the model's signed-in user id when useCurrentUser is set, otherwise the id
			// stored in the query.
			return useCurrentUser ? zhiyueModel.getUserId() : query.userId;
		}

		@Override
		protected FetchResult doInBackground(Void... params) {
            FetchResult ret = new FetchResult();
            // A task cancelled before it starts returns no link, with the "Task Cancelled"
            // exception already set by checkCancelled.
            if (checkCancelled(ret)) {
                LogUtils.logDebug("CardLinkFetcher", "TASK CANCELLED");
                return ret;
            }
            LogUtils.logDebug("CardLinkFetcher", "TASK begin");
            try {
            switch (query.feedType) {
            case USER_FEED:
                    if (query.refresh) {
                        // Each manager call is guarded by checkCancelled, so a cancel that lands
                        // between steps skips the work that is left and leaves the cancel
                        // exception in the result.
                        if (!checkCancelled(ret)) {
                            if (remote)
                                ret.cardLink = zhiyueModel.getUserFeedManager().getNewRemote(pageParams);
                            else
                                ret.cardLink = zhiyueModel.getUserFeedManager().getNew(pageParams);
                            updateAtomCount(ret);
                        }
                    } else {
                        if (!checkCancelled(ret)) {
                            // Next-page loads ignore remote and leave atomCount at 0.
                            ret.cardLink = zhiyueModel.getUserFeedManager().getMore(pageParams);
                        }
                    }
                    break;
                case MYLIKE_FEED:
                    if (query.refresh) {
                        if (!checkCancelled(ret)) {
                            if (remote)
                                ret.cardLink = zhiyueModel.getMyLikedManager().getNewRemote();
                            else
                                ret.cardLink = zhiyueModel.getMyLikedManager().getNew();
                        }
                        if (!checkCancelled(ret)) {
                            updateAtomCount(ret);
                        }
                    } else {
                        if (!checkCancelled(ret)) {
                            ret.cardLink = zhiyueModel.getMyLikedManager().getMore();
                        }
                    }
                    break;
                case CLIP_FEED:
                    if (query.refresh) {
                        if (!checkCancelled(ret)) {
                            if (remote)
                                ret.cardLink = zhiyueModel.getClipManager().getNewRemote(getUserId(), query.clipId,
                                        query.showType, pageParams, query.tagId, query.sort, query.filter);
                            else
                                ret.cardLink = zhiyueModel.getClipManager().getNew(getUserId(), query.clipId,
                                        query.showType, pageParams, query.tagId, query.sort, query.filter);
                        }
                        if (!checkCancelled(ret)) {
                            updateAtomCount(ret);
                        }
                    } else {
                        if (!checkCancelled(ret)) {
                            ret.cardLink = zhiyueModel.getClipManager().getMore(query.clipId, query.showType, pageParams,
                                    query.tagId, query.sort, query.filter);
                        }
                    }
                    break;
                case CUTT_USER_DATA_LIKE:
                case CUTT_USER_DATA_COMMENT:
                case CUTT_USER_DATA_POST:
                    // The three user-data kinds share one manager, and toDataType tells it which
                    // list to load.
                    CuttUserDataManager dataManager = zhiyueModel.getCuttUserDataManager();
                    CuttUserDataManager.DataType type = toDataType(query.feedType);
                    if (query.refresh) {
                        if (!checkCancelled(ret)) {
                            // The third argument differs depending on whether the resolved user is
                            // the signed-in user.
                            if (StringUtils.equals(getUserId(), zhiyueModel.getUserId()))
                                ret.cardLink = dataManager.getNew(type, getUserId(), "1013");
                            else
                                ret.cardLink = dataManager.getNew(type, getUserId(), "person");
                        }
                        if (!checkCancelled(ret)) {
                            updateAtomCount(ret);
                        }
                    } else {
                        if (!checkCancelled(ret)) {
                            ret.cardLink = dataManager.getMore(type, getUserId());
                        }
                    }
                    break;
                // Any other feed type leaves both the link and the exception null. onPostExecute
                // then reports its own invalid-type error.
                default:
                    break;
            }
            } catch (GetClipFailedException ex) {
                ret.exception = ex;
            } catch (ApiException ex) {
                ret.exception = ex;
            } catch (HttpException ex) {
                ret.exception = ex;
            } catch(ApiIOException ex) {
                ret.exception = ex;
            } catch(IOException ex) {
                ret.exception = ex;
            }
            LogUtils.logDebug("CardLinkFetcher", "TASK finished");
            return ret;
		}

        @Override
        protected void onPostExecute(FetchResult ret) {
            LogUtils.logDebug("CardLinkFetcher", "onPostExecute");

            super.onPostExecute(ret);

            // If the task has been cancelled, only onCancelled is reported and the fetched data is
            // discarded.
            if (isCancelled()) {
                LogUtils.logDebug("CardLinkFetcher", "onPostExecute: TASK cancelled");
                if (query.callback != null)
                    query.callback.onCancelled();
                return;
            }
            LogUtils.logDebug("CardLinkFetcher", "onPostExecute !isCancelled()");

            if (query.callback != null) {
                LogUtils.logDebug("CardLinkFetcher", "onPostExecute query.callback != null");

                CardLink cardLink;
                int atomCount = 0;
                // Each branch lets the feed's manager handle the raw link with the refresh flag.
                // The count comes from the link that handleCardLink returns, not from
                // ret.atomCount. For example, a returned link with 20 atoms reports 20, and a null
                // link reports 0.
                switch (query.feedType) {
                    case USER_FEED:
                        cardLink = zhiyueModel.getUserFeedManager().handleCardLink(query.refresh, ret.cardLink);
                        // Copies fix image, fix link and pop link from the fetched link onto the
                        // handled one, so they still reach the callback if handleCardLink returns
                        // a different object.
                        copyExtras(cardLink, ret.cardLink);
                        atomCount = cardLink != null ? cardLink.atomSize() : 0;
                        query.callback.onLoaded(cardLink, atomCount, pageParams, ret.exception);
                        break;
                    case MYLIKE_FEED:
                        cardLink = zhiyueModel.getMyLikedManager().handleCardLink(query.refresh, ret.cardLink);
                        copyExtras(cardLink, ret.cardLink);
                        atomCount = cardLink != null ? cardLink.atomSize() : 0;
                        query.callback.onLoaded(cardLink, atomCount, pageParams, ret.exception);
                        break;
                    case CLIP_FEED:
                        cardLink = zhiyueModel.getClipManager().handleCardLink(query.tagId, query.clipId, query.sort,
                                query.filter, ret.cardLink, query.refresh);
                        copyExtras(cardLink, ret.cardLink);
                        atomCount = cardLink == null ? 0 : cardLink.atomSize();
                        query.callback.onLoaded(cardLink, atomCount, pageParams, ret.exception);
                        break;
                    case CUTT_USER_DATA_LIKE:
                    case CUTT_USER_DATA_COMMENT:
                    case CUTT_USER_DATA_POST:
                        cardLink = zhiyueModel.getCuttUserDataManager().handleCardLink(query.refresh, ret.cardLink,
                                toDataType(query.feedType));
                        copyExtras(cardLink, ret.cardLink);
                        atomCount = cardLink != null ? cardLink.atomSize() : 0;
                        query.callback.onLoaded(cardLink, atomCount, pageParams, ret.exception);
                        break;
                    default:
                        // Feed types without a branch here get a null link, a count of zero, null
                        // flags and a RuntimeException.
                        query.callback.onLoaded(null, 0, null, new RuntimeException("type is invaild"));
                        break;
                }
            } else {
                LogUtils.logDebug("CardLinkFetcher", "onPostExecute query.callback == null");
            }
        }

        public void copyExtras(CardLink dst, CardLink src) {
            // Does nothing when either link is null, for example when the fetch failed or was
            // cancelled.
            if (null == dst || null == src)
                return;

            dst.setFixImage(src.getFixImage());
            dst.setFixLink(src.getFixLink());
            dst.setPopLink(src.getPopLink());
        }

		/**
		 * Maps the three user-data feed types onto the manager's DataType. Any other type maps to
		 * UNKOWN.
		 */
		private CuttUserDataManager.DataType toDataType(FeedType feedType) {
			CuttUserDataManager.DataType type;
			switch (feedType) {
			case CUTT_USER_DATA_LIKE:
				type = CuttUserDataManager.DataType.LIKE;
				break;
			case CUTT_USER_DATA_COMMENT:
				type = CuttUserDataManager.DataType.COMMENT;
				break;
			case CUTT_USER_DATA_POST:
				type = CuttUserDataManager.DataType.POST;
				break;
			default:
				type = CuttUserDataManager.DataType.UNKOWN;
				break;
			}
			return type;
		}

		private boolean checkCancelled(FetchResult ret) {
			if (isCancelled()) {
				LogUtils.logDebug("CardLinkFetcher", "TASK cancelled");
				// Records an exception so that a cancelled run is not mistaken for a successful
				// empty result.
				ret.exception = new Exception("Task Cancelled");
				return true;
			}
			return false;
		}

		private void updateAtomCount(FetchResult ret) {
			// Leaves atomCount at 0 when no link was fetched.
			if (ret.cardLink != null) {
				ret.atomCount = ret.cardLink.atomSize();
			}
		}

	}

	/**
	 * Supplies every feed manager the task calls.
	 */
	final ZhiyueModel zhiyueModel;

	/**
	 * Holds tasks by query. Entries are removed only by cancelPending, which cancels them and
	 * clears the map.
	 */
	HashMap<FetchQuery, CardLinkTask> pendingTasks = new HashMap<FetchQuery, CardLinkTask>();

	public CardLinkFetcher(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	/**
	 * Like dispatchFeedLoad, with null sort and null filter.
	 */
	public void loadFeed(boolean autoRefresh, boolean useCurrentUser, int showType, FeedType feedType, String clipId,
			String tagId, FetchCallback callback, String userId) {
		dispatchFeedLoad(autoRefresh, useCurrentUser, showType, feedType, clipId, tagId, null, callback, userId, null);
	}

	public void dispatchFeedLoad(boolean autoRefresh, boolean useCurrentUser, int showType, FeedType feedType,
			String clipId, String tagId, String sort, FetchCallback callback, String userId, IClipItemFiler filter) {
		// autoRefresh true forces a remote first-page load. false serves local data first when
		// there is any.
		if (autoRefresh) {
			loadNewFeed(useCurrentUser, showType, feedType, clipId, tagId, sort, callback, userId, filter);
		} else {
			loadCachedOrFetch(useCurrentUser, showType, feedType, clipId, tagId, sort, callback, userId, filter);
		}
	}

	public void loadCachedOrFetch(boolean useCurrentUser, int showType, FeedType feedType, String clipId, String tagId,
			String sort, FetchCallback callback, String userId, IClipItemFiler filter) {
		// Cancels any earlier task even when the cached data is returned without starting a new
		// fetch.
		cancelPending();
		CardLink data = getLocalData(feedType, clipId, tagId, sort, filter);
		// Fetches the first page with remote false when there is no local data, when it has no
		// atoms, or when there is no callback. Feed types that getLocalData does not cover, such
		// as the user-data kinds, always take this path.
		if (data == null || data.atomSize() == 0 || callback == null) {
			startFetch(useCurrentUser, showType, feedType, clipId, callback, true, false, tagId, userId, sort, filter);
		} else if (callback != null) {
			// Cached data is delivered at once on the calling thread, with fresh FetchFlags and no
			// exception, and no task is started.
			callback.onLoaded(data, data.atomSize(), new FetchFlags(), null);
		}
	}

	public void refreshFeed(boolean useCurrentUser, int showType, FeedType feedType, String clipId, String tagId,
			FetchCallback callback, String userId) {
		// A remote first-page load with null sort and null filter.
		loadNewFeed(useCurrentUser, showType, feedType, clipId, tagId, null, callback, userId, null);
	}

	public void loadNewFeed(boolean useCurrentUser, int showType, FeedType feedType, String clipId, String tagId,
			String sort, FetchCallback callback, String userId, IClipItemFiler filter) {
		cancelPending();
		startFetch(useCurrentUser, showType, feedType, clipId, callback, true, true, tagId, userId, sort, filter);
	}

	public void reloadFeed(boolean useCurrentUser, int showType, FeedType feedType, String clipId, String tagId,
			FetchCallback callback, String userId) {
		// Despite its name, this loads the next page (refresh false) with null sort and null
		// filter.
		loadMoreFeed(useCurrentUser, showType, feedType, clipId, tagId, null, callback, userId, null);
	}

	public void loadMoreFeed(boolean useCurrentUser, int showType, FeedType feedType, String clipId, String tagId,
			String sort, FetchCallback callback, String userId, IClipItemFiler filter) {
		cancelPending();
		// remote is true here, but every getMore call in the task ignores it.
		startFetch(useCurrentUser, showType, feedType, clipId, callback, false, true, tagId, userId, sort, filter);
	}

	private void startFetch(boolean useCurrentUser, int showType, FeedType feedType, String clipId,
			final FetchCallback callback, boolean refresh, boolean remote, String tagId, String userId, String sort,
			IClipItemFiler filter) {
		// The query keeps the callback, so that callback is the one the task reports to.
		FetchQuery query = new FetchQuery(feedType, clipId, refresh, callback, showType, tagId, userId, sort, filter);
		CardLinkTask fetchTask = new CardLinkTask(query, remote, useCurrentUser);
		// The map was emptied by the caller's cancelPending, so this task is the only entry
		// afterwards.
		pendingTasks.put(query, fetchTask);
		fetchTask.execute();
	}

	private void cancelPending() {
		for (Map.Entry<FetchQuery, CardLinkTask> entry : pendingTasks.entrySet()) {
			// cancel(true) lets AsyncTask interrupt a running background thread. A task that has
			// already finished is unaffected.
			entry.getValue().cancel(true);
		}
		pendingTasks.clear();
	}

	private CardLink getLocalData(FeedType feedType, String clipId, String tagId, String sort, IClipItemFiler filter) {
		CardLink data = null;
		// Only the user, liked and clip feeds have local data. Every other type returns null.
		switch (feedType) {
		case USER_FEED:
			data = zhiyueModel.getUserFeedManager().getData();
			break;
		case MYLIKE_FEED:
			data = zhiyueModel.getMyLikedManager().getData();
			break;
        case CLIP_FEED:
            data = zhiyueModel.getClipManager().getData(clipId, tagId, sort, filter);
            break;
		}
		return data;
	}
}
