/*
 * Supplies the cell views for a grid of card atoms held in a CardLink, sizing each cell from a
 * column width computed once from the screen width. Each bound cell gets a click listener that
 * opens its atom and a long-click listener that may call confirmDelete. The dialog's confirm
 * button starts the removal, and the removal result edits cardLink and calls notifyDataSetChanged.
 * A recycled cell is first cleared through recycleHolder before being rebound, and every returned
 * view is registered with BitmapRecycler.
 */
package com.dormevio.zhiyue.android.view.activity.main.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.bitmap.BitmapRecycler;
import com.dormevio.zhiyue.android.utils.bitmap.ImageSizer;
import com.dormevio.zhiyue.android.view.activity.main.ArticleLauncher;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;
import com.dormevio.zhiyue.android.view.activity.main.MainPage;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.huewu.pla.lib.internal.PLA_AbsListView;

public class GridAdapter extends BaseAdapter {

    /**
     * The host page supplies resources, the inflater, the image loader, the context and the app
     * model; the listeners and delete handlers reach it through this field.
     */
    final MainPage host;
    final GridMenuParams channel;
    /**
     * The cell width in pixels, shared by every item and used as the target width when images are
     * fitted.
     */
    final int itemWidth;
    final boolean showTitle;

    final ArticleLauncher frameEvent;

    /**
     * Null means an empty grid. clear and setCardLink replace it, and DeleteResultHandler removes
     * atoms from it in place.
     */
    CardLink cardLink;

    public GridAdapter(MainPage host, GridMenuParams channel, int columnsNum, boolean showTitle,
            ArticleLauncher frameEvent) {
        this.host = host;
        this.channel = channel;
        // The spacing is doubled here and then counted three times below, so six spacing units
        // come off the screen width before the division. For example, a 720 px width with 8 px
        // spacing gives 16, and (720 - 48) / 2 columns = 336; columnsNum must be positive.
        int grid_item_spacing = host.getResources().getDimensionPixelSize(R.dimen.grid_item_spacing) * 2;
        this.itemWidth = (host.getDisplayMetrics().widthPixels - grid_item_spacing * 3) / columnsNum;

        this.showTitle = showTitle;
        this.frameEvent = frameEvent;
    }

    /**
     * Drops the data and redraws, so getCount returns 0.
     */
    public void clear() {
        cardLink = null;
        notifyDataSetChanged();
    }

    /**
     * Only stores the link and triggers no redraw itself; it returns this for chaining.
     */
    public GridAdapter setCardLink(CardLink cardLink) {
        this.cardLink = cardLink;
        return this;
    }

    @Override
    public int getCount() {
        return null == cardLink ? 0 : cardLink.atomSize();
    }

    @Override
    public Object getItem(int position) {
        return cardLink.getAtom(position);
    }

    /**
     * The position doubles as the id, so an id follows the slot rather than the atom when the data
     * changes.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.logDebug("MainGridAdapter", "getView(final int position, View convertView, ViewGroup parent)");
        ViewHolder holder;
        // A new cell is inflated with no parent and keeps its ViewHolder in its tag. A recycled
        // cell reuses that holder after recycleHolder releases what the previous item left in it.
        if (convertView == null) {
            convertView = host.getInflater().inflate(R.layout.in_grid_item, null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            recycleHolder(holder);
        }

        CardMetaAtom atom = cardLink.getAtom(position);

        // New listeners are set on each bind so a recycled cell acts on the atom it now shows, not
        // the one it showed before.
        convertView.setOnClickListener(new GridClickListener(this, atom));

        convertView.setOnLongClickListener(new GridLongClickListener(this, atom));

        if (showTitle) {
            holder.content.setText(atom.getArticleTitle());
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }

        holder.setHitCount(atom.getHotCount());

        // Without a main image, the cell keeps whatever layout params it had and its image count
        // is not updated; only a debug log records the article id.
        ImageInfo mainImageInfo = atom.getArticle().getMainImageInfo();
        if (mainImageInfo != null) {
            // fitWidth scales the image's size to itemWidth. The load size goes to the image
            // loader, and the display size becomes the cell's layout params.
            ImageSizer.ImageSize size = ImageSizer.fitWidth(mainImageInfo.getWidth(),
                    mainImageInfo.getHeight(), itemWidth);
            host.getImageLoader().displayImage(mainImageInfo.getImageId(), size.loadWidth, size.loadHeight, holder.image);
            holder.setImageCount(atom.getArticle().getContent().getImageInfos().size());
            PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(size.width, size.height);

            convertView.setLayoutParams(lp);
        } else {
            LogUtils.logDebug("MainGridAdapter", "mainImageInfo == NULL, articleId = " + atom.getArticleId());
        }
        BitmapRecycler.register(convertView);
        return convertView;
    }

    /**
     * Shows a confirm dialog titled with the ask-delete string and the article title as its
     * content; the DeleteConfirmListener passed in carries the item and clip meta ids to the
     * removal.
     */
    final void confirmDelete(String content, final String articleId, final String clipMetaId) {
        DialogHelper.showConfirm(host.getContext(), host.getInflater(), host.getContext().getString(R.string.ask_article_delete),
                content, new DeleteConfirmListener(this, articleId, clipMetaId));
    }

    /**
     * Clears the image and text views of a recycled cell before it is bound to another atom.
     */
    private void recycleHolder(ViewHolder holder) {
        BitmapRecycler.recycleImage(holder.image);
        KeyboardUtils.release(holder.content);
        KeyboardUtils.release(holder.countText);
        KeyboardUtils.release(holder.hitCountText);
    }

    private class ViewHolder {
        ImageView image;
        TextView content;
        ViewGroup infoBox;
        TextView countText;
        TextView hitCountText;
        ImageView hitIcon;

        ViewHolder(View v) {
            image = ((ImageView) v.findViewById(R.id.grid_img));
            infoBox = ((ViewGroup) v.findViewById(R.id.grid_infobox));
            content = ((TextView) v.findViewById(R.id.grid_text));
            countText = (TextView) v.findViewById(R.id.grid_count);
            hitCountText = ((TextView) v.findViewById(R.id.hit_count_num));
            hitIcon = ((ImageView) v.findViewById(R.id.hit_count_ico));
        }

        /**
         * A count of zero or less hides both the number and its icon; a positive count shows them,
         * so 12 shows "12".
         */
        void setHitCount(int hitCount) {
            if (hitCount > 0) {
                hitCountText.setText("" + hitCount);
                hitCountText.setVisibility(View.VISIBLE);
                hitIcon.setVisibility(View.VISIBLE);
            } else {
                hitCountText.setVisibility(View.GONE);
                hitIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Formats the count into the main_grid_count string; with no images, the label is hidden.
         */
        void setImageCount(int num) {
            if (num > 0) {
                countText.setText(String.format(host.getResources().getString(R.string.main_grid_count), num));
                countText.setVisibility(View.VISIBLE);
            } else {
                countText.setVisibility(View.GONE);
            }
        }
    }

}
