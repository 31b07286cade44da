// Stand-in for trinea android-common's ImageMemoryCache: downloads images off the main thread and keeps them in memory.
package cn.trinea.android.common.service.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.trinea.android.common.entity.FailedReason;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * get(url, view) answers from memory or loads the image on a worker thread; the listener hears
 * every step on the main thread. A view that has since been asked for another url is not called
 * back for the older one.
 */
public class ImageMemoryCache {
    private static final long MAX_BYTES = Math.min(Runtime.getRuntime().maxMemory() / 8, 32L << 20);

    private final Map<String, CacheEntry> memory = new HashMap<String, CacheEntry>();
    private long memoryBytes;
    private final Map<View, String> viewUrls = new WeakHashMap<View, String>();
    private final Map<String, List<View>> waiting = new HashMap<String, List<View>>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Comparator<CacheEntry> removeType = new RemoveTypeLastUsedTimeFirst();
    private OnImageCallbackListener listener;
    private int httpReadTimeOut = 10000;
    private boolean openWaitingQueue = true;
    private long validTime = -1;

    public void get(final String url, final View view) {
        synchronized (viewUrls) {
            if (view != null) {
                viewUrls.put(view, url);
            }
        }
        final OnImageCallbackListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPreGet(url, view);
                }
            }
        });
        Bitmap hit = getFromMemory(url);
        if (hit != null) {
            deliver(l, url, hit, Collections.singletonList(view), true, null);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null && isLatest(url, view)) {
                    l.onGetNotInCache(url, view);
                }
            }
        });
        // With the waiting queue open, asks for a url already loading wait for that load.
        final boolean queued = openWaitingQueue;
        if (queued) {
            synchronized (waiting) {
                List<View> views = waiting.get(url);
                if (views != null) {
                    views.add(view);
                    return;
                }
                views = new ArrayList<View>();
                views.add(view);
                waiting.put(url, views);
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                boolean inCache = false;
                Throwable error = null;
                try {
                    bitmap = loadFromDisk(url);
                    inCache = bitmap != null;
                    if (bitmap == null) {
                        byte[] data = download(url);
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (bitmap == null) {
                            error = new IOException("not an image: " + url);
                        } else {
                            saveToDisk(url, data);
                        }
                    }
                } catch (Exception e) {
                    error = e;
                } catch (OutOfMemoryError e) {
                    error = e;
                }
                if (bitmap != null) {
                    putToMemory(url, bitmap);
                }
                List<View> views;
                if (queued) {
                    synchronized (waiting) {
                        views = waiting.remove(url);
                    }
                } else {
                    views = Collections.singletonList(view);
                }
                deliver(l, url, bitmap, views, inCache, error);
            }
        });
    }

    private void deliver(final OnImageCallbackListener l, final String url, final Bitmap bitmap,
            final List<View> views, final boolean inCache, final Throwable error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                for (View v : views) {
                    if (!isLatest(url, v)) {
                        continue;
                    }
                    if (bitmap != null) {
                        l.onGetSuccess(url, bitmap, v, inCache);
                    } else {
                        l.onGetFailed(url, null, v, new FailedReason(error));
                    }
                }
            }
        });
    }

    private boolean isLatest(String url, View view) {
        synchronized (viewUrls) {
            return view == null || url.equals(viewUrls.get(view));
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private Bitmap getFromMemory(String url) {
        synchronized (memory) {
            CacheEntry e = memory.get(url);
            if (e == null) {
                return null;
            }
            if (isExpired(e.enterTime)) {
                memory.remove(url);
                memoryBytes -= e.bitmap.getByteCount();
                return null;
            }
            e.lastUsedTime = System.currentTimeMillis();
            return e.bitmap;
        }
    }

    private void putToMemory(String url, Bitmap bitmap) {
        synchronized (memory) {
            CacheEntry old = memory.put(url, new CacheEntry(bitmap));
            memoryBytes += bitmap.getByteCount() - (old == null ? 0 : old.bitmap.getByteCount());
            while (memoryBytes > MAX_BYTES && memory.size() > 1) {
                Map.Entry<String, CacheEntry> victim = null;
                for (Map.Entry<String, CacheEntry> e : memory.entrySet()) {
                    if (!e.getKey().equals(url)
                            && (victim == null || removeType.compare(e.getValue(), victim.getValue()) < 0)) {
                        victim = e;
                    }
                }
                memory.remove(victim.getKey());
                memoryBytes -= victim.getValue().bitmap.getByteCount();
            }
        }
    }

    /** True when an entry that entered at enterTime has outlived the valid time (-1: never). */
    protected boolean isExpired(long enterTime) {
        return validTime >= 0 && System.currentTimeMillis() - enterTime > validTime;
    }

    /** An image kept on disk for url, or null; runs on a worker thread. */
    protected Bitmap loadFromDisk(String url) {
        return null;
    }

    /** Keeps the downloaded bytes of url; runs on a worker thread. */
    protected void saveToDisk(String url, byte[] data) {
    }

    private byte[] download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(httpReadTimeOut);
            conn.setReadTimeout(httpReadTimeOut);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    public OnImageCallbackListener getOnImageCallbackListener() {
        return listener;
    }

    public void setOnImageCallbackListener(OnImageCallbackListener listener) {
        this.listener = listener;
    }

    public void setCacheFullRemoveType(Comparator<CacheEntry> removeType) {
        this.removeType = removeType;
    }

    public void setHttpReadTimeOut(int httpReadTimeOut) {
        this.httpReadTimeOut = httpReadTimeOut;
    }

    public void setOpenWaitingQueue(boolean openWaitingQueue) {
        this.openWaitingQueue = openWaitingQueue;
    }

    /** Milliseconds an image stays valid; -1 keeps it for ever. */
    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    /** An image in memory and when it entered and was last used. */
    public static class CacheEntry {
        final Bitmap bitmap;
        final long enterTime;
        long lastUsedTime;

        CacheEntry(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.enterTime = System.currentTimeMillis();
            this.lastUsedTime = enterTime;
        }
    }

    /** Hears each step of get on the main thread. */
    public interface OnImageCallbackListener {
        void onPreGet(String imageUrl, View view);

        void onGetNotInCache(String imageUrl, View view);

        void onGetSuccess(String imageUrl, Bitmap loadedImage, View view, boolean isInCache);

        void onGetFailed(String imageUrl, Bitmap loadedImage, View view, FailedReason failedReason);
    }
}
