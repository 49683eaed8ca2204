package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;

import java.util.List;

/**
 * The image viewer (its owner fills it in): shows the image of ImgViewerIntents at its offset.
 */
public class ImgViewerActivity extends ZhiyueActivity {

    List<ImgViewerIntents.ImageRef> imageRefs;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        imageRefs = ImgViewerIntents.getImageRefs(getIntent());
        int offset = ImgViewerIntents.getImgOffset(getIntent());
        if (imageRefs != null && offset < imageRefs.size()) {
            ImageLoaderHolder.getInstance().display(imageRefs.get(offset).img, imageView);
        }
    }
}
