package com.dormevio.zhiyue.android.view.navigation.config;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.ConversationListActivity;
import com.dormevio.zhiyue.android.view.activity.main.FeedMeta;
import com.dormevio.zhiyue.android.view.navigation.impl.GridMenuNavigator;

/**
 * How a clip opens from the navigation: on a screen of its own (through the navigator), with its
 * header (primary) and its tags (secondary) shown or not.
 */
public class NavigationConfig {

    public static final int VISIBLE = View.VISIBLE;
    public static final int INVISIBLE = View.INVISIBLE;

    final Activity activity;
    final GridMenuNavigator navigator;
    /**
     * The visibilities of the screen's parts, the header (primary) and the tags (secondary) first.
     */
    final int[] visibilities;

    public NavigationConfig(Activity activity, GridMenuNavigator navigator) {
        // All eight slots start visible; only the first two are read in this class.
        this(activity, navigator, VISIBLE, VISIBLE, VISIBLE, VISIBLE, VISIBLE, VISIBLE, VISIBLE, VISIBLE);
    }

    /**
     * The array is kept as passed. With fewer than two values, the primary and secondary accessors
     * throw.
     */
    public NavigationConfig(Activity activity, GridMenuNavigator navigator, int... visibilities) {
        this.activity = activity;
        this.navigator = navigator;
        this.visibilities = visibilities;
    }

    public void setPrimaryVisibility(int visibility) {
        visibilities[0] = visibility;
    }

    public void setSecondaryVisibility(int visibility) {
        visibilities[1] = visibility;
    }

    public int getPrimaryVisibility() {
        return visibilities[0];
    }

    public int getSecondaryVisibility() {
        return visibilities[1];
    }

    /**
     * Opens the clip's feed (its column type from its template) on a screen of its own; isClip
     * starts it at the clip's first tag. A topic clip opens its topic square, a chat clip the
     * conversation list. Nothing opens for a clip that is not there.
     */
    public void openClip(ClipMeta clip, boolean isClip) {
        if (clip == null) {
            return;
        }
        // Topic and chat clips open their own screens and never reach the navigator.
        if (clip.getType() == ClipMeta.TYPE_SUBJECT_POST) {
            TopicMainActivity.launch(activity, clip.getId(), clip.getName(), null);
            return;
        }
        if (clip.getType() == ClipMeta.TYPE_CHATTING) {
            ConversationListActivity.start(activity);
            return;
        }
        // The header flag follows the primary visibility, and the tags are passed only while the
        // secondary one is VISIBLE.
        navigator.showGridMenu(CardLink.getType(clip.getTemplate(), 1), clip.getName(), FeedMeta.FeedType.CLIP_FEED,
                clip.getId(), clip.getFirstTag(), null, clip.getSub(), false, getPrimaryVisibility() == VISIBLE, isClip,
                getSecondaryVisibility() == VISIBLE ? clip.getTags() : null, false, clip.getParams());
    }
}
