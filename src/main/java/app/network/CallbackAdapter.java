/*
 * Keeps one untyped object in data and uses it for whichever role the chosen constructor set up.
 * Roles include a Picasso instance backed by an OkHttp client with a disk cache, a big-endian
 * ByteBuffer, a LocationResult, a breadcrumb handler, a Trace, a JSON encoder builder, a Clock
 * provider and a CoordinatorLayout. Each method casts data to the type it needs, so calling a
 * method on an instance built for another role throws ClassCastException. getInstance lazily
 * creates one shared Picasso-backed instance, b() can later replace data with a breadcrumb
 * handler, and toProto recurses through nested traces by wrapping each one in a new instance.
 */
package app.network;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.coordinatorlayout.widget.CoordinatorInternals;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.firebase.perf.v1.PerfSession;
import com.google.firebase.perf.v1.TraceMetric;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.gms.internal.measurement.b1_2;
import com.google.android.gms.internal.measurement.f1_2;
import com.google.android.gms.internal.measurement.r0_2;
import com.google.android.gms.location.LocationResult;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.json.JsonValueObjectEncoderContext;
import com.google.firebase.perf.metrics.Counter;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.util.Timer;

import e.k0_2;

import e3.l_2;

import j2.t_2;

import app.hikes.ui.ResultsLoader;

import java.io.IOException;
import java.io.Writer;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;


import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.datatransport.Priority;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import measurement.ServiceCore;
import measurement.MeasurementService;
import measurement.EventInterceptor;
import measurement.MeasurementLogger;


import app.backpack.sync.HikeUtils;

/** Callback adapter shared by several components; {@link #data} holds the object it works on. */
public final class CallbackAdapter implements MenuBuilder.Callback, OnApplyWindowInsetsListener, Factory, l_2, EventInterceptor, BreadcrumbSource, AnalyticsEventReceiver, ResultsLoader {

    /**
     * Holds whatever the constructor stored; b() overwrites it with a breadcrumb handler, and
     * nothing else reassigns it after construction.
     */
    public Object data;
    /**
     * Leaves data null; until b() stores a handler, j() finds no handler and drops every event.
     */
    public CallbackAdapter() {}

    /**
     * c() later delivers this LocationResult to each observer it is given.
     */
    public CallbackAdapter(LocationResult data) {
        this.data = data;
    }

    public CallbackAdapter(Object data) {
        this.data = data;
    }

