/*
 * Builds the identifying headers for API calls from device and app values fixed at construction,
 * plus a token and an optional signing key and salt set later. The constructor fills a header map
 * once, with one x-digest. applyHeaders instead writes the fields straight onto each request and
 * computes a fresh x-digest every time. getSignParams builds timestamped sign parameters, using
 * sha1Hex and bytesToHex.
 */
package com.dormevio.zhiyue.android.utils.http;

import android.os.Build;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.DigestUtil;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class ApiHeaders implements RequestHeaders, Serializable {

	/**
	 * Header values built in the constructor; only setToken changes it afterwards, and getHeaders
	 * returns this same instance.
	 */
	private HashMap<String, String> headers;

	private String app;
	private String device;
	private String imei;
	private String androidId;

	private String serialNumber;
	private String ver;
	private String portal;
	private String appVersion;
	private String token;

	/**
	 * Read only by getSignParams; while either one is blank, no sign parameters are produced.
	 */
	private String app_key;
	private String salt;

	private String pkgName;// 包名

	private String targetSdkVersion;

	/**
	 * Yields timestamp_short_hash, where short is the first eight characters of the hash of
	 * deviceId, so that hash must be at least eight characters long. For time T and a device hash
	 * starting a1b2c3d4, the result is T_a1b2c3d4_ followed by the hash of pkg_T_a1b2c3d4, so the
	 * value differs on each call.
	 */
	private String buildDigest(String deviceId, final String pkg) {
		final long timestamp = System.currentTimeMillis();
		final String shortDeviceId = DigestUtil.hash(deviceId).substring(0, 8);
		return timestamp + "_" + shortDeviceId + "_" + DigestUtil.hash(pkg + "_" + timestamp + "_" + shortDeviceId);
	}

	public ApiHeaders(String app, String device, String imei, String androidId, String serialNumber, String ver, String portal, String appVersion) {
		this.app = app;
		this.device = device;
		this.imei = imei;
		this.androidId = androidId;
		this.serialNumber = serialNumber;
		this.ver = ver;
		this.portal = portal;
		this.appVersion = appVersion;
		this.token = null;

		pkgName = ZhiyueApplication.getInstance().getString(R.string.pkgName);

		this.headers = new HashMap<String, String>(3);
		headers.put("app", app);
		headers.put("device", device);
		headers.put("imei", imei);
		headers.put("androidID", androidId);
		headers.put("serialNumber", serialNumber);
		headers.put("ver", ver);
		headers.put("pkg", pkgName);
		headers.put("x-digest", this.buildDigest(device,pkgName));

		// portal is added only when non-null, and cuttOs only when the platform release string is
		// not blank.
		if (portal != null)
			headers.put("portal", portal);
		if (StringUtils.isNotBlank(android.os.Build.VERSION.RELEASE))
			headers.put("cuttOs", android.os.Build.VERSION.RELEASE);
		headers.put("appVersion", appVersion);

		// If reading the target SDK fails, the exception is ignored, targetSdkVersion stays null
		// and the map gets no entry for it.
		try {
			targetSdkVersion = ZhiyueApplication.getInstance().getApplicationInfo().targetSdkVersion + "";

			headers.put("targetSdkVersion", targetSdkVersion);
		} catch (Exception e) {
		}

		try {
			LogUtils.logDebug("SnsAuthHandler","WebviewHeader : "+headers);
		}catch (Exception e){

		}
	}

	/**
	 * Keeps the header map in step with the field: a null token removes the entry rather than
	 * storing null.
	 */
	public void setToken(String token) {
		this.token = token;
		if (token != null)
			headers.put("token", token);
		else
			headers.remove("token");
	}

	@Override
	public String getToken() {
		return token;
	}

	@Override
	public String getDevice() {
		return device;
	}

	public String getApp_key() {
		return app_key;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	/**
	 * Changes only the field read by applyHeaders; the header map keeps the portal given to the
	 * constructor.
	 */
	public void setPortal(String portal) {
		this.portal = portal;
	}

	/**
	 * addHeader appends, so applying to the same request twice duplicates headers. A non-blank
	 * token goes out under both token and X-OC-SESSION, and a non-blank newToken goes out as Sign.
	 */
	@Override
	public void applyHeaders(final HttpUriRequest request, String newToken) {
		request.addHeader("app", this.app);
		request.addHeader("device", this.device);
		request.addHeader("imei", this.imei);
		request.addHeader("androidID", this.androidId);
		request.addHeader("serialNumber", this.serialNumber);
		request.addHeader("ver", this.ver);
		request.addHeader("x-digest" , this.buildDigest(device, pkgName));

		if (StringUtils.isNotBlank(portal)) {
			request.addHeader("portal", portal);
		}

		if (StringUtils.isNotBlank(token)) {
			request.addHeader("token", token);
			request.addHeader("X-OC-SESSION", token);
		}

		if (StringUtils.isNotBlank(newToken)) {
			request.addHeader("Sign", newToken);
		}
		request.addHeader("X-Oc-Merchant-Id", "YOUR_MERCHANT_ID");
		request.addHeader("appVersion", appVersion);
		request.addHeader("pkg", pkgName);
		request.addHeader("targetSdkVersion", targetSdkVersion);
	}

	@Override
	public List<NameValuePair> getSignParams(){
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// The sign and the timestamp parameter share one timestamp string; with app_key k, salt s
		// and time T, the sign is the SHA-1 hex of k:s:T.
		if (StringUtils.isNotBlank(app_key) && StringUtils.isNotBlank(salt)) {
			String timestamp = Long
					.toString(System.currentTimeMillis());
			String sign = ApiHeaders.sha1Hex(app_key + ":" + salt + ":"
					+ timestamp);
			paramList.add(new BasicNameValuePair("sign", sign));
			paramList.add(new BasicNameValuePair("app_key", app_key));
			paramList.add(new BasicNameValuePair("timestamp", timestamp));
		}

		return paramList;
	}

	/**
	 * sha1加密
	 */
	public static String sha1Hex(String s) {
		MessageDigest md = null;
		byte[] digest = null;
		try {
			md = MessageDigest.getInstance("SHA-1");

			// getBytes without a charset uses the platform default encoding, which the digest
			// depends on.
			md.update(s.getBytes());
			digest = md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return bytesToHex(digest);
	}


	/**
	 * 字节转换成16进制字符串
	 */
	public static String bytesToHex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF maps the signed byte to 0 to 255, and single digits get a leading
			// zero: byte -1 gives ff and byte 10 gives 0a, so a 20-byte SHA-1 becomes 40
			// characters.
			stmp = (Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		return hs;
	}

	@Override
	public HashMap<String, String> getHeaders() {
		return headers;
	}

}
