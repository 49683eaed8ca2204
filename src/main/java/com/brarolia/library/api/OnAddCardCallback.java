package com.brarolia.library.api;

/**
 * The outcome of issuing cards for the given rooms; 0 once every card is written.
 */
public interface OnAddCardCallback {

    /**
     * Any status other than 0 means not every room's card was written.
     */
    void onAddCardCallback(int status, String message);
}
