/*
 * loadImage tags the view with its address and answers from the LRU cache when it can. Otherwise
 * it queues a task and submits a pool job, which runs whichever queued task is newest when the job
 * starts. Each task downloads or decodes the image, caches it and posts it to the main thread,
 * where show sets it only if the view's tag still names that address. The loader is one instance
 * for the process, sharing one cache, queue and thread pool.
 */
package com.eltator.mobile.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.net.ServerAddress;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews off the UI thread (avatars in the chat lists, gift icons). Loaded
 * images are kept in a memory cache by address. Loads wait in a queue taken in the order that
 * Type names (LIFO: the newest first, so the rows on screen after a fast scroll load first). A
 * row that was reused for another address before its image arrived keeps the newer one.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static ImageLoader instance;

    public enum Type {
        LIFO
    }

    private final LruCache<String, Bitmap> mCache;
    private final ExecutorService mPool;
    private final LinkedList<Runnable> mTasks = new LinkedList<Runnable>();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount) {
        // The cache may use an eighth of the heap the VM allows, counted in bytes. With a 256 MB
        // limit that is 32 MB, and a 100 by 100 ARGB_8888 bitmap counts as 100 rows of 400 bytes,
        // 40000 bytes.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        // A count of 0 or less still gives one thread.
        mPool = Executors.newFixedThreadPool(Math.max(1, threadCount));
    }

    /** The one loader; the thread count and queue order of the first call hold for it. */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount);
        }
        return instance;
    }

    /**
     * Shows the image at path in the view: a web address when isFromNet, else a file. The view
     * shows nothing new when the image cannot be had.
     */
    public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
        if (path == null || path.length() == 0) {
            return;
        }
        // Setting the tag first means any earlier load still pending for this view fails the check
        // in show.
        imageView.setTag(path);
        Bitmap cached = mCache.get(path);
        if (cached != null) {
            // A cache hit is also posted to the main thread rather than set directly, so this call
            // works from any thread.
            show(path, imageView, cached);
            return;
        }
        synchronized (mTasks) {
            mTasks.addLast(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = isFromNet ? download(path) : BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        // A failed load caches nothing, so the next request for the address tries
                        // again.
                        mCache.put(path, bitmap);
                        show(path, imageView, bitmap);
                    }
                }
            });
        }
        // One job is submitted for each queued task, so every task is run by some job, but each
        // job takes the newest task at the moment it starts rather than its own.
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable task;
                synchronized (mTasks) {
                    task = mTasks.pollLast();
                }
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    private void show(final String path, final ImageView imageView, final Bitmap bitmap) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /** Fetches an image from the web (through ServerAddress.rewrite); null when that fails. */
    static Bitmap download(String address) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ServerAddress.rewrite(address)).openConnection();
            // At most 10 seconds to connect and 15 to read; past that an IOException ends the
            // attempt with null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                // decodeStream also gives null when the data is not an image.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "load " + address + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
