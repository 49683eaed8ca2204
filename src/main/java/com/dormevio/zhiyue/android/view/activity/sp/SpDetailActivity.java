/*
 * Shows a service point's catalogue tabs, a paged list of items, and a status panel for one item.
 * initViews reads spId and cpId from the intent, starts on the spId catalogue, and asks
 * SpDataLoader for the tabs and, when cpId is given, for that item's statuses. shownId is the
 * shared state: a tab tap sets it, and onLoadStart uses it together with the footer flag to choose
 * a liked or catalogue load and a refresh or a next page, whose results onResult puts into the
 * adapter. Liking, unliking and using an item go through the loader and HistoryRecorder, and a
 * successful like change reloads the list from the top.
 */
package com.dormevio.zhiyue.android.view.activity.sp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.sp.SpCatList;
import com.dormevio.zhiyue.android.model.meta.sp.SpCats;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.ActionMessageTask;
import com.dormevio.zhiyue.android.view.coupon.HistoryRecorder;
import com.dormevio.zhiyue.android.view.coupon.ParamsTask;
import com.dormevio.zhiyue.android.view.coupon.SpDataLoader;

import java.util.List;
import java.util.Map;

/**
 * A service point's catalogue (spId), opened at one of its items (cpId): the catalogues to switch
 * between and the items the user liked; each item shows how often it was used, is liked or
 * unliked, and a tap uses it and shows its statuses.
 */
