// Stand-in for the RongCloud IM kit: the frame of a row that holds the view made by the row's provider.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.widget.provider.IContainerItemProvider;

public class ProviderContainerView extends FrameLayout {
    private IContainerItemProvider provider;

    public ProviderContainerView(Context context) {
        super(context);
    }

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The provider's view, made anew only when the provider differs from the last one. */
    public View inflate(IContainerItemProvider provider) {
        if (provider != this.provider || getChildCount() == 0) {
            removeAllViews();
            addView(provider.newView(getContext(), this));
            this.provider = provider;
        }
        return getChildAt(0);
    }
}
