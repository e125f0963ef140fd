/*
 * Stand-in replacement for the Glide 4 calls the project makes (not served as a jar): Glide.with(..).load(url)
 * .apply(options).into(imageView) / .preload(). Loads the URL off the main thread, applies the transformation
 * and sets the bitmap on the main thread; preloaded bitmaps are kept in a small memory cache. Failures are silent.
 */
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    private DiskCacheStrategy diskCacheStrategy;
    private Transformation<Bitmap> transformation;

    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        this.diskCacheStrategy = diskCacheStrategy;
        return this;
    }

    public RequestOptions transform(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
        return this;
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }
}
