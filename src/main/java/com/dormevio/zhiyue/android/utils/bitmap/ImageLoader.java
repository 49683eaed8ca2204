package com.dormevio.zhiyue.android.utils.bitmap;

/**
 * The app's image loader for work outside a view, handed to the screens that share images
 * (ZhiyueApplication.getImageLoader()); images in views go through image.ImageLoaderHolder.
 */
public class ImageLoader {
}
