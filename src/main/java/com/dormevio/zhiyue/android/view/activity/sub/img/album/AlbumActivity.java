/*
 * Lists the device's images, and also its videos when the video extra is set, in a grid, and keeps
 * an ordered selection capped at max. The starting selection and the result both pass through
 * ZhiyueBundle, and only the key it returns travels in the intent. onActivityCreate reads the
 * extras, fills items from MediaStore queries, and then wires the grid and the done button. toggle
 * edits the selection and refreshes both the cell marks and the counter. Items are matched to the
 * selection by file path, and each selected cell shows its 1-based place in the selection.
 */
package com.dormevio.zhiyue.android.view.activity.sub.img.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.bitmap.BitmapUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own album: the phone's images (and, for a video post, its videos), newest first, of
 * which the user ticks up to the limit. Done returns the whole selection as a ZhiyueBundle key
 * under "image".
 */
public class AlbumActivity extends ZhiyueActivity {

    /**
     * These extra keys are shared by the two starters and onActivityCreate.
     */
    static final String EXTRA_MAX = "max";
    static final String EXTRA_SELECTED = "selected";
    static final String EXTRA_VIDEO = "video";

    int max;
    boolean withVideos;
    /**
     * Holds images first, then videos, each group ordered by date added with the newest first.
     */
    final List<ImageDraftImpl> items = new ArrayList<ImageDraftImpl>();
    /**
     * Keeps tap order, and that order gives the numbers drawn on the cells.
     */
    final List<ImageDraftImpl> selected = new ArrayList<ImageDraftImpl>();
    TextView doneButton;
    ItemAdapter adapter;

    /**
     * Up to max items, starting from the current selection.
     */
    public static void startMultiPick(Activity activity, int max, List<ImageDraftImpl> selected, boolean editMode,
                                      int requestCode) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(EXTRA_MAX, max);
        // A copy of the list, or an empty list for null, is stored in ZhiyueBundle, and only the
        // returned key goes into the intent.
        intent.putExtra(EXTRA_SELECTED, ZhiyueBundle.getInstance().put(new ArrayList<ImageDraftImpl>(
                selected == null ? new ArrayList<ImageDraftImpl>() : selected)));
        // editMode decides whether videos are listed alongside images.
        intent.putExtra(EXTRA_VIDEO, editMode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The post already holds currentImageCount images and takes selectedMax; at most selectCount
     * (when above 0) are picked at a time.
     */
    public static void startWithLimits(Activity activity, int currentImageCount, int selectCount, int selectedMax,
                                       List<ImageDraftImpl> lastSelectedItems, boolean editMode, int requestCode) {
        // For example, selectedMax 9 with 3 current images and selectCount 4 gives min(6, 4) = 4.
        // With 10 current images the result is -1, which is raised to 0 below.
        int max = selectedMax - currentImageCount;
        if (selectCount > 0) {
            max = Math.min(max, selectCount);
        }
        startMultiPick(activity, Math.max(max, 0), lastSelectedItems, editMode, requestCode);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Without the extra, the cap defaults to 9.
        max = getIntent().getIntExtra(EXTRA_MAX, 9);
        withVideos = getIntent().getBooleanExtra(EXTRA_VIDEO, false);
        // Anything other than a List under the key leaves the selection empty; each element is
        // cast to ImageDraftImpl.
        Object last = ZhiyueBundle.getInstance().peek(getIntent().getLongExtra(EXTRA_SELECTED, 0));
        if (last instanceof List) {
            for (Object draft : (List<?>) last) {
                selected.add((ImageDraftImpl) draft);
            }
        }
        loadImages();
        if (withVideos) {
            loadVideos();
        }
        GridView grid = (GridView) findViewById(R.id.album_grid);
        adapter = new ItemAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(items.get(position));
            }
        });
        doneButton = (TextView) findViewById(R.id.album_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        showCount();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION},
                null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        // ContentResolver.query can return null, and then no images are listed.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // Rows without a file path are skipped.
                if (cursor.getString(0) != null) {
                    // Column 0 is the path and column 1 the orientation, matching the projection
                    // above.
                    items.add(new ImageDraftImpl(cursor.getString(0), cursor.getInt(1), true, 0, 0));
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void loadVideos() {
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DURATION},
                null, null, MediaStore.Video.VideoColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    // The video's file path is used as both its path and its video path, and
                    // column 1 holds the duration.
                    items.add(new ImageDraftImpl(path, 0, 0, 0, path, cursor.getInt(1), 0,
                            ImageDraftImpl.TYPE.VIDEO, true, ImageDraftImpl.VIDEO_TYPE.PEEK));
                }
            }
        } finally {
            cursor.close();
        }
    }

    int indexOfSelected(ImageDraftImpl item) {
        for (int i = 0; i < selected.size(); i++) {
            // Matching by path lets items from a fresh query match drafts carried over from an
            // earlier pick.
            if (selected.get(i).getPath().equals(item.getPath())) {
                return i;
            }
        }
        return -1;
    }

    void toggle(ImageDraftImpl item) {
        int index = indexOfSelected(item);
        // An already selected item is always removed, even at the cap; a new item at the cap is
        // refused with a toast, and nothing is redrawn.
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= max) {
            ToastUtils.showMessage(this, "最多选择" + max + "张");
            return;
        } else {
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    void showCount() {
        doneButton.setText(getString(R.string.album_done, selected.size(), max));
    }

    void finishWithSelection() {
        Intent data = new Intent();
        // The whole current selection is returned, including items carried over from the start.
        data.putExtra("image", ZhiyueBundle.getInstance().put(new ArrayList<ImageDraftImpl>(selected)));
        setResult(RESULT_OK, data);
        finish();
    }

    final class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cell side is a quarter of the grid's width, or 200 before the grid has been
            // measured. For example, a 1080-pixel grid gives 270-pixel cells and a 67-pixel mark.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 200;
            FrameLayout cell = new FrameLayout(AlbumActivity.this);
            cell.setLayoutParams(new GridView.LayoutParams(size, size));
            ImageView image = new ImageView(AlbumActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageDraftImpl item = items.get(position);
            // Videos get a system thumbnail; images are decoded at cell size and then rotated by
            // their stored orientation.
            Bitmap bitmap = item.getType() == ImageDraftImpl.TYPE.VIDEO
                    ? ThumbnailUtils.createVideoThumbnail(item.getVideoPath(), MediaStore.Images.Thumbnails.MINI_KIND)
                    : BitmapUtils.rotate(BitmapUtils.decodeScaled(item.getPath(), size, size), item.getRotate());
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            } else {
                // A placeholder is shown when no bitmap could be produced.
                image.setImageResource(R.drawable.image_placeholder);
            }
            cell.addView(image, new FrameLayout.LayoutParams(size, size));
            TextView mark = new TextView(AlbumActivity.this);
            int index = indexOfSelected(item);
            // Unselected cells show an empty mark with the unchecked background.
            mark.setText(index >= 0 ? String.valueOf(index + 1) : "");
            mark.setTextColor(Color.WHITE);
            mark.setGravity(Gravity.CENTER);
            mark.setBackgroundResource(index >= 0 ? R.drawable.album_checked : R.drawable.album_unchecked);
            int markSize = size / 4;
            cell.addView(mark, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
            return cell;
        }
    }
}
