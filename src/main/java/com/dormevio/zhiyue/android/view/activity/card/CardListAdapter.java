package com.dormevio.zhiyue.android.view.activity.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ad.tt.TtFeedAdViewHolder;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.main.ArticleLauncher;
import com.dormevio.zhiyue.android.view.activity.main.MainPage;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

/**
 * A list of cards (a CardLink), one row per item: its title, cover or video, source, date and
 * comment count (CardViewHolder). A tap opens the item and records its view at its position in
 * the list; an admin's long press offers to delete it.
 */
public class CardListAdapter extends BaseAdapter {

    /**
     * Fills a row for an item.
     */
    public interface CardBinder {
        void bind(CardMetaAtom atom);
    }

    public final MainPage host;
    public final ArticleLauncher launcher;
    /**
     * Used only to count header views, so recorded positions match the list's own positions.
     */
    final ListView listView;
    /**
     * Names the list in the view records.
     */
    final String listTag;
    /**
     * 0: a channel's list, 2: its pinned items; other lists set no current source.
     */
    final int listType;
    /**
     * Where rows were put into the list (for example an ad), and how many; the positions of the
     * items after them are recorded without them.
     */
    int insertPosition;
    int insertCount;
    CardLink cardList;

    public CardListAdapter(MainPage host, ArticleLauncher launcher, ListView listView, String listTag, int listType) {
        this.host = host;
        this.launcher = launcher;
        this.listView = listView;
        this.listTag = listTag;
        this.listType = listType;
    }

    public CardLink getCardList() {
        return cardList;
    }

    public void setCardList(CardLink cardList) {
        this.cardList = cardList;
        notifyDataSetChanged();
    }

    /**
     * A null list view counts as having no headers.
     */
    boolean hasHeaders() {
        return listView != null && listView.getHeaderViewsCount() > 0;
    }

    @Override
    public int getCount() {
        // getItem reads cardList without a null check, so it is only valid while this is above 0.
        return cardList == null ? 0 : cardList.atomSize();
    }

    @Override
    public CardMetaAtom getItem(int position) {
        return cardList.getAtom(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two row kinds, matching the 0 and 1 from getItemViewType. The list hands a recycled view
        // back only to a row of the same kind.
        return 2;
    }

    /**
     * 1: an ad that the feed's load put in (TtFeedAdViewHolder), 0: an item's card.
     */
    @Override
    public int getItemViewType(int position) {
        // An item without a mix-feed record is an item card.
        MixFeedItemBvo item = getItem(position).getMixFeedItemBvo();
        return item != null && item.isType(MixFeedItemBvo.MIX_FEED_ITEM_TYPE_TOUTIAO_AD) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ad rows return before the tap and long-press listeners are set.
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = host.getInflater().inflate(R.layout.item_tt_ad_item, parent, false);
                convertView.setTag(new TtFeedAdViewHolder(convertView, host.context));
            }
            ((TtFeedAdViewHolder) convertView.getTag()).setData(getItem(position).getMixFeedItemBvo());
            return convertView;
        }
        CardViewHolder holder;
        if (convertView == null) {
            convertView = host.getInflater().inflate(R.layout.card_list_item, parent, false);
            holder = new CardViewHolder(convertView, host.getContext());
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        CardMetaAtom atom = getItem(position);
        holder.bind(atom);
        // The listeners are replaced on every bind, so a recycled row acts on the item it now
        // shows. The open action is wrapped in CardForwardClickListener.
        convertView.setOnClickListener(new CardForwardClickListener(this, createClickListener(atom, position)));
        convertView.setOnLongClickListener(createLongClickListener(atom));
        return convertView;
    }

    /**
     * What a tap on an item's row does: opens the item, and records its view.
     */
    protected View.OnClickListener createClickListener(CardMetaAtom atom, int position) {
        return new CardOpenClickListener(this, atom, position);
    }

    /**
     * Protected, like createClickListener, so a subclass can give rows another long press.
     */
    protected View.OnLongClickListener createLongClickListener(CardMetaAtom atom) {
        return new CardAdminLongClickListener(this, atom);
    }

    /**
     * Asks the admin whether to delete the item; yes removes it on the server, from the list and
     * from the clip's stored feed.
     */
    public void showAdminMenu(String title, String itemId, String clipId) {
        DialogHelper.showConfirm(host.getContext(), host.getInflater(),
                host.getContext().getString(R.string.ask_article_delete), title,
                new CardLinkDeleteClickListener(this, itemId, clipId));
    }

    /**
     * Opens the tapped item and records its view through CardArticleHandler, at a position that
     * counts the list's header views.
     */
    static class CardOpenClickListener implements View.OnClickListener {
        final CardListAdapter outer;
        final CardMetaAtom atom;
        final int position;

        CardOpenClickListener(CardListAdapter outer, CardMetaAtom atom, int position) {
            this.outer = outer;
            this.atom = atom;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The item opens before its view is recorded. An item without a mix-feed record opens
            // but records nothing.
            outer.host.openArticle(atom, null);
            if (atom.getMixFeedItemBvo() != null) {
                // With header views, the recorded position is shifted by their count. For example,
                // row 3 under 1 header is recorded as 4, the list's own position.
                atom.getMixFeedItemBvo().typeSwitch(new CardArticleHandler(outer, atom, outer.listType,
                        outer.hasHeaders() ? position + outer.listView.getHeaderViewsCount() : position));
            }
        }
    }
}
