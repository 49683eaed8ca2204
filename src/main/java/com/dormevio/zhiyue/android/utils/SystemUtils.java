/*
 * Reads device state: whether this app is showing in front, and the vivo OS version string.
 * isAppInForeground first asks the application whether it has a running activity. It then checks
 * that the top and base activities of the most recent task both belong to this package.
 * getVivoOsVersion reuses a value cached in the app settings. Only when that value is blank does
 * it read the system property through readSystemProperty and store the result back.
 */
package com.dormevio.zhiyue.android.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class SystemUtils {

	public static boolean isAppInForeground(final Context context) {
		if (context == null)
			return false;
		try {
			// Any exception in this block is swallowed and the method returns false.
			if(ZhiyueApplication.getInstance().hasRunningActivity()){
				String pn = context.getPackageName();
				ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> taskInfoList = mActivityManager.getRunningTasks(1);
				if (taskInfoList != null && taskInfoList.size() > 0) {
					ComponentName cn = taskInfoList.get(0).topActivity;
					String packageName = cn.getPackageName();
					String basePackage = taskInfoList.get(0).baseActivity.getPackageName();
					if (packageName.equals(pn) && basePackage.equals(pn)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
	/**
	 * 获取VIVO手机系统版本号
	 * @return 版本号
	 */
	public static String getVivoOsVersion() {
		String version = "";
		try{
			version = ZhiyueApplication.getInstance().getAppSettings().getVivoOsVersion();
			// A blank cache triggers a new read. The result may be null or empty and is stored as
			// is, so a blank value is read again on the next call.
			if(!StringUtils.isNotBlank(version)){
				version = readSystemProperty("ro.vivo.os.version");
				ZhiyueApplication.getInstance().getAppSettings().setVivoOsVersion(version);
			}
		}catch (Exception e){
			LogUtils.e("SystemUtils","getViviOsVersion  error ",e );
			version = "";
		}
		return version;

	}

	private static String readSystemProperty(String propName) {
		String line;
		BufferedReader input = null;
		try {
			// Runs the getprop command and keeps only its first output line, or null if there is
			// none; if the process cannot be started or read, the method returns null.
			Process p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {
			LogUtils.e("SystemUtils", "Unable to read prop " + propName, ex);
			return null;
		} finally {
			try {
				if (input != null)
					input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return line;
	}
}
