package com.bramelio.plugin.view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bramelio.plugin.manager.cache.MessageCache;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 从 assets/bramelio/ 加载图片; 没有图片时返回占位图, 不返回null
 */
public final class AssetImageLoader {
    private static AssetImageLoader instance;
    private final Map<ImageKey, Bitmap> cache = new EnumMap<ImageKey, Bitmap>(ImageKey.class);

    public static synchronized AssetImageLoader getInstance() {
        if (instance == null) {
            instance = new AssetImageLoader();
        }
        return instance;
    }

    public Drawable getDrawable(ImageKey key, int widthDp, int heightDp) {
        Context context = MessageCache.getInstance().context;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null && context != null) {
            try {
                InputStream in = context.getAssets().open("bramelio/" + key.fileName);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                bitmap = null;
            }
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }
        ScreenScale scale = ScreenScale.getInstance();
        if (bitmap == null) {
            ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);
            placeholder.setBounds(0, 0, scale.dip2px(widthDp), scale.dip2px(heightDp));
            return placeholder;
        }
        if (widthDp > 0 && heightDp > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, scale.dip2px(widthDp), scale.dip2px(heightDp), true);
        }
        return new BitmapDrawable(context == null ? null : context.getResources(), bitmap);
    }

    public void release() {
        cache.clear();
    }
}
