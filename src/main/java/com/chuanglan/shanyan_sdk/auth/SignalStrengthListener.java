package com.chuanglan.shanyan_sdk.auth;

import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * Keeps the monitor's mobile signal reading (dBm and the cell's signal description) up to date.
 */
class SignalStrengthListener extends PhoneStateListener {
    final SignalMonitor monitor;

    SignalStrengthListener(SignalMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // API 29 added getCellSignalStrengths; before it only the GSM reading is used.
        if (Build.VERSION.SDK_INT >= 29) {
            // Only the first cell is read; an empty list leaves the previous reading unchanged.
            for (CellSignalStrength cell : signalStrength.getCellSignalStrengths()) {
                monitor.dbmValue = cell.getDbm();
                monitor.cellInfo = cell.toString();
                return;
            }
        } else {
            // GSM reports the strength in ASU: dBm = 2 * ASU - 113.
            monitor.dbmValue = 2 * signalStrength.getGsmSignalStrength() - 113;
            monitor.cellInfo = signalStrength.toString();
        }
    }
}
