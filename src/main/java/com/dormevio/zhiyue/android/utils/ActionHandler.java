package com.dormevio.zhiyue.android.utils;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;

/**
 * Carries out an action that a screen was given to do later (after a follow, for example): the
 * action is a link, opened as a page's "jump" opens it.
 */
public class ActionHandler {

    final Activity activity;

    public ActionHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * The link opens with the activity given at construction, which this handler keeps for its
     * whole life.
     */
    public void handle(AdLinkOpener.LinkMeta action) {
        AdLinkOpener.open(activity, action);
    }
}
