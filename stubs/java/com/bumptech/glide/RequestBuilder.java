/*
 * Stand-in replacement for the Glide 4 calls the project makes (not served as a jar): Glide.with(..).load(url)
 * .apply(options).into(imageView) / .preload(). Loads the URL off the main thread, applies the transformation
 * and sets the bitmap on the main thread; preloaded bitmaps are kept in a small memory cache. Failures are silent.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RequestBuilder {
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(2);

    private final String url;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public void preload() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        });
    }

    public void into(final ImageView view) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = fetch();
                if (bitmap == null) {
                    return;
                }
                final Bitmap shown = options.getTransformation() == null ? bitmap : options.getTransformation().transform(bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(shown);
                    }
                });
            }
        });
    }

    private Bitmap fetch() {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = CACHE.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                CACHE.put(url, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
