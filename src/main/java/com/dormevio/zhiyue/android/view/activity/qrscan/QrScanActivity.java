package com.dormevio.zhiyue.android.view.activity.qrscan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.intent.QrScanLauncher;

/**
 * The QR scan screen in its plainest form: it shows its title and takes the text that the
 * camera's scanner decodes (onScanned; the camera is a device that is not rebuilt). Started for
 * a result it returns the text under "result"; otherwise a web address opens in the browser.
 */
public class QrScanActivity extends ZhiyueActivity {

    String urlBase;
    String fromSource;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        // Only whether a URL base exists matters below; it goes to parseUrl as a flag.
        urlBase = QrScanLauncher.getQrUrlBase(getIntent());
        fromSource = QrScanLauncher.getQrFromSource(getIntent());
        // Without a title in the intent, the default title shows.
        String title = QrScanLauncher.getQrTitle(getIntent());
        ((TextView) findViewById(R.id.qr_scan_title)).setText(title == null ? getString(R.string.qr_scan_title) : title);
    }

    public void onScanned(String content) {
        // getCallingActivity is non-null only when the screen was started for a result.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", content));
        } else {
            QrScanLauncher.UrlParseResult result = QrScanLauncher.parseUrl(content, urlBase != null);
            // Only a normal web address opens; any other kind of value is shown as a toast.
            if (result.getUrlType() == QrScanLauncher.UrlType.NORMAL_URL) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getUrlValue())));
            } else {
                ToastUtils.showMessage(this, result.getUrlValue());
            }
        }
        // Finishes in every case, so each screen takes one scan.
        finish();
    }
}
