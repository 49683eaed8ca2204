/*
 * Wraps a ListView in a pull-to-refresh container and adds a footer row whose text and image show
 * the paging state. Scrolling to the last row calls the stored LoadMoreCallback, and the footer
 * moves to loading once that call starts a load. The caller then reports the outcome with
 * finishLoadMore, setNoMoreData or setNoData, and ends a pull with finishRefresh. The scroll check
 * and these setters share the state field, and only STATE_MORE lets a scroll ask for a page.
 */
package com.dormevio.zhiyue.android.view.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull-to-refresh list that loads its next page when the user scrolls to its end. Its footer
 * tells the state: more to load (setMore), loading (setLoadingData), the end (setNoMoreData) or an
 * empty list (setNoData).
 */
public class LoadMoreListView extends PullToRefreshBase<ListView> {

    /**
     * Asked to load the next page; true when it started loading.
     */
    public interface LoadMoreCallback {
        boolean onLoadMore();
    }

    public interface OnLoadMoreListener extends LoadMoreCallback {
    }

    public interface LoadMoreScrollListener {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(AbsListView view, int scrollState);
    }

    /**
     * Sees each touch on the list first; true consumes it.
     */
    public interface TouchListener {
        boolean onTouchEvent(MotionEvent motionEvent);
    }

    /**
     * STATE_IDLE holds until the first setter runs: the footer stays hidden and scrolling asks for
     * nothing.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_MORE = 1;
    static final int STATE_LOADING = 2;
    static final int STATE_NO_MORE = 3;
    static final int STATE_NO_DATA = 4;

    private LinearLayout footer;
    private TextView footerText;
    private ImageView noDataImage;
    /**
     * Only showState writes this; loadMore, finishLoadMore, isLoadingMore and setNoDataText read
     * it.
     */
    private int state = STATE_IDLE;
    private String noDataText;
    private LoadMoreCallback loadMoreCallback;
    private LoadMoreScrollListener scrollListener;
    private TouchListener touchListener;

    public LoadMoreListView(Context context) {
        super(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(View.NO_ID);
        footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);
        footer.setGravity(Gravity.CENTER);
        // Twelve density-independent pixels converted to device pixels: at density 2.0 the padding
        // is 24 px on each side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        noDataImage = new ImageView(context);
        noDataImage.setImageResource(R.drawable.ic_no_data);
        noDataImage.setVisibility(View.GONE);
        footer.addView(noDataImage);
        footerText = new TextView(context);
        footerText.setTextColor(context.getResources().getColor(R.color.text_gray, null));
        footer.addView(footerText);
        // The footer stays hidden until the first state is shown, and its isSelectable flag is
        // false, so its row is never clicked or selected as an item.
        footer.setVisibility(View.GONE);
        listView.addFooterView(footer, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The outside listener hears each scroll before the end-of-list check can start a
                // load.
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The last visible row reaches the last row, and the footer row counts as a row:
                // first 8, visible 5, total 13 gives 13 >= 13 and asks for a page.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
        return listView;
    }

    /**
     * At the end of the list: asks for the next page while there is more.
     */
    void loadMore() {
        // onScroll keeps firing while the end is in view, so this state check lets only one
        // request start per page, and none starts during a pull. The state is checked again after
        // onLoadMore because the callback may already have set another state, such as
        // setNoMoreData, which setLoadingData would overwrite.
        if (state == STATE_MORE && loadMoreCallback != null && !isRefreshing()
                && loadMoreCallback.onLoadMore() && state == STATE_MORE) {
            setLoadingData();
        }
    }

    public ListView getListView() {
        return getRefreshableView();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setSelection(int position) {
        getRefreshableView().setSelection(position);
    }

    public void setOnScrollListener(LoadMoreScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnTouchEventListener(TouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true keeps the event from both the pull handling and the list.
        if (touchListener != null && touchListener.onTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * There is more to load; callback loads it when the user reaches the end.
     */
    public void setMore(LoadMoreCallback callback) {
        // finishLoadMore reuses this stored callback when it returns to STATE_MORE.
        loadMoreCallback = callback;
        showState(STATE_MORE, getContext().getString(R.string.load_more_more));
    }

    public void setLoadingData() {
        showState(STATE_LOADING, getContext().getString(R.string.load_more_loading));
    }

    public void setLoadingMore() {
        setLoadingData();
    }

    public void setNoMoreData() {
        showState(STATE_NO_MORE, getContext().getString(R.string.load_more_no_more));
    }

    public void setNoData() {
        showState(STATE_NO_DATA, noDataText != null ? noDataText : getContext().getString(R.string.load_more_no_data));
        // This runs after showState, which hides the image for every state, so only the empty
        // state shows it.
        noDataImage.setVisibility(View.VISIBLE);
    }

    /**
     * The text that setNoData shows; shown at once when the list is already empty.
     */
    public void setNoDataText(String text) {
        noDataText = text;
        // In any other state the text is only stored, and the next setNoData shows it.
        if (state == STATE_NO_DATA) {
            footerText.setText(text);
        }
    }

    public void setNoDataImageVisible(boolean visible) {
        noDataImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends a refresh (a pull), as onRefreshComplete.
     */
    public void finishRefresh() {
        onRefreshComplete();
    }

    /**
     * Ends the loading of a page: the end of the list asks for the next one again.
     */
    public void finishLoadMore() {
        // Only a load in progress returns to STATE_MORE, so a setNoMoreData or setNoData called
        // first keeps its state.
        if (state == STATE_LOADING) {
            setMore(loadMoreCallback);
        }
    }

    public boolean isLoadingMore() {
        return state == STATE_LOADING;
    }

    public boolean isLoading() {
        return isLoadingMore();
    }

    public boolean hasMore() {
        return isLoadingMore();
    }

    private void showState(int state, String text) {
        this.state = state;
        footer.setVisibility(View.VISIBLE);
        footerText.setText(text);
        noDataImage.setVisibility(View.GONE);
    }
}
