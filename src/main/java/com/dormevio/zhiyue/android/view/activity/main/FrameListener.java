package com.dormevio.zhiyue.android.view.activity.main;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;

/**
 * Told when a channel's list shows new data, for example to show the page's floating extras.
 */
public interface FrameListener {
    /**
     * CardFrameEvent calls this after the page's cards, ads included, are set in the list.
     */
    void onDataChanged(CardLink cardLink);
}
