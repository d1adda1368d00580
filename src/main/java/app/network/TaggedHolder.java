/*
 * Pairs an int type with an untyped target and implements many unrelated callback interfaces. Each
 * method casts target to the object it needs, so it must be called on an instance built with that
 * kind of target. Roles include a lazily created shared Gson, a GestureDetector, emoji metadata
 * loading on a one-thread executor, bookmark list loading through a CursorLoader and toolbar menu
 * click routing. Others forward calls to ServiceCore, location and binder objects. Only
 * onMenuItemClick reads the type field; the constructors set it.
 */
package app.network;

import android.app.PendingIntent;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.GestureDetector;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.WidgetInternals;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.n_2;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import org.oblarel.bookmarks.BookmarkFilter;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.inject.Provider;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule;
import com.google.gson.Gson;

import e.k0_2;

import com.google.android.gms.common.api.internal.RemoteCall;

import f3.s0_2;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import l0.l_2;

import org.oblarel.fragment.BookmarksFragment;

import contract.BackpackContract;

import r3.p;

import measurement.ServiceCore;
import measurement.NetworkResponseCallback;


/** Callback adapter shared by several components; {@link #target} holds the object it works on. */
public final class TaggedHolder implements Toolbar.OnMenuItemClickListener, ActionMenuView.OnMenuItemClickListener, l_2, EmojiCompat.MetadataRepoLoader, OnCanceledListener, RemoteCall, NetworkResponseCallback, e4.a_2, javax.inject.Provider, LoaderManager.LoaderCallbacks {
    /**
     * Synchronized, so concurrent first calls create a single instance; type 0 makes the
     * constructor create the Gson.
     */
    public static synchronized TaggedHolder getInstance() {
        if (instance == null) {
            instance = new TaggedHolder(0);
            // .gson and .value are the same shared Gson as target
            instance.gson = (Gson) instance.target;
            instance.value = instance.target;
        }
        return instance;
    }
    /**
     * Read only by onMenuItemClick, where 1 selects the window-callback path and every other value
     * selects the Toolbar path.
     */
    public int type;
    public Object target;
    public Gson gson;
    public Object value;
    public static TaggedHolder instance;

    public TaggedHolder(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 6 sets target to null explicitly, and type 13 leaves it at its default null. Any other
     * type gets a new Gson, for example type 0 from getInstance.
     */
    public TaggedHolder(int type) {
        this.type = type;
        if (type == 6) {
            this.target = null;
        } else if (type != 13) {
            this.target = new Gson();
        }
    }
    public TaggedHolder(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this(10, materialButtonToggleGroup);
    }

    /**
     * Only the application context is kept, so a passed Activity is not retained by this holder.
     */
    public TaggedHolder(Context context) {
        this.type = 4;
        this.target = context.getApplicationContext();
    }

    public TaggedHolder(Context context, GestureDetector.OnGestureListener onGestureListener) {
        this.type = 3;
        this.target = new GestureDetector(context, onGestureListener, null);
    }

    /**
     * Starts the metadata load on its own executor. Core size 0 with an unbounded queue means at
     * most one thread, created when a task arrives and ended after 15 seconds idle. The executor
     * itself is passed to the n_2 task.
     */
    @Override
    public final void load(EmojiCompat.MetadataRepoLoaderCallback loaderCallback) {
        androidx.emoji2.text.a_2 threadFactory = new androidx.emoji2.text.a_2("EmojiCompatInitializer");
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(),
                threadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new n_2(this, loaderCallback, executor, 0));
    }

    /**
     * Passes all five arguments unchanged to l on the ServiceCore in target.
     */
    @Override
    public final void f(String tag, int level, Throwable exception, byte[] data, Map overrides) {
        ((ServiceCore) target).l(tag, level, exception, data, overrides);
    }

    /**
     * A null d is turned into a NullPointerException with this message instead of being returned.
     */
    @Override
    public final Object get() {
        Provider event = ((FirebasePerformanceModule) target).d;
        Objects.requireNonNull(event, "Cannot return null from a non-@Nullable @Provides method");
        return event;
    }

    /**
     * Sends transaction code 2 on the binder with flag 1, IBinder.FLAG_ONEWAY, so no reply parcel
     * is needed. The parcel is recycled even if transact throws, and a RemoteException is ignored,
     * so onCanceled never throws it.
     */
    @Override
    public final void onCanceled() {
        try {
            p3.a_2 binder = (s0_2) target;
            Parcel parcel = binder.C();
            try {
                binder.b.transact(2, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * client and callback arrive as Object and are cast. The PendingIntent in target and a
     * location h_2 built around the completion source go into the p passed to F.
     */
    @Override
    public final void accept(Object client, Object callback) {
        PendingIntent pendingIntent = (PendingIntent) this.target;
        f3.e_2 gmsClient = (r3.n_2) client;
        TaskCompletionSource completionSource = (TaskCompletionSource) callback;
        com.google.android.gms.location.h_2 resultCallback = new com.google.android.gms.location.h_2(completionSource);
        ((r3.f_2) gmsClient.x()).F(new p(2, null, null, null, pendingIntent, resultCallback, null));
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        // The loader owns the cursor; swapCursor replaces the adapter's cursor without closing the
        // old one.
        Cursor cursor = (Cursor) data;
        // The list is shown with animation only when the fragment is resumed.
        if (((BookmarksFragment) this.target).isResumed()) {
            ((BookmarksFragment) this.target).setListShown(true, true);
        } else {
            ((BookmarksFragment) this.target).setListShown(true, false);
        }
        // With no adapter yet, the list is still marked shown but the cursor is not attached.
        CursorAdapter adapter = ((BookmarksFragment) this.target).bookmarksAdapter;
        if (adapter != null) {
            adapter.swapCursor(cursor);
        }
    }

    /**
     * Ignores id and args: every loader gets the same query, whose selection, arguments and sort
     * order all come from the one filter in viewModel.cache.
     */
    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        Context context = ((BookmarksFragment) this.target).requireContext();
        BookmarkFilter bookmarkFilter = ((BookmarksFragment) this.target).viewModel.cache;
        return new CursorLoader(
                context,
                BackpackContract.CONTENT_URI,
                BackpackContract.BOOKMARK_PROJECTION,
                BackpackContract.selection(bookmarkFilter),
                BackpackContract.selectionArgs(bookmarkFilter),
                bookmarkFilter.sortOrder.orderClause
        );
    }

    /**
     * Detaching the cursor before the loader closes it keeps the adapter from reading a closed
     * cursor.
     */
    @Override
    public final void onLoaderReset(Loader loader) {
        CursorAdapter adapter = ((BookmarksFragment) this.target).bookmarksAdapter;
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    /**
     * Type 1 forwards to the window callback with feature id 0. Any other type expects a Toolbar:
     * its menu is tried first, then the toolbar's own OnMenuItemClickListener, which must be a TaggedHolder or the
     * cast fails.
     */
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.type) {
            case 1:
                k0_2 handler = (k0_2) this.target;
                return handler.k.onMenuItemSelected(0, item);
            default:
                Toolbar toolbar = (Toolbar) this.target;
                // An item handled by the toolbar's menu host returns true at once, and the
                // listener is not consulted.
                if (WidgetInternals.menuHostHelper(toolbar).onMenuItemSelected(item)) {
                    return true;
                }
                Toolbar.OnMenuItemClickListener listener = WidgetInternals.onMenuItemClickListener(toolbar);
                // A missing listener yields false, so the click is reported as unhandled.
                return listener != null && ((TaggedHolder) listener).onMenuItemClick(item);
        }
    }
}
