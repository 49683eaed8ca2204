/*
 * Wraps an Android Context to answer device questions for the app: screen size, network state, app
 * version, storage directories and a persisted device identifier. The constructor captures display
 * metrics in portrait order and reads the external storage state once. The storage flags it sets
 * decide, in getCacheDirectory and getBaseDirectory, whether external or internal storage is used.
 * System services are fetched through getSystemService and cached in fields on first use. The
 * named subfolder getters all go through getBaseDirectory, which re-creates the base folder on
 * each call, so deleted folders reappear. getDeviceId2 reads a stored ID and, if it fails the
 * validity check, walks a chain of fallbacks and stores the result.
 */
package com.dormevio.zhiyue.android.device;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dormevio.zhiyue.android.utils.DensityUtils;
import com.dormevio.zhiyue.android.utils.FileUtils;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StorageConstants;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.hjq.permissions.XXPermissions;

import io.rong.imageloader.utils.L;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public class SystemManagers {

	/**
	 * Folder name under the public external storage root that holds the app's base directory.
	 */
	private static final String SDCARD_BASE = "cutt";
	/**
	 * Set only by initStorageState during construction; both flags stay false when the constructor
	 * gets a null context, which sends directory lookups to internal storage.
	 */
	private boolean externalStorageWritable = false;
	private boolean externalStorageMounted = false;

	final Context context;
	final UserPreferences userSettings;
	TelephonyManager telephonyManager;
	WifiManager wifiManager;
	ConnectivityManager connectivityManager;
	LocationManager locationManager;
	DisplayMetrics displayMetrics;
	/**
	 * Joined to a fixed prefix to name the base directory, so each appId gets its own folder.
	 */
	String appId;

	/**
	 * MATCH_DEFAULT_ONLY limits the query to activities that would answer a startActivity call;
	 * true means at least one such activity exists.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list != null && list.size() > 0;
	}

	public static int getTextWidth(String text, int textSize, int color) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(color);
		return (int) paint.measureText(text);
	}

	/**
	 * Height is the font's bottom minus its top plus leading, read from the integer font metrics
	 * at the given size; the text itself does not change the result.
	 */
	public static int getTextHeight(String text, float textSize, int color) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(color);
		paint.measureText(text);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		int height = metrics.bottom - metrics.top;
		return height + metrics.leading;
	}

	public static int getDimensionPixelSize2(Context context, int resId) {
		return context.getResources().getDimensionPixelSize(resId);
	}

	public int getDimensionPixelSize(int resId) {
		return context.getResources().getDimensionPixelSize(resId);
	}

	/**
	 * With a null context nothing is measured and the storage flags stay false; displayMetrics is
	 * then null.
	 */
	public SystemManagers(Context context, UserPreferences userSettings, String appId) {
		this.context = context;
		this.userSettings = userSettings;
		this.appId = appId;
		if (context != null) {
			displayMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			// Widths and heights are stored in portrait order whatever the current rotation, e.g.
			// a 1920x1080 landscape reading becomes width 1080 and height 1920.
			if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
				int width = displayMetrics.widthPixels;
				displayMetrics.widthPixels = displayMetrics.heightPixels;
				displayMetrics.heightPixels = width;
			}
			if (context != null) {
				initStorageState();
			}
		}
	}

	public NotificationManager getNotificationManager() {
		return (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	/**
	 * Snapshot taken once; later mounts or unmounts are not seen by this instance.
	 */
	private void initStorageState() {
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			externalStorageMounted = true;
			externalStorageWritable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			externalStorageWritable = true;
			externalStorageMounted = false;
		} else {
			// Something else is wrong. It may be one of many other
			// states, but all we need to know is we can neither read
			// nor write
			externalStorageMounted = false;
			externalStorageWritable = false;
		}
	}

	/**
	 * Returns an empty string when Wi-Fi has no connection info; otherwise whatever the platform
	 * reports.
	 */
	public String getMacAddress() {

		WifiManager wm = getWifiManager();
		WifiInfo info = wm.getConnectionInfo();
		if (info == null) {
			return "";
		}
		return info.getMacAddress();
	}

	/** 网络是否处于已连接状态 **/
	public boolean isWifiConnected() {
		NetworkInfo.State wifi = getConnectivityManager().getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		return wifi.equals(NetworkInfo.State.CONNECTED);
	}

	/**
	 * Videos play by themselves on Wi-Fi only.
	 */
	public boolean canAutoPlayVideo() {
		return isWifiConnected();
	}

	/**
	 * Lazily cached; if getSystemService returns null (no context) the field stays null and the
	 * next call tries again.
	 */
	public LocationManager getLocationManager() {
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}
		return locationManager;
	}

	/**
	 * 判断网络是否可用
	 */
	public boolean isNetworkAvailable() {

		NetworkInfo networkInfo = getConnectivityManager()
				.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isAvailable()
				&& networkInfo.isConnected();
	}

	public TelephonyManager getTelephonyManager() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyManager;
	}

	public WifiManager getWifiManager() {
		if (wifiManager == null) {
			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		}
		return wifiManager;
	}

	public ConnectivityManager getConnectivityManager() {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return connectivityManager;
	}

	public int getVersionCode() {
		return getVersionCode(context);
	}

	/**
	 * Returns -1 when the package name is blank or the package cannot be found; the exception is
	 * only printed.
	 */
	public static int getVersionCode(Context context) {
		int version = -1;
		try {
			// 获取packagemanager的实例
			String packageName = context.getPackageName();
			if (StringUtils.isNotBlank(packageName)) {
				PackageManager packageManager = context.getPackageManager();
				// getPackageName()是你当前类的包名，0代表是获取版本信息
				PackageInfo packInfo = packageManager.getPackageInfo(
						packageName, 0);
				version = packInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public String getVersionName() {
		return getVersionName(context);
	}

	/**
	 * Returns an empty string in the same failure cases as getVersionCode.
	 */
	public static String getVersionName(Context context) {
		String version = "";
		try {
			// 获取packagemanager的实例
			String packageName = context.getPackageName();
			if (StringUtils.isNotBlank(packageName)) {
				PackageManager packageManager = context.getPackageManager();
				// getPackageName()是你当前类的包名，0代表是获取版本信息
				PackageInfo packInfo = packageManager.getPackageInfo(
						packageName, 0);
				version = packInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * True only for an available, connected active network of mobile type whose subtype is one of
	 * the listed ones.
	 */
	public boolean isMobileNetwork() {
		NetworkInfo networkInfo = getConnectivityManager()
				.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isAvailable()
				|| networkInfo.getType() != ConnectivityManager.TYPE_MOBILE || !networkInfo.isConnected()) {
			return false;
		}

		// 只认可这几种 3G 子类型
		final int networkType = networkInfo.getSubtype();
		// Any other subtype, e.g. LTE or EDGE, makes this return false even on a connected mobile
		// network.
		if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
				|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
				|| networkType == TelephonyManager.NETWORK_TYPE_HSDPA
				|| networkType == TelephonyManager.NETWORK_TYPE_UMTS) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the platform's internal status_bar_height resource id by reflection and converts it to
	 * pixels for the current resources.
	 */
	public int getStatusBarHeight() {
		int statusBarHeight;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
			// Fallback of 25dp rounded up, e.g. density 1.5 gives ceil(37.5) = 38 pixels.
			statusBarHeight = (int) Math.ceil(25 * displayMetrics.density);
		}
		return statusBarHeight;
	}

	/**
	 * Portrait screen height, adjusted for the ROM check in getFlymeAdjustedHeight, minus the
	 * status bar height.
	 */
	public int getContentHeight() {
		return getFlymeAdjustedHeight(context, displayMetrics.heightPixels) - getStatusBarHeight();
	}

	public Object getSystemService(String serviceName) {
		if (context != null) {
			return context.getSystemService(serviceName);
		} else {
			return null;
		}
	}

	/**
	 * Order of preference: external cache (only if asked for and both storage flags are set), then
	 * the context's cache dir, then a hard-coded path under the package's data folder.
	 */
	public synchronized File getCacheDirectory(Context context,
			boolean preferExternal) {
		File appCacheDir = null;
		if (preferExternal
				&& externalStorageWritable
				&& externalStorageMounted) {
			appCacheDir = getExternalCacheDir(context);
		}
		if (appCacheDir == null) {
			appCacheDir = context.getCacheDir();
		}
		if (appCacheDir == null) {
			String cacheDirPath = "/data/data/" + context.getPackageName()
					+ "/cache/";
			L.w("Can't define system cache directory! '%s' will be used.",
					cacheDirPath);
			appCacheDir = new File(cacheDirPath);
		}
		return appCacheDir;
	}

	/**
	 * Builds <external root>/Android/data/<package>/cache; returning null on a failed mkdirs lets
	 * getCacheDirectory fall back to internal cache.
	 */
	private File getExternalCacheDir(Context context) {
		File dataDir = new File(new File(
				Environment.getExternalStorageDirectory(), "Android"), "data");
		File appCacheDir = new File(
				new File(dataDir, context.getPackageName()), "cache");
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				L.w("Unable to create external cache directory");
				return null;
			}
			try {
				// The .nomedia marker is written only when the folder is first created; failing to
				// write it is logged and ignored.
				new File(appCacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {
				L.i("Can't create \".nomedia\" file in application external cache directory");
			}
		}
		return appCacheDir;
	}

	/**
	 * External public storage is used only when both storage flags are true; otherwise the
	 * internal cache directory serves as base.
	 */
	public synchronized File getBaseDirectory() {
		File directory = null;
		if (externalStorageWritable
				&& externalStorageMounted) {
			File externalRoot = Environment.getExternalStoragePublicDirectory(SDCARD_BASE);
			String app_dir_name = "com.dormevio.zhiyue.android.app" + appId;
			directory = new File(externalRoot, app_dir_name);
		} else {
			directory = context.getCacheDir();
		}
		if (directory != null) {
			if (!directory.exists()) {
				directory.mkdirs();
			} else {
				// A plain file sitting at the base path is deleted and replaced by a directory.
				if (!directory.isDirectory()) {
					directory.delete();
					directory.mkdirs();
				}
			}
		}
		return directory;
	}

	/**
	 * Sum of the base directory and the external-preferred cache directory sizes, as computed by
	 * FileUtils.getFolderSize.
	 */
	public long getCacheSize() {
		long size = 0;
		size += FileUtils.getFolderSize(getBaseDirectory());
		size += FileUtils.getFolderSize(getCacheDirectory(context, true));
		return size;
	}

	public File getPrimaryDir() {
		return getSubDirectory(StorageConstants.PRIMARY_DIR_NAME);
	}

	public File getSecondaryDir() {
		return getSubDirectory(StorageConstants.SECONDARY_DIR_NAME);
	}

	public File getImagesDir() {
		return getSubDirectory(".images");
	}

	public File getAudiosDir() {
		return getSubDirectory("audios");
	}

	public File getDownloadDir() {
		return getSubDirectory("download");
	}

	/**
	 * Files that live only while a job needs them (a cropped avatar).
	 */
	public File getTempDir() {
		return getSubDirectory("temp");
	}

	public File getLogDir() {
		return getSubDirectory("log");
	}

	/**
	 * Downloads need the network and a writable base directory.
	 */
	public boolean canDownload() {
		// getBaseDirectory is called twice, and each call may create the folder before canWrite is
		// checked.
		return isNetworkAvailable() && getBaseDirectory() != null && getBaseDirectory().canWrite();
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Returns null only when the base directory is null; the subfolder is created if missing but
	 * the mkdirs result is not checked.
	 */
	private synchronized File getSubDirectory(String subPath) {
		File dir = null;
		File baseDir = getBaseDirectory();
		if (baseDir != null) {
			dir = new File(baseDir, subPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	/**
	 * Parses the string form of the SDK level; any parse failure gives -1.
	 */
	public static int getSdkVersion() {
		String s = Build.VERSION.SDK;
		int v;
		try {
			v = Integer.parseInt(s);
		} catch (Exception e) {
			v = -1;
		}
		return v;
	}
	/**
	 * Flyme 2 及以上版本在竖屏高度上减去 48dp
	 */

	public static int getFlymeAdjustedHeight(Context context, int heightPixels) {

		// The second space-separated token of Build.DISPLAY is split on dots and its first part
		// read as a major version, e.g. "X 3.1.0" gives 3, so 48dp is subtracted.
		if (Build.DISPLAY.contains("Flyme")) {
			try {
				int ver = Integer
						.parseInt((Build.DISPLAY.trim().split(" ")[1]).split("\\.")[0]);
				if (ver >= 2) {
					return heightPixels - DensityUtils.dp2px(context, 48.0F);
				}
			} catch (Exception e) {
			}
		}
		return heightPixels;
	}

	public UserPreferences getUserSettings() {
		return this.userSettings;
	}

	/**
	 * Calls the hidden SystemProperties.get by reflection; the receiver is ignored since the
	 * method is static, and any failure yields null.
	 */
	public static String getSerialNumber() {
		String serial = null;

		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception ignored) {
		}

		return serial;
	}

	/**
	 * The stored ID is trusted while it passes isInvalidDeviceId; "errorDeviceId" is the default
	 * when none is stored and is itself rejected.
	 */
	public String getDeviceId2() {
		String uid = getUserSettings().getDeviceId(context, "errorDeviceId");

		// 初始化读取到的DeviceId
		if (isInvalidDeviceId(uid)) {
			uid = null;
			if (XXPermissions.isHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				TelephonyManager tm = getTelephonyManager();
				if (tm != null) {
					uid = tm.getDeviceId();
				}
			}
			if (isInvalidDeviceId(uid)) {
				uid = getSerialNumber();
				if (isInvalidDeviceId(uid)) {
					uid = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
					if (isInvalidDeviceId(uid)) {
						uid = removeColons(getMacAddress());
						if (isInvalidDeviceId(uid)) {
							uid = UUID.randomUUID().toString().replace("-", "");
						}
					}
				}
			}
			// Persisting the chosen ID means later calls return it without repeating the fallback
			// chain.
			userSettings.setDeviceId(context, uid);
		}
		return uid;
	}

	/**
	 * Returns an empty string without READ_PHONE_STATE, when no telephony manager exists, when the
	 * device ID is null, or when the call throws.
	 */
	public String getPhoneIMEI() {
		String phoneIMEI = "";
		try {
			if (XXPermissions.isHasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
				TelephonyManager tm = getTelephonyManager();
				if (tm != null) {
					phoneIMEI = tm.getDeviceId();
					if (phoneIMEI == null) {
						phoneIMEI = "";
					}
				}
			}
			return phoneIMEI;
		} catch (Exception ex) {
			LogUtils.e("SystemManagers", "getPhoneIMEI error ", ex);
			return phoneIMEI;
		}
	}

	/**
	 * Any exception is logged and an empty string returned; a null ANDROID_ID also yields an empty
	 * string.
	 */
	public String getAndroidId() {
		String androidId = "";
		try {
			String android_id = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
			if (android_id != null) {
				androidId = android_id;
			}
			return androidId;
		} catch (Exception ex) {
			LogUtils.e("SystemManagers", "getAndroidID error ", ex);
			return androidId;
		}
	}

	/**
	 * Null passes through so isInvalidDeviceId can reject it.
	 */
	private String removeColons(String mac) {
		return mac == null ? null : mac.replace(":", "");
	}

	// 过短、占位值、unknow 开头或由同一字符（可夹杂 0）组成的 ID 视为无效
	private static boolean isInvalidDeviceId(String id) {
		// Fewer than 8 characters is invalid, e.g. "1234567".
		if (id == null || id.length() < 8) {
			return true;
		}
		if (id.equals("errorDeviceId") || id.equals("DeviceId")) {
			return true;
		}
		if (id.indexOf("unknow") == 0) {
			return true;
		}
		// After the other checks, the ID is invalid if every character is '0' or equal to the
		// first one: "00000000" and "a0a0a0a0" are rejected, "a0a0a0ab" is accepted at 'b'.
		char c = id.charAt(0);
		for (int i = 0; i < id.length(); i++) {
			char tc = id.charAt(i);
			if (tc != '0' && tc != c) {
				return false;
			}
		}
		return true;
	}
}
