/*
 * Turns card status results from the lock library into messages for the host's handler. Listed
 * status codes map to fixed message numbers: two of them carry a text for display, and one carries
 * a number decoded from the second byte array. Other codes are only logged.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.os.Message;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.brarolia.library.api.OnCardStatusCallback;

class CardStatusCallback implements OnCardStatusCallback {
    final UnlockJsApi host;

    CardStatusCallback(UnlockJsApi unlockJsApi) {
        this.host = unlockJsApi;
    }

    @Override
    public void onCardStatusCallback(int i, String s, int i2, int i3, byte[] bArr, byte[] bArr2) {
        LogUtils.logDebug("UnlockJsApi", "cardStatus  onCardStatusCallback  status:" + i + "   message:" + s + "   cardId:" + i2 + "    keyCount:" + i3);
        // A new Message is built on every callback but is sent only by the branches that fill it;
        // the rest send empty messages.
        Message message = new Message();
        switch (i) {
            case -27:
                this.host.handler.sendEmptyMessage(1);
                break;
            case -26:
                // The host converts the second byte array to an int, which is sent as arg1 with
                // what 14.
                int value = this.host.bytesToInt(bArr2);
                message.what = 14;
                message.arg1 = value;
                this.host.handler.sendMessage(message);
                break;
            case -25:
                this.host.handler.sendEmptyMessage(1);
                break;
            case -13:
                this.host.handler.sendEmptyMessage(11);
                break;
            case -12:
                message.what = 0;
                message.obj = "卡未知或已被其他厂商使用";
                this.host.handler.sendMessage(message);
                break;
            case -11:
                message.what = 0;
                message.obj = "无卡";
                this.host.handler.sendMessage(message);
                break;
            // Statuses not listed here, including 0, send nothing to the handler.
            default:
                break;
        }
    }
}
