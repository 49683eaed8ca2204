/*
 * A horizontal strip of equal-width text tags, at most one of them selected. setTags rebuilds
 * every tag view from a copy of the items and marks one without notifying anyone. selectTag moves
 * the mark and then calls the callback with the index and name. The text color and size are kept,
 * so tags built later pick them up, and they are also applied to the tags already shown.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of tags side by side, one of them selected; a tap selects a tag and tells the callback
 * its index and name.
 */
public class NormalListTagView extends LinearLayout {

    public interface Callback {
        void onTagSelected(int index, String tag);
    }

    /**
     * A tag's index and its display name. Selection and the callback use the tag's position in the
     * list, not this index.
     */
    public static class TagItem {
        final int index;
        final String name;

        public TagItem(int index, String name) {
            this.index = index;
            this.name = name;
        }
    }

    /**
     * One TextView per tag, in the same order as tags. setTags keeps both lists the same size, and
     * selectTag relies on that.
     */
    private final List<TextView> tagViews = new ArrayList<TextView>();
    private List<TagItem> tags = new ArrayList<TagItem>();
    private Callback callback;
    private ColorStateList textColor;
    /**
     * The size in sp, used for every tag, 15 unless set.
     */
    private int textSize = 15;

    public NormalListTagView(Context context) {
        super(context);
    }

    public NormalListTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
        for (TextView view : tagViews) {
            view.setTextColor(textColor);
        }
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        for (TextView view : tagViews) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    public void setHeight(int height) {
        // Before the view has layout params, for example before it is added to a parent, the
        // height change is dropped.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    /**
     * Shows the tags with the one at selected marked; no one is told of it.
     */
    public void setTags(List<TagItem> tags, int selected) {
        // Copies the list, so later changes to the caller's list do not change the tags shown.
        this.tags = new ArrayList<TagItem>(tags);
        removeAllViews();
        tagViews.clear();
        for (int i = 0; i < this.tags.size(); i++) {
            TextView view = new TextView(getContext());
            view.setText(this.tags.get(i).name);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            if (textColor != null) {
                view.setTextColor(textColor);
            }
            // A selected value outside 0 to size-1 leaves no tag selected.
            view.setSelected(i == selected);
            view.setOnClickListener(new TagClickListener(this, i));
            // Width 0 with weight 1 gives each tag an equal share, for example half the width each
            // with two tags.
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tagViews.add(view);
        }
    }

    /**
     * Marks the tag and tells the callback.
     */
    public void selectTag(int index) {
        // An out-of-range index changes nothing and does not call the callback.
        if (index < 0 || index >= tagViews.size()) {
            return;
        }
        for (int i = 0; i < tagViews.size(); i++) {
            tagViews.get(i).setSelected(i == index);
        }
        if (callback != null) {
            callback.onTagSelected(index, tags.get(index).name);
        }
    }
}
