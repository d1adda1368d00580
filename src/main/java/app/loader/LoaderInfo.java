package app.loader;

import android.os.Bundle;
import android.os.Looper;

import androidx.core.util.DebugUtils;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.loader.content.Loader;

/**
 * Live data that wraps a single loader and the observer delivering its results.
 */
public final class LoaderInfo extends MutableLiveData implements Loader.OnLoadCompleteListener {
    public final int loaderId;

    public final Bundle args;

    public final Loader loader;
    public Loader pendingLoader;
    public LifecycleOwner lifecycleOwner;
    public CacheHolder observer;

    /**
     * The id is always 1000 and args always null. Throws if the loader already has a listener, so
     * one loader backs at most one LoaderInfo.
     */
    public LoaderInfo(Loader loader, Loader pendingLoader) {
        this.loaderId = 1000;
        this.args = null;
        this.loader = loader;
        this.pendingLoader = pendingLoader;
        // registerListener throws "There is already a listener registered" if one is set.
        loader.registerListener(1000, this);
    }

    /**
     * Starts the loader.
     */
    @Override
    public final void onActive() {
        Loader loader = this.loader;
        // Flags are set before onStartLoading so the loader already reads as started, not reset
        // and not abandoned.
        loader.startLoading();
    }

    /**
     * Stops the loader.
     */
    @Override
    public final void onInactive() {
        loader.stopLoading();
    }

    /**
     * Removes the observer and forgets the lifecycle owner and observer.
     */
    @Override
    public final void removeObserver(Observer observer) {
        // With both fields cleared, reattachObserver does nothing until they are set again.
        super.removeObserver(observer);
        lifecycleOwner = null;
        this.observer = null;
    }

    /**
     * Cancels and abandons the loader, detaches the observer and unregisters this listener.
     * If {@code retain} is set, or the observer has not delivered data yet, the loader is reset
     * and the pending loader is returned; otherwise the loader itself is returned.
     */
    public final Loader detachLoader(boolean retain) {
        Loader loader = this.loader;
        loader.cancelLoad();
        loader.abandon();
        CacheHolder observer = this.observer;
        if (observer != null) {
            // detach the existing observer
            removeObserver(observer);
            // pending is only true once onLoadFinished has run, so a reset is reported only for
            // data actually delivered.
            if (retain && observer.pending) {
                // tell the callbacks that the delivered data is no longer valid
                ((LoaderCallbacks) observer.target).onLoaderReset();
            }
        }
        // These checks run after the load is cancelled and the observer removed, so a throw leaves
        // those steps done.
        // unregisterListener throws "No listener register" or "Attempting to unregister the
        // wrong listener".
        loader.unregisterListener(this);
        // && binds tighter than ||, so the loader is reset when retain is set or when an observer
        // has not delivered yet. Otherwise it is returned un-reset. The returned pending loader
        // may be null.
        if (observer != null && !observer.pending || retain) {
            // reset the loader and hand back the pending one
            loader.reset();
            return pendingLoader;
        }
        return loader;
    }

    /**
     * Re-registers the current observer with the lifecycle owner.
     */
    public final void reattachObserver() {
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        CacheHolder observer = this.observer;
        if (lifecycleOwner != null && observer != null) {
            // Calls super.removeObserver rather than the override so the lifecycleOwner and observer fields are
            // kept.
            super.removeObserver(observer);
            observe(lifecycleOwner, observer);
        }
    }

    @Override
    public final void setValue(Object data) {
        super.setValue(data);
        // A pending loader is reset once and then dropped, so later calls leave it alone.
        Loader loader = this.pendingLoader;
        if (loader == null) {
            return;
        }
        loader.reset();
        pendingLoader = null;
    }

    @Override
    public final void onLoadComplete(Loader loader, Object data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(data);
        } else {
            postValue(data);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("LoaderInfo{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" #");
        sb.append(loaderId);
        sb.append(" : ");
        DebugUtils.buildShortClassTag(loader, sb);
        sb.append("}}");
        return sb.toString();
    }
}
