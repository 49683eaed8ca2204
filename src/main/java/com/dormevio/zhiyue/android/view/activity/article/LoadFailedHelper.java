package com.dormevio.zhiyue.android.view.activity.article;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

/**
 * A screen's "loading failed, tap to try again" view: the ViewStub is inflated the first time it
 * shows, and a tap hides it and asks the callback to load again.
 */
public class LoadFailedHelper {

    /**
     * Asked to load again after a failure.
     */
    public interface RefreshCallback {
        void onReload();
    }

    final ViewStub stub;
    final RefreshCallback callback;
    View view;
    TextView textView;
    boolean loading;

    public LoadFailedHelper(ViewStub stub, RefreshCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    /**
     * Shows (View.VISIBLE) or hides the view; loading shows it as busy, and a tap then does
     * nothing.
     */
    public void setVisibility(int visibility, boolean loading) {
        // Stored even when nothing is inflated, so a later tap sees the latest state.
        this.loading = loading;
        if (view == null) {
            // Hiding a view that was never shown costs no inflation.
            if (visibility != View.VISIBLE) {
                return;
            }
            view = stub.inflate();
            textView = (TextView) view.findViewById(R.id.load_failed_text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoadFailedHelper.this.loading) {
                        // Hidden before the reload so the retry starts without the failure view;
                        // taps while loading are ignored.
                        view.setVisibility(View.GONE);
                        if (callback != null) {
                            callback.onReload();
                        }
                    }
                }
            });
        }
        // Set on every call, since the same view serves both busy and failed.
        textView.setText(loading ? R.string.load_more_loading : R.string.load_failed_retry);
        view.setVisibility(visibility);
    }
}
