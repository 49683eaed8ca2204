/*
 * Stand-in for ImmersionBar's BarHide (a status-bar helper that no registry serves under this
 * package): which system bars an ImmersionBar hides.
 */
package com.gyf.barlibrary;

/**
 * ImmersionBar's enum has more values.
 */
public enum BarHide {
    /** Hide the status bar and the navigation bar. */
    FLAG_HIDE_BAR
}
