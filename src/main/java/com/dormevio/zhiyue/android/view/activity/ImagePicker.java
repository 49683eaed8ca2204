/*
 * Manages a grid of chosen images, or a video, for a post draft on top of ImageSelectBase, which
 * supplies selectedImageInfos, imageShows and photoPicker. ImageAdapter shows each chosen item
 * followed by one add tile until maxSize items fill the grid. Tapping the add tile opens the
 * camera/album chooser; tapping an item opens a menu whose option 0 removes it. When the base
 * reports changes, onItemsChanged reloads the adapter from imageShows. showChooser, pickFromAlbum
 * and takePhoto refuse with a toast once selectedImageInfos holds maxSize items.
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
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostShow;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.bitmap.BitmapRecycler;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class ImagePicker extends ImageSelectBase {

    GridView gridView;
    ImageAdapter adapter;
    OptionsDialogHelper imageChooser;
    /**
     * Upper bound on selected items; it also caps the number of grid cells in getCount.
     */
    int maxSize;
    boolean allowMulti;
    Activity activity;
    int columnCount;
    int rowCount;
    PhotoRemovedListener removeListener;
    /**
     * Chooser labels for taking a photo and picking from the album; dispatchChoice uses the same
     * order, 0 for the camera and 1 for the album.
     */
    CharSequence[] chooserItems = new CharSequence[]{"拍摄", "从相册中选"};
    private ImageListStatusListener statusListener;
    // 稿件类型 TYPE
    ImageDraftImpl.TYPE type;

    public interface ImageListStatusListener {
        void onListVisible();

        void onListEmpty();
    }

    public interface PhotoRemovedListener {
        void onPhotoRemoved();
    }

    /**
     * cnt is the item limit and cols and rows size the grid; a 60 dp size value is passed to the
     * base along with the overall and cut values.
     */
    public ImagePicker(Activity activity,
                       GridView gridView, int cnt, int cols, int rows, Boolean allowMulti, int overall,
                       int cut) {
        super(activity, ((ZhiyueApplication) activity.getApplication())
                .getImageLoader(), allowMulti, cnt, cols, rows, DisplayUtils.dpToPx(
                activity, 60.0F), overall, cut);
        this.gridView = gridView;
        this.maxSize = cnt;
        this.allowMulti = allowMulti;
        this.activity = activity;
        this.columnCount = cols;
        this.rowCount = rows;
        adapter = new ImageAdapter(activity);
        // photoPicker comes from the base class, so the base constructor must have set it before
        // this line.
        imageChooser = new OptionsDialogHelper(activity, photoPicker);
        gridView.setAdapter(adapter);
    }

    /**
     * Same as the first constructor, but it also stores type and tells the base whether it is in
     * video mode.
     */
    public ImagePicker(Activity activity,
                       GridView gridView, int cnt, int cols, int rows, Boolean allowMulti, int overall,
                       int cut, ImageDraftImpl.TYPE type) {
        super(activity, ((ZhiyueApplication) activity.getApplication())
                .getImageLoader(), allowMulti, cnt, cols, rows, DisplayUtils.dpToPx(
                activity, 60.0F), overall, cut, ImageDraftImpl.TYPE.VIDEO == type);
        this.type = type;
        this.gridView = gridView;
        this.maxSize = cnt;
        this.allowMulti = allowMulti;
        this.activity = activity;
        this.columnCount = cols;
        this.rowCount = rows;
        adapter = new ImageAdapter(activity);
        imageChooser = new OptionsDialogHelper(activity, photoPicker);
        gridView.setAdapter(adapter);
    }

    public void setStatusListener(ImageListStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setRemoveListener(PhotoRemovedListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Adapter over imageList, which refreshAdapterList sets to the base's imageShows list object.
     * Removals here therefore change that shared list.
     */
    class ImageAdapter extends BaseAdapter {

        List<ImagePostShow> imageList;
        Activity activity;

        public ImageAdapter(Activity activity) {
            this.activity = activity;
        }

        /**
         * A null list is ignored, so whatever was shown before stays shown.
         */
        public void setList(List<ImagePostShow> list) {
            if (list != null) {
                this.imageList = list;
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // With no list yet, a single cell shows the add tile.
            if (imageList == null) {
                return 1;
            } else if (imageList.size() == 1) {
                if (imageList != null) {
                    ImagePostShow object = imageList.get(0);
                    // A single video item fills the grid alone, with no add tile.
                    if (object != null && ImageDraftImpl.TYPE.VIDEO == object.getImageDraft().getType()) {
                        return 1;
                    }
                }
            }
            // For example, with maxSize 9, three items give 4 cells (three plus the add tile),
            // while nine items give 9 cells and no add tile.
            return imageList.size() >= maxSize ? maxSize : imageList.size() + 1;
        }

        @Override
        public Object getItem(int pos) {
            // Valid only for item positions; the add-tile position or a null list would throw
            // here.
            return imageList.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            // A fresh view is built on each call and the recycled view is ignored.
            ImageView img = null;
            if (imageList == null || imageList.size() == 0) {
                if (pos == 0) {
                    img = createImageView();
                    if (type == ImageDraftImpl.TYPE.VIDEO) {
                        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        img.setImageResource(R.drawable.meet_addpicture3x);
                        img.setBackgroundResource(R.drawable.shape_c_4_to_white);
                    } else {
                        img.setImageResource(R.drawable.add_img);
                    }
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Rechecked at tap time, because the selection may have filled up
                            // after the tile was built.
                            if (selectedImageInfos.size() >= maxSize) {
                                ToastUtils.showMessage(activity, "图片不能大于" + maxSize + "张");
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }

                            imageChooser.showImagePicker(maxSize > 1, maxSize,
                                    selectedImageInfos, chooserItems);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                // The status listener is told on every getView call, so it can fire many times for
                // a single layout.
                if (statusListener != null) {
                    statusListener.onListEmpty();
                }
            } else {
                if (statusListener != null) {
                    statusListener.onListVisible();
                }
                // The index equal to the list size is the trailing add tile; getCount only
                // includes it while fewer than maxSize items exist.
                if (pos == imageList.size()) {
                    img = createImageView();
                    if (type == ImageDraftImpl.TYPE.VIDEO) {
                        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        img.setImageResource(R.drawable.meet_addpicture3x);
                        img.setBackgroundResource(R.drawable.shape_c_4_to_white);
                    } else {
                        img = createImageView();
                        img.setImageResource(R.drawable.add_img);
                    }
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (selectedImageInfos.size() >= maxSize) {
                                ToastUtils.showMessage(activity, "图片不能大于" + maxSize + "张");
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }

                            imageChooser.showImagePicker(maxSize > 1, maxSize,
                                    selectedImageInfos, chooserItems);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    // Uses the ImageView held by the item itself, so the cell shows that item's
                    // picture.
                    img = imageList.get(pos).getImageView();
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            showImageMenu(v,
                                    new ImageOperationCallback() {

                                        @Override
                                        public void onOptionSelected(int type) {
                                            // Option 0 frees the tapped view's bitmap, removes the
                                            // item at the position bound when the view was built,
                                            // redraws the grid and notifies the remove listener.
                                            // Other options do nothing.
                                            switch (type) {
                                                case 0:
                                                    BitmapRecycler.recycle(v);
                                                    imageList.remove(pos);
                                                    ImageAdapter.this.notifyDataSetChanged();
                                                    if (removeListener != null) {
                                                        removeListener.onPhotoRemoved();
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }

            return img;
        }

    }

    public void showChooser() {
        if (selectedImageInfos.size() >= maxSize) {
            ToastUtils.showMessage(activity, "图片不能大于" + maxSize + "张");
            return;
        }

        // Multi-select is offered only when maxSize is above 1.
        imageChooser.showImagePicker(maxSize > 1, maxSize, selectedImageInfos,
                chooserItems);
    }

    public void pickFromAlbum() {
        if (selectedImageInfos.size() >= maxSize) {
            ToastUtils.showMessage(activity, "图片不能大于" + maxSize + "张");
            return;
        }

        dispatchChoice(1);
    }

    public void takePhoto() {
        if (selectedImageInfos.size() >= maxSize) {
            ToastUtils.showMessage(activity, "图片不能大于" + maxSize + "张");
            return;
        }

        dispatchChoice(0);
    }

    @Override
    public void refreshAdapterList() {
        // Hands the base's imageShows to the adapter, which ignores null.
        adapter.setList(imageShows);
    }

    @Override
    public void onItemsChanged(boolean success) {
        // The base handles the change first; then the grid reloads from imageShows.
        super.onItemsChanged(success);
        refreshAdapterList();
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    private void dispatchChoice(int position) {
        // 0 records a video in video mode and takes a photo otherwise; 1 opens the album with the
        // multi-select flag, the limit and the current selection; any other value does nothing.
        switch (position) {
            case 0:
                if (type == ImageDraftImpl.TYPE.VIDEO) {
                    photoPicker.recordVideo(selectedImageInfos);
                } else {
                    photoPicker.takePhoto();
                }

                break;

            case 1:
                photoPicker.pickFromAlbum(maxSize > 1, maxSize, selectedImageInfos);
                break;

            default:
                break;
        }
    }

}
