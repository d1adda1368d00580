/*
 * Bundles several small callbacks into one class; each constructor picks the behaviour by setting
 * mode, data, target and pending. With mode 0 the holder observes a loader's live data and
 * forwards results to the loader callbacks. With mode 2 it keeps a lazily created queue of
 * completion listeners, filled by enqueue and emptied by drain under a shared lock. The other
 * constructors serve location listener removal (mode 1), comma separated codes (mode 3), an HTTP
 * disk cache (mode 4) and layer visibility (mode 5).
 */
package app.loader;

import android.content.Context;
import android.os.StatFs;

import androidx.lifecycle.Observer;
import androidx.loader.content.Loader;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.mapbox.maps.Style;

import app.api.ListenerHolder;
import app.api.ListenerKey;
import com.google.android.gms.common.api.internal.RemoteCall;
import app.hikes.ui.BaseMapFragment;
import app.hikes.ui.StyleLayerConsumer;
import app.items.ItemAppender;
import app.items.ItemSet;
import app.items.ItemSource;
import app.location.LocationClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.oblarel.data.ToggleableLayer;

/**
 * Shared holder whose behaviour depends on {@link #mode}: loader observer, queue of task
 * listeners, location listener removal, HTTP cache set-up, layer visibility observer and
 * comma separated item list.
 */
public final class CacheHolder implements Observer, RemoteCall, ItemAppender {
    /**
     * cacheSize clamps its result between these two byte counts.
     */
    private static final long MIN_DISK_CACHE_SIZE = 5242880L;
    private static final long MAX_DISK_CACHE_SIZE = 52428800L;

    public final Object data;
    public boolean pending;
    public Object target;
    public int mode;

    /**
     * Mode 0 starts with pending false; onChanged sets it true after the first delivery, and
     * LoaderInfo.detachLoader reads it to decide whether to call onLoaderReset and reset the
     * loader.
     */
    public CacheHolder(Loader loader, LoaderCallbacks callback) {
        mode = 0;
        pending = false;
        this.data = loader;
        this.target = callback;
    }

    /**
     * Mode 2 uses a private object as the lock; target stays null until the first enqueue.
     */
    public CacheHolder() {
        mode = 2;
        data = new Object();
    }

    public final void enqueue(OnCompleteListener listener) {
        synchronized (data) {
            if (((Queue<OnCompleteListener>) target) == null) {
                target = new ArrayDeque();
            }
            ((Queue) target).add(listener);
        }
    }

    @Override
    public final void accept(Object client, Object taskCompletionSource) {
        LocationClient locationClient = (LocationClient) client;
        TaskCompletionSource completion = (TaskCompletionSource) taskCompletionSource;
        // Only the mode 1 constructor sets pending to true, so other modes do nothing here.
        if (pending) {
            final com.google.android.gms.location.h_2 checkCancellationListenerInvoker =
                    new com.google.android.gms.location.h_2(0, completion);
            ListenerKey key = ((ListenerHolder) data).listenerKey;
            // With no listener key nothing is removed and the completion source is left untouched.
            if (key != null) {
                locationClient.removeListener(key, checkCancellationListenerInvoker);
            }
        }
    }

    public final void drain(Task task) {
        // Returns early when nothing was ever queued or another drain holds the pending flag, so
        // the same listener never runs twice.
        synchronized (data) {
            if (((Queue<OnCompleteListener>) target) == null || pending) {
                return;
            }
            pending = true;
        }
        // Each listener is polled under the lock but called outside it, so a listener may enqueue
        // more, and this loop picks those up too.
        for (; ; ) {
            OnCompleteListener queued;
            synchronized (data) {
                queued = (OnCompleteListener) ((Queue<OnCompleteListener>) target).poll();
                // Finding the queue empty clears pending in the same lock, so the next drain can
                // start.
                if (queued == null) {
                    pending = false;
                    return;
                }
            }
            queued.onComplete(task);
        }
    }

    @Override
    public final void appendItem(ItemSource connectionResult, int errorCode) {
        // The mode 3 constructor sets pending, so the first code gets no separator; codes 3 then 7
        // give "3, 7".
        if (pending) {
            pending = false;
        } else {
            ((StringBuilder) data).append(", ");
        }
        ((StringBuilder) data).append(errorCode);
    }

    public CacheHolder(FusedLocationProviderClient client, ListenerHolder holder) {
        this.mode = 1;
        this.target = client;
        this.data = holder;
        this.pending = true;
    }

    @Override
    public final void onChanged(Object value) {
        switch (mode) {
            case 0: {
                ((LoaderCallbacks) target).onLoadFinished((Loader) data, value);
                // Records that data has been delivered.
                pending = true;
                return;
            }
            case 1:
                break;
            case 2:
                break;
        }
        // Element i of the list gives the visibility for every layer of feature i in the
        // fragment's view model, applied through the style held in data.
        List<Boolean> paints = (List<Boolean>) value;
        for (int i = 0; i < paints.size(); i++) {
            boolean areVisible = paints.get(i);
            List _layers =
                    ((ToggleableLayer) ((BaseMapFragment) target).viewModel.features.get(i)).getLayers();
            _layers.forEach(
                    new StyleLayerConsumer(this, (Style) data, areVisible));
        }
        pending = true;
    }

    @Override
    public final String toString() {
        switch (mode) {
            case 0:
                return ((LoaderCallbacks) target).toString();
        }
        return super.toString();
    }


    /**
     * Mode 4 keeps the client in data and its cache in target.
     */
    public CacheHolder(OkHttpClient client) {
        mode = 4;
        pending = true;
        data = client;
        target = client.cache();
    }

    /**
     * Uses a "picasso-cache" directory under the application cache directory, creating it if
     * absent.
     */
    public CacheHolder(Context context) {
        this(createCacheFile(context));
    }

    private static File createCacheFile(Context context) {
        File cache = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cache.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cache.mkdirs();
        }
        return cache;
    }

    /**
     * Create a cache using the specified directory.
     */
    public CacheHolder(File directory) {
        this(directory, cacheSize(directory));
    }

    /**
     * Total volume size is block count times block size; 1,000,000,000 bytes gives 20,000,000,
     * which lies inside the bounds and is kept. A path StatFs rejects leaves the minimum.
     */
    private static long cacheSize(File directory) {
        long size = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(directory.getAbsolutePath());
            long available = ((long) statFs.getBlockCountLong()) * statFs.getBlockSizeLong();
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }
        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    /**
     * Create a cache using the specified directory and size in bytes.
     */
    public CacheHolder(File directory, long maxByteCount) {
        this(cacheOf(directory, maxByteCount));
        // Clears the pending flag set by the delegated constructor, so a client built here ends
        // with pending false.
        pending = false;
    }

    private static OkHttpClient cacheOf(File directory, long maxByteCount) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(new Cache(directory, maxByteCount));
        return builder.build();
    }

    /**
     * Mode 5 drives onChanged's layer visibility loop.
     */
    public CacheHolder(BaseMapFragment fragment, Style style) {
        mode = 5;
        target = fragment;
        data = style;
        pending = false;
    }

    /**
     * Mode 3 appends codes to the given builder.
     */
    public CacheHolder(ItemSet set, StringBuilder sb) {
        mode = 3;
        target = set;
        data = sb;
        pending = true;
    }
}
