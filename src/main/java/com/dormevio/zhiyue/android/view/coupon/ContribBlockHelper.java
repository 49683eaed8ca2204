/*
 * Blocks and unblocks users and loads the blocked-user list, each step as an AsyncTask that
 * reports to a listener. List loads go through startTask, which cancels any running list task and
 * keeps the new one in currentTask. The refresh variant takes a LoadPolicy, while the other
 * variant loads more from a cursor. Block and unblock requests are not tracked, so they can run
 * alongside each other and alongside list loads. Failures reach the listener inside a result
 * object instead of being thrown.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ContribManagers;
import com.dormevio.zhiyue.android.model.meta.contrib.BlockedUser;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpException;

public class ContribBlockHelper {

	final ZhiyueModel zhiyueModel;

	public ContribBlockHelper(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	/**
	 * Convenience form that creates a throwaway helper for a single block request.
	 */
	public static void blockUser(ZhiyueModel zhiyueModel, String uid,
			ActionListener listener) {
		new ContribBlockHelper(zhiyueModel).blockUser(uid, listener);
	}

	public void blockUser(String uid, ActionListener listener) {
		new BlockTask(uid, listener).execute();
	}

	public void unblockUser(String uid, ActionListener listener) {
		new UnblockTask(uid, listener).execute();
	}

	// blocked users begin

	public interface BlockedUsersListener {

		void onStart();

		void onResult(BlockedUsersResult result);

	}

	static public class BlockedUsersResult {

		public int count;
		public List<BlockedUser> users;
		public Exception e;

	}

	public void loadBlockedUsers(CachedFetchTask.LoadPolicy loadPolicy,
			BlockedUsersListener listener) {
		// Uses "20" as the default cursor; the cursor-less overload further down does the same.
		loadBlockedUsers(loadPolicy, "20", listener);
	}

	public void loadBlockedUsers(CachedFetchTask.LoadPolicy listener2,
			String cursor, BlockedUsersListener listener) {
		startTask(new RefreshBlockedUsersTask(listener2, cursor, listener));
	}

	public void loadBlockedUsers(BlockedUsersListener listener) {
		loadBlockedUsers("20", listener);
	}

	public void loadBlockedUsers(String cursor, BlockedUsersListener listener) {
		startTask(new LoadMoreBlockedUsersTask(cursor, listener));
	}

	private void startTask(BlockedUsersTask task) {
		// Only one list task is live at a time; AsyncTask skips onPostExecute after a cancel, so a
		// cancelled task never calls its listener's onResult.
		if (currentTask != null && !currentTask.isCancelled()) {
			currentTask.cancel(true);
		}
		currentTask = task;
		currentTask.execute();
	}

	private class RefreshBlockedUsersTask extends BlockedUsersTask {

		final CachedFetchTask.LoadPolicy listener2;

		public RefreshBlockedUsersTask(CachedFetchTask.LoadPolicy listener2,
				String cursor, BlockedUsersListener listener) {
			super(cursor, listener);
			this.listener2 = listener2;
		}

		/**
		 * Refresh: users come from queryNewBlockedUsers, and count is the size of the manager's
		 * blocked-user list after that query.
		 */
		@Override
		void fetchResult(BlockedUsersResult result) throws ApiIOException,
				IOException, ApiException, HttpException {
			ContribManagers blockManager = zhiyueModel.getContribManagers();
			result.users = blockManager.queryNewBlockedUsers(listener2, cursor);
			result.count = blockManager.getBlockedUser().size();
		}

	}

	private class LoadMoreBlockedUsersTask extends BlockedUsersTask {

		public LoadMoreBlockedUsersTask(String cursor,
				BlockedUsersListener listener) {
			super(cursor, listener);
		}

		/**
		 * Load more: count is whatever queryMoreBlockedUsers returns, and users is the manager's
		 * blocked-user list read after that call.
		 */
		@Override
		void fetchResult(BlockedUsersResult result) throws ApiIOException,
				IOException, ApiException, HttpException {
			ContribManagers blockManager = zhiyueModel.getContribManagers();
			result.count = blockManager.queryMoreBlockedUsers(cursor);
			result.users = blockManager.getBlockedUser();
		}

	}

	/**
	 * The running list task, if any; block and unblock tasks are never stored here.
	 */
	BlockedUsersTask currentTask;

	/**
	 * Subclasses fill in the result in fetchResult on the worker thread; onStart and onResult run
	 * before and after it on the UI thread.
	 */
	private abstract class BlockedUsersTask extends
			AsyncTask<Void, Void, BlockedUsersResult> {

		protected final BlockedUsersListener listener;
		protected final String cursor;

		public BlockedUsersTask(String cursor, BlockedUsersListener listener) {
			this.cursor = cursor;
			this.listener = listener;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (listener != null) {
				listener.onStart();
			}
		}

		@Override
		protected BlockedUsersResult doInBackground(Void... params) {
			// Any exception from fetchResult is stored in result.e; fields that were not yet set
			// stay null or zero.
			BlockedUsersResult result = new BlockedUsersResult();
			try {
				fetchResult(result);
			} catch (Exception e) {
				result.e = e;
			}
			return result;
		}

		abstract void fetchResult(BlockedUsersResult result)
				throws ApiIOException, IOException, ApiException, HttpException;

		@Override
		protected void onPostExecute(BlockedUsersResult result) {
			super.onPostExecute(result);
			if (listener != null) {
				listener.onResult(result);
			}
		}

	}

	// blocked users end

	public interface ActionListener {

		void onResult(ActionResult result);

	}

	static public class ActionResult {

		public ActionMessage actionMessage;
		public Exception e;

		/**
		 * Priority is the exception's message first, then the server message when its code is
		 * nonzero, else the empty string. For example, an ApiException with a blank message has
		 * code -2, so the fixed text set for that code is returned. When e is null or its message
		 * is blank, actionMessage must be non-null, or getCode throws.
		 */
		public String getErrorMessage() {
			if (e != null
					&& StringUtils.isNotBlank(e.getMessage())) {
				return e.getMessage();
			}
			if (actionMessage.getCode() != 0
					&& StringUtils.isNotBlank(actionMessage.getMessage())) {
				return actionMessage.getMessage();
			}
			return "";
		}

	}

	/**
	 * Calls contribRemoveBlock for uid; BlockTask below differs only in calling contribBlock.
	 */
	private class UnblockTask extends BlockRequestTask {

		public UnblockTask(String uid, ActionListener listener) {
			super(uid, listener);
		}

		@Override
		ActionMessage doRequest() throws HttpException, ApiException {
			ContribManagers blockManager = zhiyueModel.getContribManagers();
			return blockManager.contribRemoveBlock(uid);
		}

	}

	private class BlockTask extends BlockRequestTask {

		public BlockTask(String uid, ActionListener listener) {
			super(uid, listener);
		}

		@Override
		ActionMessage doRequest() throws HttpException, ApiException {
			ContribManagers blockManager = zhiyueModel.getContribManagers();
			return blockManager.contribBlock(uid);
		}

	}

	private abstract class BlockRequestTask extends
			AsyncTask<Void, Void, ActionResult> {

		protected final String uid;
		protected final ActionListener listener;

		public BlockRequestTask(String uid, ActionListener listener) {
			this.uid = uid;
			this.listener = listener;
		}

		@Override
		protected ActionResult doInBackground(Void... params) {
			// Only HttpException and ApiException are caught here. Each also gets a substitute
			// ActionMessage with code -1 or -2, so that getErrorMessage can find a nonzero code.
			ActionResult result = new ActionResult();
			try {
				result.actionMessage = doRequest();
			} catch (HttpException e) {
				result.e = e;
				result.actionMessage = new ActionMessage(
						-1, "网络错误");
			} catch (ApiException e) {
				result.e = e;
				result.actionMessage = new ActionMessage(-2, "数据错误");
			}
			return result;
		}

		abstract ActionMessage doRequest() throws HttpException, ApiException;

		@Override
		protected void onPostExecute(ActionResult aresult) {
			super.onPostExecute(aresult);
			if (listener != null) {
				listener.onResult(aresult);
			}
		}

	}

}
