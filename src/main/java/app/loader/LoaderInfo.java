package app.loader;

import android.os.Bundle;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.u_2;

import app.content.Loader;
import app.content.LoaderListener;

import com.google.android.gms.internal.measurement.m3_2;

/**
 * Live data that wraps a single loader and the observer delivering its results.
 */
public final class LoaderInfo extends e0_2 implements LoaderListener {
    public final int loaderId;

    public final Bundle args;

    public final Loader loader;
    public Loader pendingLoader;
    public u_2 lifecycleOwner;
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
        if (loader.listener != null) {
            throw new IllegalStateException("There is already a listener registered");
        }
        loader.listener = this;
        loader.id = 1000;
    }

    /**
     * Starts the loader.
     */
    @Override
    public final void g() {
        Loader l = this.loader;
        // Flags are set before onStartLoading so the loader already reads as started, not reset
        // and not abandoned.
        l.started = true;
        l.reset = false;
        l.abandoned = false;
        l.onStartLoading();
    }

    /**
     * Stops the loader.
     */
    @Override
    public final void h() {
        loader.started = false;
        loader.onStopLoading();
    }

    /**
     * Removes the observer and forgets the lifecycle owner and observer.
     */
    @Override
    public final void i(f0_2 observer) {
        // With both fields cleared, reattachObserver does nothing until they are set again.
        super.i(observer);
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
        loader.abandoned = true;
        CacheHolder observer = this.observer;
        if (observer != null) {
            // detach the existing observer
            i(observer);
            // pending is only true once onLoadFinished has run, so a reset is reported only for
            // data actually delivered.
            if (retain && observer.pending) {
                // tell the callbacks that the delivered data is no longer valid
                ((LoaderCallbacks) observer.target).onLoaderReset();
            }
        }
        // These checks run after the load is cancelled and the observer removed, so a throw leaves
        // those steps done.
        LoaderListener listener = loader.listener;
        if (listener == null) {
            throw new IllegalStateException("No listener register");
        }
        if (listener != this) {
            throw new IllegalArgumentException("Attempting to unregister the wrong listener");
        }
        loader.listener = null;
        // && binds tighter than ||, so the loader is reset when retain is set or when an observer
        // has not delivered yet. Otherwise it is returned un-reset. The returned pending loader
        // may be null.
        if (observer != null && !observer.pending || retain) {
            // reset the loader and hand back the pending one
            loader.onReset();
            loader.reset = true;
            loader.started = false;
            loader.abandoned = false;
            loader.contentChanged = false;
            loader.processingChange = false;
            return pendingLoader;
        }
        return loader;
    }

    /**
     * Re-registers the current observer with the lifecycle owner.
     */
    public final void reattachObserver() {
        u_2 lifecycleOwner = this.lifecycleOwner;
        CacheHolder observer = this.observer;
        if (lifecycleOwner != null && observer != null) {
            // Calls super.i rather than the override so the lifecycleOwner and observer fields are
            // kept.
            super.i(observer);
            e(lifecycleOwner, observer);
        }
    }

    @Override
    public final void j(Object data) {
        super.j(data);
        // A pending loader is reset once and then dropped, so later calls leave it alone.
        Loader loader = this.pendingLoader;
        if (loader == null) {
            return;
        }
        loader.onReset();
        loader.reset = true;
        loader.started = false;
        loader.abandoned = false;
        loader.contentChanged = false;
        loader.processingChange = false;
        pendingLoader = null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("LoaderInfo{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" #");
        sb.append(loaderId);
        sb.append(" : ");
        m3_2.e(loader, sb);
        sb.append("}}");
        return sb.toString();
    }
}
