/*
 * Answers a page's query for the device state named by its first parameter. execute2 dispatches on
 * that action. bluetooth and gps read the current state and send one value back through
 * callBackToJs, while wifi, push and unknown actions send nothing. Any exception, such as
 * switching on a null action, is caught and logged without a reply.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.utils.LogUtils;

public class StateJsApi extends JsApiBase {

	Activity activity;
	WebView webView;
	
	public StateJsApi(Activity activity, WebView webView) {
		super("state", apiVersion);
		this.activity = activity;
		this.webView = webView;
	}

	/**
	 * The field is static, so its value is already set when the constructor passes it to the super
	 * call.
	 */
	static int apiVersion = 1;
    
    public String getAction() {
    	return getParamWithoutQuery(0);
    }
    
	@Override
	public void execute2() {
		try {
			LogUtils.logDebug("StateJsApi", "doJsApi : " + getAction());
			switch (getAction()) {
			case "wifi":
				break;
			case "bluetooth":
				checkBluetoothState();
				break;
			case "gps":
				checkGpsState();
				break;
			case "push":
				break;	
			default:
				break;	
			}
		} catch (Exception e) {
			LogUtils.logErrorWithTrace("StateJsApi", "doJsApi error ", e);
		}
	}
	
	private void checkBluetoothState() {
		try {
			// Bluetooth replies -1 when the device has no adapter, 1 when Bluetooth is on and 0
			// when it is off.
			String val = "0";
			
			//得到蓝牙管理器   	
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();   	
			if (bluetoothAdapter == null) {    		
				val = "-1";   	
			} else if (bluetoothAdapter.isEnabled()) { 
				val = "1";
			} 
			
			LogUtils.logDebug("StateJsApi", "bluetoothState val : " + val);
			
			callBackToJs(this.webView, val);
		} catch (Exception e) {
			LogUtils.logErrorWithTrace("StateJsApi", "bluetoothState error ", e);
		}

	}
	
	private void checkGpsState() {
		try {
			String val = "1";
			LocationManager locationManager = (LocationManager) this.activity.getSystemService(Context.LOCATION_SERVICE);
			// 判断GPS或网络定位是否开启
			boolean GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean NetWorkStatus = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// Location counts as available (value 1) if either GPS or network location is on; the
			// value is 0 only when both are off.
			if (!GpsStatus && !NetWorkStatus) {
				val = "0";
			}
			
			LogUtils.logDebug("StateJsApi", "gpsState val : " + val);
			
			callBackToJs(this.webView, val);
		} catch (Exception e) {
			LogUtils.logErrorWithTrace("StateJsApi", "gpsState error ", e);
		}
	}
	
}
