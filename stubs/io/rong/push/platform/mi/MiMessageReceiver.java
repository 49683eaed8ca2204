// Stand-in for RongCloud's Xiaomi push receiver: no push service; it hands each broadcast's "message" extra (a MiPushMessage or MiPushCommandMessage) to the callback that the action names.
package io.rong.push.platform.mi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * Picks the callback by an exact match on the action string. A null action becomes "null" and
 * falls to default. Each callback body is empty, so only a subclass's override acts.
 */
public class MiMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_PASS_THROUGH = "io.rong.push.mi.PASS_THROUGH";
    public static final String ACTION_ARRIVED = "io.rong.push.mi.ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.mi.CLICKED";
    public static final String ACTION_COMMAND = "io.rong.push.mi.COMMAND";
    public static final String ACTION_REGISTER = "io.rong.push.mi.REGISTER";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        String action = String.valueOf(intent.getAction());
        switch (action) {
            case ACTION_PASS_THROUGH:
                onReceivePassThroughMessage(context, (MiPushMessage) message);
                break;
            case ACTION_ARRIVED:
                onNotificationMessageArrived(context, (MiPushMessage) message);
                break;
            case ACTION_CLICKED:
                onNotificationMessageClicked(context, (MiPushMessage) message);
                break;
            case ACTION_COMMAND:
                onCommandResult(context, (MiPushCommandMessage) message);
                break;
            case ACTION_REGISTER:
                onReceiveRegisterResult(context, (MiPushCommandMessage) message);
                break;
            default:
                break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
