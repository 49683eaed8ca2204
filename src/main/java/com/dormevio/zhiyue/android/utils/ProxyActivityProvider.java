/*
 * Switches the launcher entry points: it disables each mapped city component, makes sure the main
 * component is enabled, then records in user settings that the switch was done. Component names
 * come from a JSON string resource, chosen by the subAppIcons flag, which loadCityMap parses into
 * cityMap and turns into componentMap. switchIcon sets the flag before the first load, and the
 * maps stay cached in static fields for later calls.
 */
package com.dormevio.zhiyue.android.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Switches the launcher icon: disables the city activity aliases and enables the main one.
 */
public class ProxyActivityProvider {

    /**
     * Parsed from the JSON resource: keys are city keys and values nested maps; only the keys are
     * used here.
     */
    public static Map<String, Map<String, String>> cityMap;
    /**
     * City key to component class name, filled only by loadCityMap.
     */
    public static Map<String, String> componentMap;
    // 为true时使用子平台图标列表
    public static boolean subAppIcons = false;

    // 切换图标
    public static void switchIcon(Activity context, boolean isSubApp) {

        try {
            // Once the switch is recorded, every later call returns here, so the full sequence
            // completes at most once.
            if (ZhiyueApplication.getInstance().getUserSettings().isSwitchIconToMain()) {
                LogUtils.logDebug("CityAloneUtil", "switchIconToMain getSwitchIconToMain is true");
                return;
            }
            // Devices matched by this device check return early without recording the switch.
            if (DeviceUtils.isOppo()) {
                LogUtils.logDebug("CityAloneUtil", "switchIcon isOppo return");
                return;
            }

            subAppIcons = isSubApp;
            // The maps load only while cityMap is null, so the isSubApp value of the loading call
            // decides which resource is read.
            if (cityMap == null) {
                loadCityMap(context);
            }

            // With no usable mapping nothing is switched and the setting stays unrecorded, so a
            // later call tries again.
            if (cityMap == null || componentMap == null || cityMap.size() == 0 || componentMap.size() == 0) {
                return;
            }
            PackageManager packageManager = context.getPackageManager();
            for (Entry<String, String> entry : componentMap.entrySet()) {
                try {
                    LogUtils.logDebug("CityAloneUtil", "for setComponentEnabledSetting  : " + entry.getValue());
                    // The main component is skipped so it is never disabled, even if the map
                    // yields its name.
                    if (getMainComponentName().equals(entry.getValue())) {
                        continue;
                    }
                    ComponentName name = new ComponentName(context, entry.getValue());
                    // Reading the current state first avoids a redundant set call for components
                    // already disabled.
                    if (packageManager.getComponentEnabledSetting(name) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                        packageManager.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        LogUtils.logDebug("CityAloneUtil", " setComponentEnabledSetting  : " + PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
                    } else {
                        LogUtils.logDebug("CityAloneUtil", " needless setComponentEnabledSetting  ");
                    }
                } catch (Exception e) {
                    // A failure on one component is logged and the loop goes on to the rest.
                    LogUtils.logErrorWithTrace("CityAloneUtil", "switchIcon error ", e);
                }

            }

            ComponentName mainIcon = new ComponentName(context, getMainComponentName());
            // The main component is enabled only after the city components have been handled.
            if (packageManager.getComponentEnabledSetting(mainIcon) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                LogUtils.logDebug("CityAloneUtil", " setComponentEnabledSetting  mainIcon on : " + getMainComponentName());
                packageManager.setComponentEnabledSetting(mainIcon, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            } else {
                LogUtils.logDebug("CityAloneUtil", " needless setComponentEnabledSetting mainIcon on");
            }
            // Recorded only when the sequence reaches this point without an outer exception.
            ZhiyueApplication.getInstance().getUserSettings().setSwitchIconToMain();

            LogUtils.logDebug("CityAloneUtil", "-----------------------switchIcon end-------------------------------");
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("CityAloneUtil", "CityAloneUtil switchIcon error ", e);
        }

    }

    private static void loadCityMap(Context context) {
        if (context == null) {
            return;
        }
        String cityStr;
        
        if (subAppIcons) {
            cityStr = context.getResources().getString(R.string.sub_app_icons);
        } else {
            cityStr = context.getResources().getString(R.string.cityarea);
        }
        // A blank resource or the literal text null means no mapping, and both maps stay null.
        if (StringUtils.isNotBlank(cityStr) && !cityStr.equals("null")) {
            JsonParser jp = new JsonParser();
            try {

                // Raw cast: the parser's result is treated as a map of string keys to nested
                // string maps.
                cityMap = (Map) jp.parseMap(cityStr, String.class, Map.class);
                if (cityMap != null) {
                    componentMap = new HashMap<String, String>();
                    for (Entry<String, Map<String, String>> entry : cityMap.entrySet()) {
                        LogUtils.logDebug("CityAloneUtil", "getCityArea  Key = " + entry.getKey() + ", Value = " + entry.getValue());
                        
                        // The name is a fixed prefix, different for sub-app icons, followed by the
                        // key; for key Abc without sub-app icons it is the main component name
                        // with Abc appended.
                        componentMap.put(entry.getKey(), (subAppIcons ? "com.cuttActivityApp" : "com.cuttActivity") + entry.getKey());
                    }

                }
                
            } catch (ApiException e) {
                // On a parse failure cityMap stays null, so the next switchIcon call retries
                // loading.
                LogUtils.logErrorWithTrace("CityAloneUtil", "getCityArea error ", e);
            }
        }

    }

    public static String getMainComponentName() {
        // The same text serves as the prefix loadCityMap uses for non-sub-app component names.
        return "com.cuttActivity";
    }

}
