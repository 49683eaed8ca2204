/*
 * Bridges a web page to the card library through EdenApi. execute2 dispatches on the first
 * parameter to reload access info, return the last scan result, stop scanning, sync keys, connect
 * to the card reader, query card status or disconnect. Later card steps run as a chain of library
 * callbacks that post to the shared handler, and UnlockJsApiHandler maps those messages to
 * addCard, initCard, initCardPartly or an error report. The library may be absent, so each call
 * into it is skipped when edenApi is null.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoAsInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.brarolia.library.EdenApi;
import com.brarolia.library.api.OnEntryCardReaderModeCallback;
import com.brarolia.library.http.codec.BinaryCodec;
import com.brarolia.library.module.Device;

public class UnlockJsApi extends JsApiBase {

	static int apiVersion = 1;

	Activity activity;
	WebView webView;
	ZhiyueApplication app;
	EdenApi edenApi;
	
	/**
	 * A Handler built with no looper argument binds to the constructing thread's looper, so this
	 * object must be created on a thread that has one.
	 */
	Handler handler = new UnlockJsApiHandler(this);

	public UnlockJsApi(Activity activity, WebView webView) {
		super("as", apiVersion);
		this.activity = activity;
		this.webView = webView;

		this.app = ZhiyueApplication.getApplication();
		this.edenApi = ZhiyueApplication.getEdenApi();
	}

    public String getAction() {
    	return getParamWithoutQuery(0);
    }
    
    public String getSecondParam2() {
    	return getParamWithoutQuery(1);
    }

	@Override
	public void execute2() {
		try {
			LogUtils.logDebug("UnlockJsApi", "doJsApi : " + getAction());
			// Switching on a null action throws; the catch below turns that, and any other
			// failure, into a log entry with no reply to the page.
			switch (getAction()) {
			case "reload":
				reloadAsInfo();
				break;	
			case "scan":				
				// This case does not start a scan; it returns whatever result the app's device
				// scanner already holds.
				String val = app.getDeviceScanner().getScanResult();
				callBackToJs(this.webView, val);
				break;	
			case "stopScan":
				if (edenApi != null) {
					edenApi.stopScanDevice();
				}
				break;	
			case "syncKey":
				syncUserKeys(); 
				break;
			case "prepareAuth":
				prepareAuth();   
				break;
			case "authCard":
				authCard();  
				break;
			case "stopAuth":
				stopAuth();  
				break;
			default:
				break;	
			}
		} catch (Exception e) {
			LogUtils.logErrorWithTrace("UnlockJsApi", "doJsApi error ", e);
		}
	}
	
	private void reloadAsInfo() {
		new AsInfoLoadTask(this)
				.setCallback(new ReloadAsInfoCallback(this))
				.execute();
	}
	

    public void syncUserKeys() {
    	try {
    		LogUtils.logDebug("UnlockJsApi", "syncUserKeys");
    		ZhiyueModel zhiyueModel = app.getZhiyueModel();
    		VoAsInfo asInfo = zhiyueModel.getUser().getAsInfo();
    		if (edenApi != null && asInfo != null) {
        		edenApi.syncUserKeys(asInfo.getAccId(), asInfo.getToken(), new UserKeySyncCallback(this));
    		}
    	} catch (Exception e) {
			LogUtils.logErrorWithTrace("UnlockJsApi", "syncUserKeys error ", e);
		}
	}

	private void prepareAuth() {
		LogUtils.logDebug("UnlockJsApi", "prepareAuth  start");
		if (app.getZhiyueModel().getDeviceLekai_cardreader() != null) {
			entryCardReaderMode(app.getZhiyueModel().getDeviceLekai_cardreader(), new EntryCardReaderCallback(this));
		} else {
			LogUtils.logDebug("UnlockJsApi", "prepareAuth  DeviceLekai_cardreader is null");
		}
	}
	
	private void authCard() {
		if (edenApi != null) {
			edenApi.cardStatus(new CardStatusCallback(this));
		}
	}

	private void stopAuth() {
		LogUtils.logDebug("UnlockJsApi", "stopAuth  ");
		try {
			if (edenApi != null) {
	        	edenApi.disConnect(app.getZhiyueModel().getDeviceLekai_cardreader());
	        	edenApi.setOnDisconnectCallback(new DisconnectCallback(this));
			}
		} catch (Exception e) {
			LogUtils.logErrorWithTrace("UnlockJsApi", "stopAuth error ", e);
		}
	}

	public void entryCardReaderMode(Device device, final OnEntryCardReaderModeCallback callback) {
		LogUtils.logDebug("UnlockJsApi", "entryCardReaderMode  start");
		if (edenApi != null) {
			// The connection uses a 10000 ms timeout, and ConnectCallback receives both this
			// object and the caller's callback, such as EntryCardReaderCallback from prepareAuth.
			edenApi.connectDevice(device, 10000L, new ConnectCallback(this, callback));
		}
	}

	public void addCard() {
		if (edenApi != null) {
			// Parameter 1 must hold device ids joined by ';', possibly encoded as %3B; for
			// example, d1%3Bd2 becomes d1;d2 and then the array [d1, d2].
			String str = getSecondParam2();
			str = str.replace("%3B", ";");
			LogUtils.logDebug("UnlockJsApi", "addCard getSecondParam():" + getSecondParam2());
			LogUtils.logDebug("UnlockJsApi", "addCard devices:" + str);
			String[] devices = str.split(";");
			LogUtils.logDebug("UnlockJsApi", "addCard deviceIds length：" + devices.length);
			edenApi.addCard(app.getZhiyueModel().getDeviceLekai_cardreader(), devices, new AddCardCallback(this));
		}
	}

	public void initCard() {
		if (edenApi != null) {
			edenApi.initCard(new InitCardCallback(this));
		}
	}

	public void initCardPartly(int sectorId) {
		if (edenApi != null) {
			edenApi.initCardPartly(sectorId, new InitCardPartlyCallback(this));
		}
	}

	/**
	 * The bytes as a big-endian number: {0x0C, 0x80} gives 3200.
	 */
	int bytesToInt(byte[] bytes) {
		return BinaryCodec.toInt(bytes);
	}

	/**
	 * Returns the index, 0 to 15, of the first set bit; bytes 0x00, 0x20 give 10. It returns 0
	 * both when sector 0 is marked and when no bit is set, and also when a null or too short array
	 * throws before a set bit is found.
	 */
	final int getFirstUsedSector(byte[] secInfo) {
		// bits of the first two bytes mark used sectors, highest bit first
		try {
			for (int k = 0; k < 16; k++) {
				// Shifting by k % 8 moves bit k of that byte into the 0x80 position; sign
				// extension of the byte leaves that mask unaffected.
				boolean used = ((secInfo[k / 8] << (k % 8)) & 0x80) == 0x80;
				if (used) {
					return k;
				}
			}
		} catch (Exception e) {
			LogUtils.logErrorWithTrace("UnlockJsApi", "getFirstUsedSectorWithSectorInfo  error ", e);
		}
		
		return 0;
	}
}
