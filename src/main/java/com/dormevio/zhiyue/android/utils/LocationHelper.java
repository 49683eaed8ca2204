/*
 * Obtains a one-shot device location through the AMap SDK and hands it to a LocationCallback,
 * reusing a recent cached fix before asking for a new one. The constructor sets up the client
 * either at once or after location permission is granted. startLocation then weighs the SDK's last
 * known fix against the fix stored in the shared ZhiyueModel, and starts the SDK only when neither
 * is usable. New fixes arrive in onLocationChanged, which saves successful ones to the model and,
 * when city lookup is on, asks the server for the fix's area id. release ends the client and drops
 * the callback.
 */
package com.dormevio.zhiyue.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationClientOption.GeoLanguage;
import com.amap.api.location.AMapLocationListener;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.hjq.permissions.XXPermissions;

import java.security.MessageDigest;
import java.util.Locale;

public class LocationHelper implements AMapLocationListener {

    /**
     * How old a fix may be and still be reused without a new request: 15 * 60 * 1000 = 900000 ms,
     * measured from the fix's own time.
     */
    private static long cacheValidMillis = 15 * 60 * 1000;

    private LocationCallback callback;
    /**
     * Set only by startLocationWithCityLookup and read in lookupCity, so a plain startLocation
     * keeps whatever value was set last.
     */
    private boolean cityLookupEnabled = false;