    /**
     * Synchronized lazy creation: the context is used only on the first call, and later calls
     * return the same instance whatever context they pass.
     */
    public static synchronized CallbackAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new CallbackAdapter(context);
        }
        return instance;
    }
    public static CallbackAdapter instance;

    public CallbackAdapter(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Every response fetched through this client passes through CacheControlInterceptor, which
        // sets its Cache-Control header.
        builder.addInterceptor(new CacheControlInterceptor());

        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        int memoryClass = am.getMemoryClass();
        // One eighth of the memory class, converted from megabytes to bytes in int arithmetic: a
        // memory class of 256 gives 256 * 1048576 / 8 = 33554432 bytes (32 MB).
        int size = memoryClass * 1048576 / 8;

        // When createCacheDir returns null, the client is built with no disk cache rather than
        // failing.
        Cache cacheDir = HikeUtils.createCacheDir(size, context, "Picasso");
        if (cacheDir != null) {
            builder.cache(cacheDir);
        }

        // Picasso is built on the application context, so a passed Activity is not kept alive by
        // the shared instance.
        Context appCtx = context.getApplicationContext();
        OkHttpClient okHttp = builder.build();
        OkHttp3Downloader downloader = new OkHttp3Downloader(okHttp);
        LruCache memoryCache = new LruCache(appCtx);
        Picasso.Builder picassoBuilder = new Picasso.Builder(appCtx);
        // IDENTITY leaves every request unchanged before it is sent.
        Picasso.RequestTransformer requestTransformer = Picasso.RequestTransformer.IDENTITY;
        picassoBuilder.memoryCache(memoryCache);

        picassoBuilder.downloader(downloader).requestTransformer(requestTransformer);
        // data now holds the Picasso instance, so methods that cast data to any other type fail on
        // this object.
        this.data = picassoBuilder.build();
    }

    /**
     * Produces {"name": name, "parameters": {...}} from every bundle key. For example, name
     * "hike_start" with bundle {id=5} gives {"name":"hike_start","parameters":{"id":5}}.
     * JSONObject.put drops a key whose value is null, throws JSONException for values it rejects
     * such as NaN doubles, and does not fix the key order.
     */
    public static String bundleToJson(String name, Bundle bundle) throws JSONException {
        JSONObject root = new JSONObject();
        JSONObject params = new JSONObject();
        for (String key : bundle.keySet()) {
            params.put(key, bundle.get(key));
        }
        root.put("name", name);
        root.put("parameters", params);
        return root.toString();
    }

    public CallbackAdapter(ByteBuffer buffer) {
        this.data = buffer;
        // The order is set on the caller's buffer itself, so any other code reading that buffer
        // also sees big-endian values.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * getInt reads four bytes and advances the position by 4. Masking with 0xffffffffL keeps the
     * value non-negative, so bytes FF FF FF FE give 4294967294 rather than -2. Fewer than four
     * remaining bytes throw BufferUnderflowException.
     */
    public final long readUnsignedInt() {
        return ((ByteBuffer) this.data).getInt() & 0xffffffffL;
    }

    /**
     * Moves the position by n without reading. A negative n moves back, and a result beyond the
     * limit or below zero throws IllegalArgumentException.
     */
    public final void skipBytes(int n) {
        ((Buffer) (ByteBuffer) this.data).position(((ByteBuffer) this.data).position() + n);
    }

    /**
     * Wraps a type-3 TaggedHolder, which builds a GestureDetector from the context and listener.
     */
    public CallbackAdapter(Context context, GestureDetector.OnGestureListener listener) {
        this.data = new TaggedHolder(context, listener);
    }

    @Override
    public final void a() {}

    /**
     * Returning false reports the item as not handled here, so menu processing continues
     * elsewhere.
     */
    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return false;
    }

    @Override
    public final void load() {}

    @Override
    public final void cancel() {}

    /**
     * Replaces whatever data held with the handler, so afterwards this instance serves only
     * breadcrumbs; j() then forwards events to it.
     */
    @Override
    public final void b(BreadcrumbHandler receiver) {
        this.data = receiver;
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    /**
     * Requires the LocationResult constructor; the observer must be a location c_2 or the cast
     * throws.
     */
    @Override
    public final void c(Object observer) {
        ((com.google.android.gms.location.c_2) observer).onLocationResult((LocationResult) this.data);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        // Follows the j.a.i chain from the k0_2 in data; a null ActionMenuView counts as no
        // overflow menu showing.
        ActionMenuView av = ((k0_2) this.data).j.a.i;
        boolean preferOverflow = false;
        if (av != null) {
            ActionMenuView overflow = av;
            if (overflow != null && overflow.isOverflowMenuShowing()) {
                preferOverflow = true;
            }
        }

        // Feature 108 is closed when the overflow menu is showing. Otherwise it is opened only if
        // onPreparePanel accepts the menu.
        if (preferOverflow) {
            ((k0_2) this.data).k.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
        } else if (((k0_2) this.data).k.onPreparePanel(0, null, menu)) {
            ((k0_2) this.data).k.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
        }
    }

    /**
     * Events with a null or empty name are not sent. If a service exists, the error is logged
     * through its logger; otherwise the event is dropped silently. A named event is wrapped with
     * this adapter, the name and the params in a j.g_2 task and passed to q on a().
     */
    @Override
    public final void e(String name, Bundle params) {
        if (TextUtils.isEmpty(name)) {
            MeasurementService service = ((ServiceCore) this.data).t;
            if (service != null) {
                MeasurementLogger logger = service.logger;
                MeasurementService.checkInitialized(logger);
                logger.error.logValue("_err", "AppId not known when logging event");
            }
            return;
        }
        ((ServiceCore) this.data).a().q(new j.g_2(this, name, params));
    }

    @Override
    public final void j(String event, Bundle params) {
        // A null handler, as after the no-argument constructor, drops the event silently.
        BreadcrumbHandler listener = (BreadcrumbHandler) this.data;
        if (listener != null) {
            try {
                // The breadcrumb is "$A$:" followed by the event JSON. It is stamped with the
                // milliseconds elapsed since the Crashlytics start time (crashlytics.d).
                String message = "$A$:" + bundleToJson(event, params);
                CrashlyticsCore crashlytics = listener.a;
                // If crashlytics.d is 1000000 and now is 1004500, delta is 4500.
                long delta = System.currentTimeMillis() - crashlytics.d;
                CrashlyticsController breadcrumbSource = crashlytics.g;
                u5.h_2 task =
                        new u5.h_2(breadcrumbSource, delta, message);
                // The task carries the controller, delta and message and is handed to
                // breadcrumbSource.e.u rather than written here.
                breadcrumbSource.e.u(task);
            } catch (JSONException e) {
                // A serialization failure logs a warning and drops only this breadcrumb; later
                // events are unaffected.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    /**
     * Fills the builder from the Trace in data. The value passed to m is t.j minus s.j, so s.j
     * 1000 and t.j 1750 give 750; both timers must be non-null.
     */
    public final TraceMetric toProto() {
        TraceMetric.Builder builder = TraceMetric.newBuilder();
        builder.n(((Trace) this.data).l);
        builder.l(((Trace) this.data).s.i);
        Timer start = ((Trace) this.data).s;
        Timer end = ((Trace) this.data).t;
        builder.m(end.j - start.j);
        // Counters are keyed by i, so two counters sharing a key leave only the later value in the
        // map.
        for (Counter counter : (Collection<Counter>) ((Trace) this.data).m.values()) {
            String counterName = counter.i;
            long count = counter.j.get();
            // Each direct write to the message instance builder.j is preceded by the copy-on-write
            // builder.i(). Keep that pairing for any new field.
            builder.i();
            TraceMetric.t((TraceMetric) builder.j).put(counterName, count);
        }
        ArrayList subtraces = ((Trace) this.data).p;
        if (!subtraces.isEmpty()) {
            for (Trace trace : (ArrayList<Trace>) subtraces) {
                // Each subtrace is converted by wrapping it in a new CallbackAdapter, so the
                // recursion goes as deep as the trace nesting; an empty p list adds nothing.
                TraceMetric proto = new CallbackAdapter(trace).toProto();
                builder.i();
                TraceMetric.u((TraceMetric) builder.j, proto);
            }
        }
        // Attributes are copied with putAll, overwriting any earlier entry with the same key.
        Map<String, String> attributes = ((Trace) this.data).getAttributes();
        builder.i();
        TraceMetric.w((TraceMetric) builder.j).putAll(attributes);
        Trace trace = (Trace) this.data;
        List sessions;
        // The null-free copy is made while holding the lock on o_3, so writers that lock o_3
        // cannot change the list mid-iteration. The unmodifiable result is read outside the lock.
        synchronized (trace.o_3) {
            ArrayList arrayList = new ArrayList<>();
            for (com.google.firebase.perf.session.PerfSession session : (List<com.google.firebase.perf.session.PerfSession>) trace.o_3) {
                if (session != null) {
                    arrayList.add(session);
                }
            }
            sessions = Collections.unmodifiableList(arrayList);
        }
        PerfSession[] perfSession = com.google.firebase.perf.session.PerfSession.buildAndSortPerfSessions(sessions);
        // When buildAndSortPerfSessions returns null, the sessions field is left unset.
        if (perfSession != null) {
            List<PerfSession> sessionList = Arrays.asList(perfSession);
            builder.i();
            TraceMetric.y((TraceMetric) builder.j, sessionList);
        }
        // g() produces the finished message from the builder.
        return (TraceMetric) builder.g();
    }

    /**
     * Encodes object with the encoders and null-handling setting configured on the
     * JsonDataEncoderBuilder in data. A fresh context is built on each call, so calls share no
     * context state. maybeUnNest runs before flush, and the writer is flushed but left open for
     * the caller.
     */
    public final void writeJson(Writer writer, Object object) throws IOException {
        JsonDataEncoderBuilder jsonWriter = (JsonDataEncoderBuilder) this.data;
        JsonValueObjectEncoderContext json = new JsonValueObjectEncoderContext(writer, jsonWriter.objectEncoders, jsonWriter.valueEncoders, jsonWriter.fallbackEncoder, jsonWriter.ignoreNullValues);
        json.add(object);
        json.maybeUnNest();
        json.jsonWriter.flush();
    }

    /**
     * Registers listener at most once. The duplicate check against e and the add happen under one
     * lock on e, so two concurrent calls with an equal listener cannot both add it. Equality uses
     * listener.equals on each Pair's first element.
     */
    public final void addEventListener(o5.b_2 listener) {
        f1_2 measurement = (f1_2) this.data;
        b1_2 wrapper;
        synchronized (measurement.e) {
            for (int i = 0; i < measurement.e.size(); i++) {
                if (listener.equals(((Pair) measurement.e.get(i)).first)) {
                    Log.w(measurement.a, "OnEventListener already registered.");
                    return;
                }
            }
            // The wrapper is recorded with its listener before any registration attempt, so a
            // repeat call returns early even if registration has not finished.
            wrapper = new b1_2(listener);
            measurement.e.add(new Pair(listener, wrapper));
        }
        // Registration is tried on the calling thread first. If h is null, or one of the listed
        // exceptions is thrown, it is retried as a task queued through measurement.b.
        if (measurement.h != null) {
            try {
                measurement.h.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException ignored) {
                Log.w(measurement.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        // Reached when h is null or the direct call threw; the queued r0_2 receives the same
        // wrapper stored in e.
        measurement.b(new r0_2(measurement, wrapper, 1));
    }

    /**
     * Builds a SchedulerConfig from the Clock that the Provider in data supplies, with one entry
     * per priority. Each t_2 gets its flags and two long values before m() turns it into the entry
     * stored in builder.j.
     */
    @Override
    public final Object get() {
        // Every value of Priority must get an entry below, or the size check throws
        // IllegalStateException.
        Clock clock = (Clock) ((javax.inject.Provider) data).get();
        j2.e_2 builder = new j2.e_2(5);
        Priority defaultPriority = Priority.DEFAULT;
        t_2 defaultConfig = new t_2(17);
        Set<SchedulerConfig.Flag> emptySet = Collections.emptySet();
        Objects.requireNonNull(emptySet, "Null flags");
        defaultConfig.l = emptySet;
        defaultConfig.j = 30000L;
        defaultConfig.k = 86400000L;
        ((Map) builder.j).put(defaultPriority, defaultConfig.m());

        Priority highestPriority = Priority.HIGHEST;
        t_2 highestConfig = new t_2(17);
        Set<SchedulerConfig.Flag> emptySet2 = Collections.emptySet();
        Objects.requireNonNull(emptySet2, "Null flags");
        highestConfig.l = emptySet2;
        highestConfig.j = 1000L;
        highestConfig.k = 86400000L;
        ((Map) builder.j).put(highestPriority, highestConfig.m());

        Priority veryLowPriority = Priority.VERY_LOW;
        t_2 veryLowConfig = new t_2(17);
        Set<SchedulerConfig.Flag> emptySet3 = Collections.emptySet();
        Objects.requireNonNull(emptySet3, "Null flags");
        veryLowConfig.l = emptySet3;
        // VERY_LOW also carries the DEVICE_IDLE flag, set just below. DEFAULT uses 30000 and
        // HIGHEST 1000 for the delta j, and all three use 86400000 for the maximum delay k.
        veryLowConfig.j = 86400000L;
        veryLowConfig.k = 86400000L;
        // This set replaces the empty set assigned a few lines up, so VERY_LOW ends with exactly
        // the DEVICE_IDLE flag.
        Set<SchedulerConfig.Flag> deviceIdleFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(SchedulerConfig.Flag.DEVICE_IDLE)));
        Objects.requireNonNull(deviceIdleFlags, "Null flags");
        veryLowConfig.l = deviceIdleFlags;
        ((Map) builder.j).put(veryLowPriority, veryLowConfig.m());

        // The clock is stored before the null check, but a null clock still throws
        // NullPointerException before any config is built.
        builder.i = clock;
        Objects.requireNonNull(clock, "missing required property: clock");
        if (((Map) builder.j).keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        SchedulerConfig finalConfig = new SchedulerConfig(clock, (Map) builder.j);
        // builder.j gets a fresh map after the old one is handed to SchedulerConfig, so later puts
        // through builder cannot alter it.
        builder.j = new HashMap();
        return finalConfig;
    }

    /**
     * Acts only when the incoming insets differ from those last stored on the CoordinatorLayout in
     * data; equal insets return at once with no layout request. In all cases the same insets
     * object is returned, so nothing is consumed here.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.data;
        WindowInsetsCompat lastInsets = CoordinatorInternals.lastInsets(coordinatorLayout);
        if (!ObjectsCompat.equals(lastInsets, insets)) {
            CoordinatorInternals.setLastInsets(coordinatorLayout, insets);
            // A top inset of 24 turns the status bar background on; 0 turns it off.
            boolean hasTopInset = insets.getSystemWindowInsetTop() > 0;
            CoordinatorInternals.setDrawStatusBarBackground(coordinatorLayout, hasTopInset);
            // Drawing is skipped only when the top inset is 0 and there is no background.
            coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
            if (!insets.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                int i = 0;
                // Walks the children in index order and stops at the first one that fits system
                // windows, has a Behavior and sees the insets already consumed. With no such
                // child, the loop ends at childCount.
                while (true) {
                    if (i >= childCount) {
                        break;
                    }
                    View child = coordinatorLayout.getChildAt(i);
                    if (ViewCompat.getFitsSystemWindows(child) && ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior() != null && insets.isConsumed()) {
                        break;
                    }
                    i++;
                }
            }
            // Layout is requested after every change of insets, whether or not they were consumed.
            coordinatorLayout.requestLayout();
        }
        return insets;
    }
}
