/*
 * Asynchronous cache wipe that notifies an optional listener before and after. In the background
 * it clears the local data store, reports the cleared size, clears the content cache, deletes the
 * base directory entries chosen by CacheDirFilter, then deletes plain files in the video-cache
 * directory. The listener receives true unless a step inside the try block throws.
 */
package com.dormevio.zhiyue.android.utils;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.data.local.LocalDataStore;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.utils.report.ErrorReporter;

import java.io.File;

public class CacheClearTask extends AsyncTask<Void, Void, Boolean> {

	private static final String LOG_TAG = CacheClearTask.class.getName();

	private CacheClearListener listener;
	
	/**
	 * Size supplied by the caller, used only for the cache-clear report.
	 */
	private long cacheSize = 0;

	public CacheClearTask(CacheClearListener listener, long cacheSize) {
		this.listener = listener;
		this.cacheSize = cacheSize;
	}

	public void setListener(CacheClearListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null)
			listener.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
        ZhiyueApplication app = ZhiyueApplication.getInstance();
		LocalDataStore edm = new LocalDataStore(app);
		// The local store clear and the report sit before the try block, so an exception here does
		// not become a false result.
		edm.clear();
		ErrorReporter.reportCacheClear(app, cacheSize);
		
		SystemManagers factory = app.getSystemManagers();
		try {
			app.getContentCache().clearAll();
			File dir = factory.getBaseDirectory();
			FileUtils.deleteFiltered(dir, new CacheDirFilter(this));
            // video cache
            File vc = new File(factory.getCacheDirectory(app,true),"video-cache");
            if (vc.exists()){
                File[]subFiles = vc.listFiles();
                for (int i = 0; i < subFiles.length; i++) {
                        // Only plain files are deleted; subdirectories of the video cache are left
                        // in place.
                        if (subFiles[i]!= null && subFiles[i].exists() && subFiles[i].isFile()){
                            subFiles[i].delete();
                        }
                }
            }
		} catch (Exception e) {
			LogUtils.logError(LOG_TAG, e);
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (listener != null)
			listener.onResult(result);
	}

	public interface CacheClearListener {
		void onPreExecute();

		void onResult(boolean result);
	}

}
