/*
 * Shows the image references from the intent as swipeable full-screen pages, starting at the
 * requested page, and saves the image on screen to a public pictures album on a long press.
 * onActivityCreate reads the references and builds the pager. ImagePagerAdapter makes one
 * ImageView per page: it decodes local files itself and hands server images to Glide. The page
 * listener and showIndex keep the "n/total" label in step with the pager. saveImage sends a local
 * file straight to the gallery saver, while a server image is first downloaded by Glide and
 * DownloadTarget passes the file on.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.api.storage.ImageGallerySaver;
import com.dormevio.zhiyue.android.utils.bitmap.BitmapUtils;
import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen image viewer: the images of ImgViewerIntents, one page each, starting at the
 * given offset. A long press saves the image shown to the phone's gallery.
 */
public class ImgViewerActivity extends ZhiyueActivity {

    /**
     * Album folder created under the public Pictures directory and handed to ImageGallerySaver.
     */
    static final String ALBUM_DIR = "zhiyue";

    /**
     * Never null once onActivityCreate has run; the adapter, the index label and saveImage all
     * read it by page position.
     */
    List<ImgViewerIntents.ImageRef> imageRefs;
    ViewPager pager;
    TextView indexView;
    ImageGallerySaver gallerySaver;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_img_viewer);
        imageRefs = ImgViewerIntents.getImageRefs(getIntent());
        // A missing list becomes an empty one, so getCount and showIndex need no null checks.
        if (imageRefs == null) {
            imageRefs = new ArrayList<ImgViewerIntents.ImageRef>();
        }
        gallerySaver = new ImageGallerySaver(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_DIR);
        TextView titleView = (TextView) findViewById(R.id.img_viewer_title);
        titleView.setText(ImgViewerIntents.getTitle(getIntent()));
        indexView = (TextView) findViewById(R.id.img_viewer_index);
        pager = (ViewPager) findViewById(R.id.img_viewer_pager);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamps the requested offset into the list: with 5 images an offset of 9 becomes 4 and -2
        // becomes 0; with no images min gives -1 and max lifts it to 0.
        int offset = Math.max(0, Math.min(ImgViewerIntents.getImgOffset(getIntent()), imageRefs.size() - 1));
        pager.setCurrentItem(offset, false);
        // Sets the label for the starting page here rather than waiting for the page listener.
        showIndex(offset);
    }

    void showIndex(int position) {
        // Positions start at 0 and the label at 1, so position 2 of 5 shows "3/5"; an empty list
        // shows nothing.
        indexView.setText(imageRefs.isEmpty() ? "" : (position + 1) + "/" + imageRefs.size());
    }

    /**
     * Saves the image of the page to the gallery: a local image at once, a server image once it
     * is downloaded.
     */
    void saveImage(int position) {
        ImgViewerIntents.ImageRef ref = imageRefs.get(position);
        // The current time in milliseconds makes the name differ between saves made at different
        // moments.
        String name = "zhiyue_" + System.currentTimeMillis() + ".jpg";
        // A FILE source means ref.img is a local path; any other source is treated as a server key
        // that ApiConfig turns into a URL.
        if (ref.source == ImgViewerIntents.ImageSource.FILE) {
            gallerySaver.saveImageToGallery(this, ref.img, name);
        } else {
            // downloadOnly fetches the image as a File without displaying it, and DownloadTarget
            // receives the result later.
            Glide.with(this).load(ApiConfig.getImageUrl(ref.img)).downloadOnly(new DownloadTarget(name));
        }
    }

    /**
     * Holds the name chosen when the save began and, once Glide has the file, passes that file's
     * path to the gallery saver.
     */
    final class DownloadTarget extends SimpleTarget<File> {
        final String name;

        DownloadTarget(String name) {
            this.name = name;
        }

        @Override
        public void onResourceReady(File file, GlideAnimation<? super File> animation) {
            gallerySaver.saveImageToGallery(ImgViewerActivity.this, file.getPath(), name);
        }

        @Override
        public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
            gallerySaver.saveImageToGallery(ImgViewerActivity.this, "", name);
        }
    }

    /**
     * Creates pages on demand; each page's view is also its key object, which isViewFromObject and
     * destroyItem rely on.
     */
    final class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageRefs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = new ImageView(ImgViewerActivity.this);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImgViewerIntents.ImageRef ref = imageRefs.get(position);
            if (ref.source == ImgViewerIntents.ImageSource.FILE) {
                // Decodes the file scaled to the screen width in both dimensions, which limits
                // memory for large photos, then applies the reference's rotation; a null result
                // falls back to the placeholder.
                int width = getResources().getDisplayMetrics().widthPixels;
                Bitmap bitmap = BitmapUtils.rotate(BitmapUtils.decodeScaled(ref.img, width, width), ref.rotate);
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else {
                    view.setImageResource(R.drawable.image_placeholder);
                }
            } else {
                // Glide shows the placeholder while loading and again if the load fails.
                Glide.with(ImgViewerActivity.this).load(ApiConfig.getImageUrl(ref.img)).placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder).into(view);
            }
            // A tap anywhere on the image closes the viewer.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // position is captured per page so the listener saves that page's image; returning
            // true consumes the long press so no click, and therefore no finish, follows.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    saveImage(position);
                    return true;
                }
            });
            // The view must be added to the container before it is returned; destroyItem later
            // removes this same object.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
