/*
 * Stand-in replacement for the Glide 4 calls the project makes (not served as a jar): Glide.with(..).load(url)
 * .apply(options).into(imageView) / .preload(). Loads the URL off the main thread, applies the transformation
 * and sets the bitmap on the main thread; preloaded bitmaps are kept in a small memory cache. Failures are silent.
 */
package com.bumptech.glide.load.engine;

public class DiskCacheStrategy {
    public static final DiskCacheStrategy DATA = new DiskCacheStrategy();
}
