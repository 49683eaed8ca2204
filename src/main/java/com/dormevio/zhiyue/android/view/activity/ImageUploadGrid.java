/*
 * Shows chosen images in a GridView with a fixed number of cells. Filled cells open a per-image
 * menu, and blank cells open the photo-or-album picker. Sizing and the limit go to
 * ImageSelectBase, which supplies photoPicker and the image list. refreshImages pushes that list
 * into the adapter, and the listener classes reach back through the adapter's imageUploadGrid
 * reference for the limit, the selection and the dialog helper. A delete edits the adapter's list
 * directly and then notifies the optional deleted listener.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostShow;
import com.dormevio.zhiyue.android.utils.DisplayUtils;

import java.util.List;

public class ImageUploadGrid extends ImageSelectBase {

    Activity activity;
    ImageUploadGrid.ImageGridAdapter adapter;
    GridView gridView;
    /**
     * Labels for the picker dialog's two choices, take a photo and choose from the album; the
     * add-slot listeners pass them to showImagePicker.
     */
    CharSequence[] options = {"拍摄", "从相册中选"};
    int maxSize;
    int itemWidth;
    int itemHeight;
    boolean multiSelect;
    private GridStateListener gridStateListener;
    OptionsDialogHelper optionsDialogHelper;
    ImageUploadGrid.OnImageDeletedListener onImageDeletedListener;

    public ImageUploadGrid(Activity activity, GridView gridView, int maxSize, int itemWidth, int itemHeight,
                           Boolean multiSelect, int viewPaddingWidth, int viewPaddingHeight) {
        // The base also gets a 60dp size converted to pixels for this screen's density.
        super(activity, ((ZhiyueApplication) activity.getApplication()).getSystemManagers(), multiSelect,
                maxSize, itemWidth, itemHeight, DisplayUtils.dpToPx(activity, 60), viewPaddingWidth, viewPaddingHeight);
        this.gridView = gridView;
        this.maxSize = maxSize;
        this.multiSelect = multiSelect;
        this.activity = activity;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        adapter = new ImageGridAdapter(activity);
        // Built after super so that the base's photoPicker is already set.
        optionsDialogHelper = new OptionsDialogHelper(activity, photoPicker);
        gridView.setAdapter(adapter);
    }

    @Override
    public void refreshImages() {
        // Hands the adapter the same list object, so deletions through the adapter change the
        // base's list too.
        adapter.setList(imageShows);
    }

    @Override
    public void reload(boolean notify) {
        super.reload(notify);
        refreshImages();
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    class ImageGridAdapter extends BaseAdapter {

        // enclosing grid, used by the click listeners
        final ImageUploadGrid imageUploadGrid = ImageUploadGrid.this;
        Activity activity;
        List<ImagePostShow> imageList;

        public ImageGridAdapter(Activity activity) {
            this.activity = activity;
        }

        public void setList(List<ImagePostShow> list) {
            if (list != null) {
                this.imageList = list;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return maxSize;
        }

        @Override
        public Object getItem(int position) {
            if (position < imageList.size()) {
                return imageList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With no images, every cell is an add slot and onEmptySlotBound fires once per bound
            // cell. convertView is never reused, so each call builds a new view.
            if (imageList == null || imageList.size() == 0) {
                ImageView imgView = createImageView();
                imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imgView.setBackgroundResource(R.drawable.shape_img_upload_default);
                // Only the cell at slotCount - 1 shows the add icon; other blank cells show just
                // the background.
                if (position == slotCount - 1)
                    imgView.setImageResource(R.drawable.meet_addpicture3x);
                imgView.setOnClickListener(new AddImageClickListener(this));
                if (gridStateListener != null) {
                    gridStateListener.onEmptySlotBound();
                }
                return imgView;
            } else {
                // Fires once per bound cell whenever the list is non-empty, including for blank
                // slots.
                if (gridStateListener != null) {
                    gridStateListener.onItemsBound();
                }
                if (position >= imageList.size()) {
                    ImageView imgView = createImageView();
                    imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imgView.setBackgroundResource(R.drawable.shape_img_upload_default);
                    if (position == slotCount - 1)
                        imgView.setImageResource(R.drawable.meet_addpicture3x);
                    imgView.setOnClickListener(new AddPhotoClickListener(this));
                    return imgView;
                } else {
                    // A filled cell returns the ImagePostShow's own view, and the listener records
                    // this position for a later delete.
                    ImageView imgView = imageList.get(position).getImageView();
                    imgView.setOnClickListener(new ImageItemClickListener(this, position));
                    return imgView;
                }
            }
        }
    }

    public static interface GridStateListener {
        void onItemsBound();

        void onEmptySlotBound();
    }

    public static interface OnImageDeletedListener {
        void onImageDeleted();
    }
}