    /**
     * Null until initLocation runs, and null again after release. startLocation and stopLocation
     * call it inside try blocks, so a null client ends in a logged exception rather than a crash.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption clientOption = null;

    public LocationHelper(final Activity activity) {
        // Apps targeting below API 23 get location permissions at install time, so the client is
        // set up directly. Otherwise setup waits for the runtime request, and initLocation never
        // runs if it is denied.
        if (activity.getApplicationInfo().targetSdkVersion < 23 /*Build.VERSION_CODES.M*/) {
            initLocation(activity);
        } else {
            XXPermissions.with(activity)
                    .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                    .request(new LocationPermissionCallback(this, activity));
        }
    }

    /**
     * Hex SHA-1 of the app's first signing certificate. It is static, so it is computed once per
     * process and shared by all instances.
     */
    private static String signatureSha1;

    /**
     * The key comes from the application first, and from the amap_api_key string resource only
     * when that is blank. A resource value that is blank or the literal "null" sets no key at all.
     * Whichever key is found goes to the location client, the 2D map and the search services
     * before the client below is created.
     */
    final void initLocation(Activity activity) {
         /*以下代码为设置key*/
        String apiKey = ZhiyueApplication.getInstance().getAmapApiKey();
        if (StringUtils.isNotBlank(apiKey)) {
            LogUtils.logDebug("LocationManagerZhiyue", "initLocation startup setApiKey");
            // 在使用定位之前设置apikey
            AMapLocationClient.setApiKey(apiKey);
            // Android Map 2D
            com.amap.api.maps2d.MapsInitializer.setApiKey(apiKey);

            com.amap.api.services.core.ServiceSettings.getInstance().setApiKey(apiKey);
        } else {
            String configApiKey = activity.getString(R.string.amap_api_key);
            if (StringUtils.isNotBlank(configApiKey) && !"null".equals(configApiKey)) {
                LogUtils.logDebug("LocationManagerZhiyue", "initLocation configs setApiKey");

                // 在使用定位之前设置apikey
                AMapLocationClient.setApiKey(configApiKey);
                // Android Map 2D
                com.amap.api.maps2d.MapsInitializer.setApiKey(configApiKey);

                com.amap.api.services.core.ServiceSettings.getInstance().setApiKey(configApiKey);
            }
        }

        locationClient = new AMapLocationClient(activity.getApplicationContext());
        clientOption = createClientOption();
        locationClient.setLocationOption(clientOption);
        // This helper is the listener, so every SDK result goes through onLocationChanged.
        locationClient.setLocationListener(this);

        computeSignatureSha1(activity);
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing once the hash is known. Any failure is only logged and leaves the field blank,
     * so a later call tries again.
     */
    public static void computeSignatureSha1(Context context) {
        try {
            if (StringUtils.isBlank(signatureSha1)) {
                PackageInfo packageInfo = null;
                packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(),
                        PackageManager.GET_SIGNATURES);

                Signature[] signatures = packageInfo.signatures;

                // Only the first signature is hashed.
                byte[] cert = signatures[0].toByteArray();
                MessageDigest md = MessageDigest.getInstance("SHA1");
                byte[] publicKey = md.digest(cert);
                StringBuffer hexString = new StringBuffer();
                for (int i = 0; i < publicKey.length; i++) {
                    // Each byte is masked to 0..255, written as uppercase hex, padded to two
                    // digits and followed by a colon. For example, bytes 0x0A and 0xFF give
                    // "0A:FF:", and the substring below drops the last colon to leave "0A:FF".
                    String appendString = Integer.toHexString(0xFF & publicKey[i])
                            .toUpperCase(Locale.US);
                    if (appendString.length() == 1) {
                        hexString.append("0");
                    }
                    hexString.append(appendString + ":");
                }


                String sha1 = hexString.toString();
                signatureSha1 = sha1.substring(0, sha1.length() - 1);

                LogUtils.logDebug("LocationManagerZhiyue", "SHA1: " + signatureSha1);

            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("LocationManagerZhiyue", "getSHA1  error ", e);
        }

    }

    /**
     * Builds a high-accuracy request without address data, with setOnceLocation true so the client
     * delivers a single result and then stops.
     */
    private AMapLocationClientOption createClientOption() {
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        clientOption.setLocationMode(AMapLocationMode.Hight_Accuracy);

        // 设置是否需要显示地址信息
        clientOption.setNeedAddress(false);
        // 设置定位间隔,单位毫秒
        clientOption.setInterval(2000);
        // 设置定位超时时间，单位毫秒
        clientOption.setHttpTimeOut(5000);

        clientOption.setGpsFirst(false);
        clientOption.setOnceLocation(true);
        clientOption.setOnceLocationLatest(false);
        AMapLocationProtocol aMapLocationProtocol = null;
        aMapLocationProtocol = AMapLocationProtocol.HTTP;
        // This setter is static, so the protocol applies to every AMapLocationClientOption in the
        // process, not only this one.
        AMapLocationClientOption.setLocationProtocol(aMapLocationProtocol);
        clientOption.setSensorEnable(false);
        clientOption.setWifiScan(true);
        clientOption.setLocationCacheEnable(true);
        clientOption.setGeoLanguage(GeoLanguage.DEFAULT);

        return clientOption;
    }

    /**
     * The flag stays as set here for later plain startLocation calls.
     */
    public void startLocationWithCityLookup(boolean lookupCity) {
        cityLookupEnabled = lookupCity;
        startLocation();
    }

    public void startLocation() {
        try {
            AMapLocation currLocation = locationClient.getLastKnownLocation();
            // The SDK's own cached fix is offered first. A new request starts only when
            // tryUseLocation finds neither that fix nor the model's stored fix fresh enough.
            if (!tryUseLocation(currLocation)) {
                locationClient.setLocationOption(clientOption);
                locationClient.startLocation();
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("LocationManagerZhiyue", "startLocation error ", e);
        }

    }

    public void stopLocation() {
        try {
            locationClient.stopLocation();
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("LocationManagerZhiyue", "stopLocation error ", e);
        }
    }

    /**
     * A second call does nothing because the client is then null. Afterwards no callbacks are
     * delivered, and initLocation must run again before locating works.
     */
    public void release() {
        try {
            if (locationClient != null) {
                locationClient.onDestroy();
                locationClient = null;
                clientOption = null;
                callback = null;
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("LocationManagerZhiyue", "stopLocation error ", e);
        }

    }

    /**
     * The coordinates are sent as "longitude,latitude", so 116.4 and 39.9 give "116.4,39.9",
     * together with the fix's city name. CityLookupCallback handles the reply.
     */
    private void lookupCity(AMapLocation location) {
        if (cityLookupEnabled) {
            ZhiyueApplication application = ZhiyueApplication.getInstance();
            ZhiyueModel model = application.getZhiyueModel();
            model.getBigcityArea(application, location.getLongitude() + "," + location.getLatitude(),
                    location.getCity(),
                    new CityLookupCallback(this, model));
        }
    }

    /**
     * location is the SDK's cached fix and currLocation is the model's stored fix. Example: model
     * fix at minute 0 and SDK fix at minute 5. At minute 12 the SDK fix is newer, error-free and
     * under 15 minutes old, so it is used. At minute 21 both fixes are over 15 minutes old and the
     * method returns false.
     */
    private boolean tryUseLocation(AMapLocation location) {
        LogUtils.logDebug("LocationManagerZhiyue", "tryUpdateLocationResult start");
        try {
            AMapLocation currLocation = this.getLastKnownLocation();
            // Both-null is the only early return. The other two null cases only log and then fall
            // through to the checks.
            if (location == null && currLocation == null) {
                LogUtils.logDebug("LocationManagerZhiyue", "tryUpdateLocationResult location == null && currLocation==null");
                return false;
            } else if (location == null) {
                LogUtils.logDebug("LocationManagerZhiyue", "tryUpdateLocationResult location == null");
            } else if (currLocation == null) {
                LogUtils.logDebug("LocationManagerZhiyue", "tryUpdateLocationResult currLocation == null");
            }


            // This branch needs currLocation, so an SDK fix alone is never reused when the model
            // holds nothing. A new request starts instead.
            if (currLocation != null && location != null && location.getTime() > currLocation.getTime()
                    && location.getErrorCode() == 0 && location.getTime() + cacheValidMillis > System.currentTimeMillis()) {
                LogUtils.logDebug("LocationManagerZhiyue", "tryUpdateLocationResult location 比缓存结果新");
                if (callback != null) {
                    // A reused fix is only passed to the callback. It is not saved to the model
                    // and no city lookup is sent.
                    callback.onLocationChanged(location);
                }
                return true;
            } else if (currLocation != null && currLocation.getErrorCode() == 0
                    && currLocation.getTime() + cacheValidMillis > System.currentTimeMillis()) {
                LogUtils.logDebug("LocationManagerZhiyue", "tryUpdateLocationResult currLocation 缓存结果在有效期内");
                if (callback != null) {
                    callback.onLocationChanged(currLocation);
                }
                return true;
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("LocationManagerZhiyue", "tryUpdateLocationResult error ", e);
        }
        LogUtils.logDebug("LocationManagerZhiyue", "tryUpdateLocationResult return false");
        return false;
    }

    /**
     * Returns null when the application has no model yet.
     */
    private AMapLocation getLastKnownLocation() {
        AMapLocation lastKnownLocation = null;
        ZhiyueApplication application = ZhiyueApplication.getInstance();
        ZhiyueModel model = application.getZhiyueModel();
        if (model != null) {
            lastKnownLocation = model.getLocation();
        }

        return lastKnownLocation;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        try {
            if (aMapLocation == null) {
                LogUtils.logDebug("LocationManagerZhiyue", "onLocationChanged location==null return");
                return;
            }

            // The lookup runs before the error check, so when it is enabled it is also sent for
            // failed fixes.
            lookupCity(aMapLocation);
            StringBuffer sb = new StringBuffer();
            if (aMapLocation.getErrorCode() == 0) {
                // Only successful fixes are stored, which makes them the model's candidate on the
                // next tryUseLocation.
                ZhiyueApplication.getInstance().getZhiyueModel().setLocation(aMapLocation);
                sb.append("定位成功 -- ");
                sb.append(" 定位类型: " + aMapLocation.getLocationType());
                sb.append(" | 经    度    : " + aMapLocation.getLongitude());
                sb.append(" | 纬    度    : " + aMapLocation.getLatitude());
                sb.append(" | 精    度    : " + aMapLocation.getAccuracy() + "米");
                if (callback != null) {
                    callback.onLocationChanged(aMapLocation);
                }
            } else {
                //定位失败
                sb.append("定位失败 -- ");
                sb.append(" 错误码:" + aMapLocation.getErrorCode());
                sb.append(" | 错误信息:" + aMapLocation.getErrorInfo());
                sb.append(" | 错误描述:" + aMapLocation.getLocationDetail());
                if (callback != null) {
                    // Failures reach the callback as null, so implementations must accept null.
                    callback.onLocationChanged(null);
                }
            }
            LogUtils.logDebug("LocationManagerZhiyue", "onLocationChanged ： " + sb.toString());
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("LocationManagerZhiyue", "onLocationChanged error ", e);
        }
    }

    /**
     * Receives either a usable fix or null when the SDK reports an error.
     */
    public interface LocationCallback {
        public void onLocationChanged(AMapLocation location);
    }
}
