/*
 * Runs server calls for an item keyed by taskId as background tasks and reports each outcome to a
 * callback supplied by the caller. Every public method builds one task, attaches the callback and
 * executes it. The task calls onBegin first, then runs the model call and catches any exception
 * into a TaskResult, then passes the error and the data to the callback. Delete, apply and
 * set-push-url share MpActionTask and yield an ActionMessage. Group and member loads use their own
 * tasks, and each casts the callback to its subtype. All tasks use the one ZhiyueModel given to
 * the constructor.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;

import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

public class MpTaskRunner {

	/**
	 * Holds the outcome of one run; each task fills only its own data field or, on failure, error,
	 * so the other fields stay null.
	 */
	class TaskResult {
		GroupMeta groupMeta;
		DiscoverUsers members;
		Exception error;
		ActionMessage actionResult;
	}

	private abstract class CallbackTask extends
			BaseAsyncTask<Void, Void, TaskResult> {

		final String taskId;
		/**
		 * May stay null; every hook checks it before calling.
		 */
		ActionCallback callback;

		private CallbackTask(String taskId) {
			super();
			this.taskId = taskId;
		}

		public CallbackTask setCallback(ActionCallback callback) {
			this.callback = callback;
			return this;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// onBegin runs in the pre-execute hook, ahead of the background call.
			if (callback != null) {
				callback.onBegin();
			}
		}

	}

	private abstract class MpActionTask extends CallbackTask {

		private MpActionTask(String taskId) {
			super(taskId);
		}

		@Override
		protected TaskResult doInBackground(Void... params) {
			return runInBackground(params);
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			deliverResult(result);
		}

		protected void deliverResult(TaskResult result) {
			super.onPostExecute(result);

			if (callback != null) {
				callback.handle(result.error, result.actionResult);
			}
		}

		protected TaskResult runInBackground(Void... params) {
			TaskResult r = new TaskResult();

			try {
				// Exceptions from callApi are stored rather than thrown, so a failure reaches the
				// callback as result.error with a null actionResult.
				r.actionResult = callApi();
			} catch (Exception e) {
				r.error = e;
			}

			return r;
		}

		protected abstract ActionMessage callApi() throws Exception;

	}

	private class MpGroupTask extends CallbackTask {

		private MpGroupTask(String taskId) {
			super(taskId);
		}

		@Override
		protected TaskResult doInBackground(Void... params) {
			return runInBackground(params);
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			deliverResult(result);
		}

		protected void deliverResult(TaskResult result) {
			super.onPostExecute(result);

			// The cast requires a GroupCallback. loadGroup's signature guarantees one, but
			// setCallback by itself accepts any ActionCallback.
			if (callback != null) {
				((GroupCallback) callback).handle(result.error,
						result.groupMeta);
			}
		}

		protected TaskResult runInBackground(Void... params) {
			TaskResult r = new TaskResult();

			try {
				r.groupMeta = zhiyueModel.mpGroup(taskId);
			} catch (Exception e) {
				r.error = e;
			}

			return r;
		}
	}

	private class MpDeleteTask extends MpActionTask {

		final String type;

		private MpDeleteTask(String taskId, String type) {
			super(taskId);
			this.type = type;
		}

		@Override
		protected ActionMessage callApi() throws Exception {
			return zhiyueModel.mpDelete(taskId, type);
		}

	}

	private class MpApplyTask extends MpActionTask {

		private MpApplyTask(String taskId) {
			super(taskId);
		}

		@Override
		protected ActionMessage callApi() throws Exception {
			return zhiyueModel.mpApply(taskId);
		}

	}

	private class MpSetPushUrlTask extends MpActionTask {

		final String pushUrl;

		private MpSetPushUrlTask(String taskId, String pushUrl) {
			super(taskId);
			this.pushUrl = pushUrl;
		}

		@Override
		protected ActionMessage callApi() throws Exception {
			return zhiyueModel.mpSetPushUrl(taskId, pushUrl);
		}

	}

	private class MpMembersTask extends CallbackTask {

		final DiscoverUsers users;

		private MpMembersTask(String taskId, DiscoverUsers users) {
			super(taskId);
			this.users = users;
		}

		@Override
		protected TaskResult doInBackground(Void... params) {
			return runInBackground(params);
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			deliverResult(result);
		}

		protected void deliverResult(TaskResult result) {
			super.onPostExecute(result);

			if (callback != null) {
				((MembersCallback) callback).onMembersLoaded(result.error,
						result.members);
			}
		}

		protected TaskResult runInBackground(Void... params) {
			TaskResult r = new TaskResult();

			try {
				// Loads with a page size of "50", passing on the users given to loadMembers as
				// previousUsers.
				r.members = zhiyueModel.getMpMembersManager().load(taskId,
						users, "50");
			} catch (Exception e) {
				r.error = e;
			}

			return r;
		}
	}

	public interface ActionCallback {

		void onBegin();

		void handle(Exception e, ActionMessage actionMessage);

	}

	public static abstract class GroupCallback implements ActionCallback {

		/**
		 * Left empty so that group callbacks only implement the GroupMeta overload, which is the
		 * one MpGroupTask calls.
		 */
		@Override
		public void handle(Exception e, ActionMessage actionMessage) {

		}

		public abstract void handle(Exception e, GroupMeta group);

	}

	public static abstract class MembersCallback implements ActionCallback {

		/**
		 * Left empty so that members callbacks only implement onMembersLoaded, which is the one
		 * MpMembersTask calls.
		 */
		@Override
		public void handle(Exception e, ActionMessage actionMessage) {

		}

		public abstract void onMembersLoaded(Exception e, DiscoverUsers members);

	}

	final ZhiyueModel zhiyueModel;

	public MpTaskRunner(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	public void loadGroup(String taskId, GroupCallback callback) {
		new MpGroupTask(taskId).setCallback(callback).execute();
	}

	public void deleteMp(String taskId, String type, ActionCallback callback) {
		new MpDeleteTask(taskId, type).setCallback(callback).execute();
	}

	public void applyMp(String taskId, ActionCallback callback) {
		new MpApplyTask(taskId).setCallback(callback).execute();
	}

	public void setPushUrl(String taskId, String pushUrl, ActionCallback callback) {
		new MpSetPushUrlTask(taskId, pushUrl).setCallback(callback).execute();
	}

	/**
	 * previousUsers is handed unchanged to the members manager along with the page size.
	 */
	public void loadMembers(String taskId, DiscoverUsers previousUsers,
			MembersCallback callback) {
		new MpMembersTask(taskId, previousUsers).setCallback(callback)
				.execute();
	}

}
