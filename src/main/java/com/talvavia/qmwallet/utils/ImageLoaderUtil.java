/*
 * Wraps the ImageLoader singleton with shared display options: both load methods get the same
 * placeholder and memory-plus-disk caching settings from options, and the rounded version adds a
 * corner displayer before building.
 */
package com.talvavia.qmwallet.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 网络图片加载(universal-image-loader，App 中初始化)
 */
public class ImageLoaderUtil {

    private static ImageLoaderUtil instance;

    public static ImageLoaderUtil getInstance() {
        if (instance == null) {
            instance = new ImageLoaderUtil();
        }
        return instance;
    }

    /**
     * 加载中、失败和地址为空时显示 defaultRes
     */
    public void getImgFromNetByUrl(String url, ImageView imageView, int defaultRes) {
        // Loading is asynchronous; the ImageLoader must be initialized first, and the view shows
        // defaultRes until the bitmap arrives.
        ImageLoader.getInstance().displayImage(url, imageView, options(defaultRes).build());
    }

    /**
     * 圆角图片，radius 为圆角半径(px)
     */
    public void getRadiusImgFromNetByUrl(String url, ImageView imageView, int defaultRes, int radius) {
        ImageLoader.getInstance().displayImage(url, imageView,
                options(defaultRes).displayer(new RoundedBitmapDisplayer(radius)).build());
    }

    /**
     * Returns an unbuilt Builder, so a caller can add options such as a displayer before calling
     * build.
     */
    private DisplayImageOptions.Builder options(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageOnFail(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }
}