public class SpDetailActivity extends ZhiyueActivity implements FeedListAdapter.FeedListListener,
        ListAdapter.ItemBinder<SpItem>, SpDataLoader.SpItemsCallback {

    String spId;
    String cpId;
    /**
     * The catalogue shown; null shows the liked items.
     */
    String shownId;
    SpDataLoader loader;
    FeedListAdapter<SpItem> adapter;
    LinearLayout catsLayout;
    TextView statusText;
    boolean footerLoading;

    public static void start(Activity activity, String spId, String cpId) {
        activity.startActivity(new Intent(activity, SpDetailActivity.class).putExtra("sp_id", spId).putExtra("cp_id", cpId));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        spId = getIntent().getStringExtra("sp_id");
        cpId = getIntent().getStringExtra("cp_id");
        // The first list load is of the service point's own catalogue, and addTab marks as
        // selected the tab whose id matches this.
        shownId = spId;
        loader = new SpDataLoader(ZhiyueApplication.getInstance().getZhiyueModel());
        setContentView(R.layout.activity_sp_detail);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.sp_detail);
        catsLayout = (LinearLayout) findViewById(R.id.sp_detail_cats);
        statusText = (TextView) findViewById(R.id.sp_detail_status);
        // This activity is passed as both the load listener and the row binder, so the adapter's
        // load requests arrive at onLoadStart and each row is filled in bind.
        adapter = new FeedListAdapter<SpItem>(this, R.layout.item_sp, (LoadMoreListView) findViewById(R.id.sp_detail_list),
                null, this, this);
        loader.loadCatList(new SpDataLoader.SpCatsCallback() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onResult(Exception error, SpCatList cats) {
                // A failed or empty tab load leaves the tab strip as it was, without any message.
                if (error == null && cats != null && cats.getCats() != null) {
                    showCats(cats.getCats());
                }
            }
        });
        if (StringUtils.isNotBlank(cpId)) {
            showStatus(spId, cpId);
        }
    }

    void showCats(List<SpCats> cats) {
        // Old tabs are cleared first, so a repeated result does not add its tabs twice.
        catsLayout.removeAllViews();
        for (final SpCats cat : cats) {
            addTab(cat.getName(), cat.getId());
        }
        // The liked tab carries a null id, which is the shownId value that onLoadStart treats as
        // the liked list.
        addTab(getString(R.string.sp_liked), null);
    }

    void addTab(String name, final String id) {
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_service_category, catsLayout, false);
        tab.setText(name);
        // Only the initial mark is set here; after that, a tap moves the selection.
        tab.setSelected(StringUtils.equals(id, shownId));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shownId = id;
                // Selection is decided by view identity, so only the tapped tab stays selected.
                for (int i = 0; i < catsLayout.getChildCount(); i++) {
                    catsLayout.getChildAt(i).setSelected(catsLayout.getChildAt(i) == v);
                }
                // Switching tabs always reloads from the first page instead of loading the next
                // one.
                onLoadStart(false);
            }
        });
        catsLayout.addView(tab);
    }

    @Override
    public void onLoadStart(boolean isFooterLoading) {
        footerLoading = isFooterLoading;
        // There are four cases. A null shownId means the liked list, otherwise the catalogue; the
        // footer flag picks the next page over a refresh. For example, scrolling to the footer on
        // a catalogue tab calls loadMoreSpItems with that tab's id.
        if (shownId == null) {
            if (isFooterLoading) {
                loader.loadMoreSpLiked(this);
            } else {
                loader.refreshSpLiked(true, this);
            }
        } else if (isFooterLoading) {
            loader.loadMoreSpItems(shownId, this);
        } else {
            loader.refreshSpItems(shownId, true, new CachedFetchTask.FetchFlags(), this);
        }
    }

    @Override
    public void onLoadEnd(List<Object> lastUpdatedItems) {
    }

    @Override
    public void onBegin() {
    }

    /**
     * Either load hands back the whole list loaded so far.
     */
    @Override
    public void onResult(Exception error, CachedFetchTask.FetchFlags pageRequest, SpItemList items, int count,
                         boolean hasMore) {
        // Loading is ended before checking the result, so a failed load also clears the adapter's
        // loading state.
        adapter.finishLoading();
        if (error != null || items == null) {
            ToastUtils.showMessage(this, getString(R.string.get_fail));
            return;
        }
        // The adapter's data is replaced, not appended to.
        adapter.setData(items.getItems());
        adapter.setHasMore(hasMore);
    }

    @Override
    public void bind(View view, final SpItem item, ListAdapter.FeedPosition position) {
        ((TextView) view.findViewById(R.id.sp_item_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.sp_item_times)).setText(getString(R.string.sp_times, String.valueOf(item.getTimes())));
        TextView like = (TextView) view.findViewById(R.id.sp_item_like);
        // The label names the action a tap will take, so a liked item offers unlike.
        like.setText(item.isLiked() ? R.string.sp_unlike : R.string.sp_like);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(item);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                use(item);
            }
        });
    }

    void toggleLike(final SpItem item) {
        ActionMessageTask.ActionListener listener = new ActionMessageTask.ActionListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, ActionMessage result) {
                // A non-zero code also counts as failure. The server's message is shown when there
                // is a result, and the generic failure text otherwise.
                if (e != null || result == null || result.getCode() != 0) {
                    ToastUtils.showMessage(SpDetailActivity.this, result != null ? result.getMessage() : getString(R.string.get_fail));
                    return;
                }
                // The list reloads from the top so the item's like state, and the liked tab's
                // content, reflect the change.
                onLoadStart(false);
            }
        };
        if (item.isLiked()) {
            loader.unlikeSpItem(item.getId(), item, listener);
        } else {
            loader.likeSpItem(item.getId(), item, listener);
        }
    }

    /**
     * Records the use (its count goes up) and shows the item's statuses.
     */
    void use(final SpItem item) {
        // The item's own list (its catalogue's, or the liked ones) keeps the new count.
        new HistoryRecorder(ZhiyueApplication.getInstance()).reportSpItem(shownId == null ? "liked" : "items",
                item.getId(), shownId, item, new HistoryRecorder.ActionCallback() {
                    @Override
                    public void handle(Exception error, ActionMessage result) {
                        // The list is redrawn whatever the outcome, including an error.
                        adapter.notifyDataSetChanged();
                    }
                });
        // On the liked tab there is no catalogue id, so the statuses are requested from the
        // service point's own catalogue.
        showStatus(shownId == null ? spId : shownId, item.getId());
    }

    void showStatus(String catalogueId, String itemId) {
        loader.loadStatusMap(catalogueId, itemId, new ParamsTask.ParamsCallback() {
            @Override
            public void onResult(Exception e, Map<String, String> params) {
                // On failure the panel is hidden rather than left showing an earlier item's
                // statuses.
                if (e != null || params == null) {
                    statusText.setVisibility(View.GONE);
                    return;
                }
                StringBuilder text = new StringBuilder();
                for (Map.Entry<String, String> status : params.entrySet()) {
                    // Entries are joined as "key: value" lines in the map's iteration order, for
                    // example {a=1, b=2} giving "a: 1" and "b: 2" on two lines, with no leading
                    // newline.
                    text.append(text.length() == 0 ? "" : "\n").append(status.getKey()).append(": ").append(status.getValue());
                }
                statusText.setText(text.toString());
                statusText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBegin() {
            }
        });
    }
}
