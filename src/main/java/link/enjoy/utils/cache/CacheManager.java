/*
 * Keeps downloaded images in a disk LRU cache capped at 50 MB, with each key first passed through
 * MD5.encodeKey. The constructor picks the cache directory, creates it and opens the cache. If
 * opening fails, the cache stays null: reads return null and writes are skipped. Reads return the
 * entry's stream directly. Writes hand the source stream to a background AsyncTask that copies it
 * into a new entry and commits it.
 */
package link.enjoy.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import link.enjoy.utils.MD5;
import com.jakewharton.disklrucache.DiskLruCache;

/**
 * @Description: 图片缓存管理器
 */
public class CacheManager {
    // 最大磁盘缓存允许空间的大小 默认50M
    private long maxSize = 50 * 1024 * 1024;
    /**
     * Null when opening failed in the constructor; getBitmap and the save task both check for that
     * before use.
     */
    private DiskLruCache diskLruCache;

    public CacheManager(Context context) {
        try {
            File cacheDir = getCachePath(context);
            // 获取磁盘缓存路径
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // App version 1 and one value per entry, so each entry's data sits at index 0, which
            // both reading and writing use. Changing the version argument makes DiskLruCache
            // discard existing entries.
            diskLruCache = DiskLruCache.open(cacheDir, 1, 1, maxSize);
        } catch (IOException e) {
            // An open failure is only logged; the object still works but behaves as an empty cache
            // that drops writes.
            e.printStackTrace();
        }
    }

    /**
     * 根据key 读取图片
     */
    public synchronized InputStream getBitmap(String key) {
        InputStream inputStream = null;
        if (diskLruCache == null) {
            return null;
        }
        try {
            DiskLruCache.Snapshot snapshot = diskLruCache.get(MD5.encodeKey(key));

            // get returns null when no committed entry exists for the key, so a miss looks the
            // same to callers as an unopened cache.
            if (snapshot != null) {
                // The stream is returned open for the caller to read.
                inputStream = snapshot.getInputStream(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * 根据Key保存图片
     */
    public synchronized void saveBitmap(String key, InputStream inputStream) {
        try {
            // Returns at once, because the copy and commit run later on a background thread.
            // synchronized does not cover that write, so a getBitmap right after this may still
            // miss. When the cache is open, the task closes the stream after copying.
            SaveImageTask task = new SaveImageTask(inputStream);
            task.execute(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存路径
     */
    private File getCachePath(Context context) {
        String cachePath;
        // External storage is used when it is mounted or built-in (not removable); otherwise the
        // app's internal cache directory is used. Both paths end in a DiskLruCache folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            //使用外部存储
            cachePath = Environment.getExternalStorageDirectory().getPath() + File.separator +
                    context.getPackageName() + File.separator + "DiskLruCache";
        } else {
            //使用内部存储
            cachePath = context.getCacheDir().getPath() + File.separator + "DiskLruCache";
        }

        return new File(cachePath);
    }

    /*-------------------------AsyncTask-------------------------*/
    private class SaveImageTask extends AsyncTask<String, Void, Bitmap> {
        InputStream inputStream;

        public SaveImageTask(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            String key = params[0];

            // A closed or unopened cache skips the write entirely.
            if (diskLruCache != null && !diskLruCache.isClosed()) {
                DiskLruCache.Editor cacheEditor = null;
                OutputStream outputStream = null;
                BufferedInputStream bufferedInputStream = null;
                BufferedOutputStream bufferedOutputStream = null;

                try {
                    // edit opens a new version of the entry, and readers see nothing of it until
                    // commit.
                    cacheEditor = diskLruCache.edit(MD5.encodeKey(key));   //编辑 默认索引为0
                    outputStream = cacheEditor.newOutputStream(0);

                    bufferedInputStream = new BufferedInputStream(inputStream, 8 * 1024);
                    bufferedOutputStream = new BufferedOutputStream(outputStream, 8 * 1024);

                    int b;
                    // Copies one byte at a time through 8 KB buffers, so most of these calls are
                    // served from memory rather than the underlying streams.
                    while ((b = bufferedInputStream.read()) != -1) {
                        bufferedOutputStream.write(b);
                    }

                    // push buffered bytes to the entry before it is committed
                    bufferedOutputStream.flush();
                    cacheEditor.commit();//写入
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        if (cacheEditor != null) {
                            // abort discards the partial entry so a half-written image is never
                            // served.
                            cacheEditor.abort();//放弃
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }

                        if (bufferedOutputStream != null) {
                            bufferedOutputStream.close();
                        }

                        if (inputStream != null) {
                            inputStream.close();
                        }

                        // Flushing writes the cache journal, so the commit or abort is recorded on
                        // disk.
                        diskLruCache.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
        }
    }
}
