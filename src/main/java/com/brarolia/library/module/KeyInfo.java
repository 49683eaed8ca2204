package com.brarolia.library.module;

/**
 * One key that the lock lists: its code and its property.
 */
public class KeyInfo {

    /**
     * Both fields are written from one entry of the lock's key list.
     */
    private int keyCode;
    private int keyProperty;

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public void setKeyProperty(int keyProperty) {
        this.keyProperty = keyProperty;
    }
}
