/*
 * Stand-in for PLDroid ShortVideo's PLFocusListener (a native recording SDK that no registry
 * serves).
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLFocusListener {
    void onManualFocusStart(boolean result);

    void onManualFocusStop(boolean result);

    void onManualFocusCancel();

    void onAutoFocusStart();

    void onAutoFocusStop();
}
