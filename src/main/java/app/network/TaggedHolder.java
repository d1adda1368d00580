package app.network;

import android.app.PendingIntent;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.GestureDetector;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.b4_2;
import androidx.appcompat.widget.q_2;
import androidx.emoji2.text.k_2;
import androidx.emoji2.text.n_2;

import org.oblarel.bookmarks.BookmarkFilter;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.gson.Gson;

import e.k0_2;

import e3.r_2;

import f3.s0_2;

import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import l0.l_2;

import org.oblarel.fragment.BookmarksFragment;

import provider.BookmarkColumns;
import provider.BookmarksContract;

import query.BookmarkQueries;

import r3.p;

import t3.o5_2;
import t3.w2_2;

import app.backpack.sync.h0_2;

/** Callback adapter shared by several components; {@link #target} holds the object it works on. */
public final class TaggedHolder implements b4_2, q_2, l_2, k_2, w3.h_2, r_2, w2_2, e4.a_2, p7.a_2, a1.a_2 {
    /**
     * Lazily creates one shared holder of type 0, which gets a new Gson as its target.
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized TaggedHolder getInstance() {
        if (instance == null) {
            instance = new TaggedHolder(0);
        }
        return instance;
    }
    public int type;
    public Object target;
    public static TaggedHolder instance;

    public TaggedHolder(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Types 6 and 13 leave target null. Every other type gets a new Gson.
     */
    public TaggedHolder(int i) {
        this.type = i;
        if (i == 6) {
            this.target = null;
        } else if (i != 13) {
            this.target = new Gson();
        }
    }
    public TaggedHolder(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this(10, materialButtonToggleGroup);
    }

    /**
     * Keeps the application context rather than the one passed in, so the holder does not keep an
     * Activity alive.
     */
    public TaggedHolder(Context context) {
        this.type = 4;
        this.target = context.getApplicationContext();
    }

    public TaggedHolder(Context context, GestureDetector.OnGestureListener onGestureListener) {
        this.type = 3;
        this.target = new GestureDetector(context, onGestureListener, null);
    }

    @Override
    public final void a(j5.a_2 loaderCallback) {
        androidx.emoji2.text.a_2 threadFactory = new androidx.emoji2.text.a_2("EmojiCompatInitializer");
        // At most one worker thread, with no core threads and a 15-second keep-alive. The queue is
        // unbounded, so extra tasks wait in order and the thread exits once idle.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(),
                threadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new n_2(this, loaderCallback, executor, 0));
    }

    @Override
    public final void f(String tag, int level, Throwable exception, byte[] data, Map overrides) {
        ((o5_2) target).l(tag, level, exception, data, overrides);
    }

    @Override
    public final Object get() {
        k6.c_2 event = ((s6.a_2) target).d;
        h0_2.e(event);
        return event;
    }

    @Override
    public final void onCanceled() {
        try {
            p3.a_2 binder = (s0_2) target;
            Parcel parcel = binder.C();
            try {
                // Transaction code 2 is sent with flag 1 (one-way), so the call returns without
                // waiting for a reply. The parcel is recycled even if transact throws, and a
                // RemoteException is dropped.
                binder.b.transact(2, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public final void accept(Object client, Object callback) {
        PendingIntent pendingIntent = (PendingIntent) this.target;
        f3.e_2 gmsClient = (r3.n_2) client;
        w3.l_2 completionSource = (w3.l_2) callback;
        com.google.android.gms.location.h_2 resultCallback = new com.google.android.gms.location.h_2(completionSource);
        ((r3.f_2) gmsClient.x()).F(new p(2, null, null, null, pendingIntent, resultCallback, null));
    }

    @Override
    public final void b(b1.e_2 loader, Object data) {
        Cursor cursor = (Cursor) data;
        // The list is shown with animation only when the fragment's i is 7 or more.
        if (((BookmarksFragment) this.target).i >= 7) {
            ((BookmarksFragment) this.target).setListShown(true, true);
        } else {
            ((BookmarksFragment) this.target).setListShown(true, false);
        }
        q0.b_2 adapter = ((BookmarksFragment) this.target).bookmarksAdapter;
        // A finished load that arrives while the adapter is null is dropped.
        if (adapter != null) {
            adapter.g(cursor);
        }
    }

    @Override
    public final b1.e_2 c() {
        Context context = ((BookmarksFragment) this.target).o();
        BookmarkFilter bookmarkFilter = ((BookmarksFragment) this.target).viewModel.filter;
        // The selection, its arguments and the sort order all come from the same filter snapshot,
        // so they stay consistent.
        return new b1.c_2(
                context,
                BookmarksContract.CONTENT_URI,
                BookmarkColumns.PROJECTION,
                BookmarkQueries.selection(bookmarkFilter),
                BookmarkQueries.selectionArgs(bookmarkFilter),
                bookmarkFilter.sortOrder.orderBy
        );
    }

    @Override
    public final void d() {
        q0.b_2 adapter = ((BookmarksFragment) this.target).bookmarksAdapter;
        if (adapter != null) {
            // On reset the adapter receives null in place of the previous cursor.
            adapter.g(null);
        }
    }

    /**
     * Type 1 forwards to the window callback with feature id 0. Any other type expects a Toolbar:
     * its menu is tried first, then the toolbar's Q listener, which must be a TaggedHolder or the
     * cast fails.
     */
    public final boolean g(MenuItem item) {
        switch (this.type) {
            case 1:
                k0_2 handler = (k0_2) this.target;
                return handler.k.onMenuItemSelected(0, item);
            default:
                Toolbar toolbar = (Toolbar) this.target;
                if (toolbar.O.J(item)) {
                    return true;
                }
                b4_2 listener = toolbar.Q;
                return listener != null && ((TaggedHolder) listener).g(item);
        }
    }
}
