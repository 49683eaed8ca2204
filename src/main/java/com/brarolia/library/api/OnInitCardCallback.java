package com.brarolia.library.api;

/**
 * The outcome of initialising a card.
 */
public interface OnInitCardCallback {

    /**
     * Serves both EdenApi.initCard and EdenApi.initCardPartly.
     */
    void onInitCardCallback(int state, String msg);
}
