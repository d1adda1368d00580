package app.report;

import android.app.ActivityManager;
import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.WidgetInternals;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import executors.AppExecutors;
import app.errors.NetworkException;
import app.errors.ResponseException;
import app.network.HttpHelper;
import app.network.TaggedHolder;
import app.network.WtaApi;

import com.google.android.gms.internal.measurement.h7_2;
import com.google.android.gms.internal.measurement.p8_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.perf.session.SessionManager;

import e3.r_2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.oblarel.WTAApplication;
import org.oblarel.data.ProfileResponse;

import okhttp3.ConnectionPool;
import okhttp3.Request;

import r3.n_2;

import t3.f3_2;
import t3.i5_2;
import t3.k2_2;
import t3.k4;
import t3.r3_2;
import t3.u2_2;

import java.util.Objects;

/**
 * One class serving several roles. kind records which target it holds: 0 an executor, 1 an
 * ArrayDeque, 3 a ContentInfo, 11 an okhttp3 ConnectionPool. Each method casts target to the type its role needs
 * and throws ClassCastException otherwise.
 */
public class ObjectWrapper implements MenuBuilder.Callback, l0.g_2, r_2, OnApplyWindowInsetsListener, p7.a_2 {

    public  int    kind;
    public  Object target;
    public  static ObjectWrapper instance;

    /**
     * Constructor.
     *
     * @param kind {int}
     * @param target {Object}
     */
    public ObjectWrapper(int kind, Object target) {
        this.kind   = kind;
        this.target = target;
    }

    /**
     * Fetch the user profile with the given auth token.
     *
     * @param app {WTAApplication}
     * @param authToken {String}
     */
    public static ProfileResponse fetchProfile(WTAApplication app, String authToken)
        throws NetworkException, ResponseException {

        // Fetch the user profile
        String url = Uri.parse(
            WtaApi.endpointUrl("Profile")).toString();
        Request.Builder request = new Request.Builder();
        request.get();
        request.url(url);
        HttpHelper.addDefaultHeaders(request);
        HttpHelper.addAuthorization(request, authToken);

        return (ProfileResponse) HttpHelper.parseResponse(ProfileResponse.class,
            HttpHelper.execute(app, request));
    }

    /**
     * Issue the remote call on the location client.
     */
    @Override
    public final void accept(Object client, Object locationCallback) {

        n_2 locationClient =
            (n_2) client;
        TaskCompletionSource callback =
            (TaskCompletionSource) locationCallback;

        locationClient.H(new com.google.android.gms.location.b_2(0, Long.MAX_VALUE, false),
            new com.google.android.gms.location.g_2(callback, 1));
    }

    /**
     * Detect the user's application is going to the foreground.
     */
    public final void checkAppForeground() {

        ((i5_2) target).i();

        f3_2 settings = ((r3_2) ((i5_2) target).i).p;
        r3_2.i(settings);
        ((r3_2) ((i5_2) target).i).v.getClass();
        // Only when this check passes is the flag set. A session then starts, with aib false, only
        // if the process is in the foreground.
        if (settings.s(System.currentTimeMillis())) {

            f3_2 currentSettings = ((r3_2) ((i5_2) target).i).p;
            r3_2.i(currentSettings);
            currentSettings.s.a(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                u2_2 logger = ((r3_2) ((i5_2) target).i).q;
                r3_2.k(logger);
                logger.v.b(
                    "Detected application was in foreground");
                ((r3_2) ((i5_2) target).i).v.getClass();
                // The new session is stamped with the current wall-clock time.
                startSession(false, System.currentTimeMillis());
            }
        }
    }

    /**
     * Forward the call to the action menu view's menu builder callback.
     */
    @Override
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        MenuBuilder.Callback callback =
            WidgetInternals.menuBuilderCallback((ActionMenuView)target);
        // With no callback set, the call is dropped.
        if (callback != null) {
            callback.onMenuModeChange(menuBuilder);
        }
    }

    /**
     * Forward the menu item click to the action menu view's listener.
     */
    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // Short-circuits to false when no listener is set, so the cast never sees null.
        return WidgetInternals.onMenuItemClickListener((ActionMenuView)target) != null &&
            ((TaggedHolder)WidgetInternals.onMenuItemClickListener((ActionMenuView) target)
                ).onMenuItemClick(menuItem);
    }

    /**
     * Return the session manager instance.
     */
    @Override
    public final Object get() {
        ((s6.a_2)target).getClass();
        // target.getClass() throws when target is null, even though its value is unused.
        SessionManager instance = SessionManager.getInstance();
        Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    /**
     * Re-register the dialog's bottom sheet callback for the new insets.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {

        d4.g_2 bottomSheetDialog =
            (d4.g_2)target;

        // The old callback is removed before a new one is made, so only the callback for the
        // current insets stays registered.
        if (bottomSheetDialog.t != null) {
            bottomSheetDialog.m.
                removeBottomSheetCallback(bottomSheetDialog.t);
        }

        ((d4.g_2)target).t = new d4.f_2(((d4.g_2)target).p, insetsCompat);
        ((d4.g_2)target).t.e(((d4.g_2)target).getWindow());
        BottomSheetBehavior behavior = ((d4.g_2)target).m;
        d4.f_2 callback = ((d4.g_2)target).t;

        // The contains check keeps the same callback from being added twice.
        if (callback != null) {
            behavior.addBottomSheetCallback(callback);
        }

        // Insets are passed through unchanged, not consumed.
        return insetsCompat;
    }

    /**
     * Update session details.
     *
     * @param aib {boolean}
     * @param timeMillis {long}
     */
    public final void beginSessionCheck(boolean aib, long timeMillis) {
        ((i5_2)target).i();
        ((i5_2)target).m();
        f3_2 settings = ((r3_2)((i5_2)target).i).p;
        r3_2.i(settings);
        if (settings.s(timeMillis)) {
            f3_2 currentSettings = ((r3_2)((i5_2)target).i).p;
            r3_2.i(currentSettings);
            currentSettings.s.a(true);
            p8_2.c();
            if (((r3_2)((i5_2)target).i).o.r(null, k2_2.i0)) {
                ((r3_2)((i5_2)target).i).p().p();
            }
        }
        f3_2 timeSettings = ((r3_2)((i5_2)target).i).p;
        r3_2.i(timeSettings);
        // The time is stored on every call, whether or not a session starts below.
        timeSettings.v.b(timeMillis);
        f3_2 sessionSettings = ((r3_2)((i5_2)target).i).p;
        r3_2.i(sessionSettings);
        // A session starts only when this flag reads true, whatever the earlier check decided.
        if (sessionSettings.s.b()) {
            startSession(aib, timeMillis);
        }
    }

    /**
     * Start a new session at the given time.
     *
     * @param aib {boolean}
     * @param timeMillis {long}
     */
    public final void startSession(boolean aib, long timeMillis) {
        ((i5_2)target).i();
        if (!((r3_2)((i5_2)target).i).g()) {
            return;
        }
        f3_2 settings = ((r3_2)((i5_2)target).i).p;
        r3_2.i(settings);
        settings.v.b(timeMillis);
        ((r3_2)((i5_2)target).i).v.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        u2_2 logger = ((r3_2)((i5_2)target).i).q;
        r3_2.k(logger);
        logger.v.c(Long.valueOf(elapsedRealtime), "Session started, time");
        // The session id is in whole seconds, so 123456789 ms gives 123456.
        Long sessionId = timeMillis / 1000L;
        k4 events = ((r3_2)((i5_2)target).i).x;
        r3_2.j(events);
        events.y(timeMillis, sessionId, "auto", "_sid");
        f3_2 idSettings = ((r3_2)((i5_2)target).i).p;
        r3_2.i(idSettings);
        idSettings.w.b((long)sessionId);
        f3_2 flagSettings = ((r3_2)((i5_2)target).i).p;
        r3_2.i(flagSettings);
        flagSettings.s.a(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);
        // _aib is added only when aib is true and the feature check passes.
        if (((r3_2)((i5_2)target).i).o.r(null, k2_2.Z) && aib) {
            bundle.putLong("_aib", 1L);
        }
        k4 sessionEvents = ((r3_2)((i5_2)target).i).x;
        r3_2.j(sessionEvents);
        sessionEvents.q(timeMillis, bundle, "auto", "_s");
        h7_2.j.a().getClass();
        if (((r3_2)((i5_2)target).i).o.r(null, k2_2.c0)) {
            f3_2 ffrSettings = ((r3_2)((i5_2)target).i).p;
            r3_2.i(ffrSettings);
            String ffr = ffrSettings.B.b();
            // The _ssr event is logged only for a non-empty stored string.
            if (!TextUtils.isEmpty(ffr)) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("_ffr", ffr);
                k4 ffrEvents = ((r3_2)((i5_2)target).i).x;
                r3_2.j(ffrEvents);
                ffrEvents.q(timeMillis, bundle2, "auto", "_ssr");
            }
        }
    }

    /**
     * Return the content info string.
     */
    @Override
    public final String toString() {
        // Only kind 3 has its own text; every other kind uses Object.toString.
        switch (kind) {
            case 3:
                return "ContentInfoCompat{"+((ContentInfo) target)+"}";
            default:
                return super.toString();
        }
    }

    // Return the content info clip.
    @Override
    public final ClipData a() {
        // a, e, g and h all need a kind 3 ContentInfo target.
        return ((ContentInfo) target).getClip();
    }

    // Return the content info flags
    @Override
    public final int e() {
        return ((ContentInfo) target).getFlags();
    }

    // Return the content info.
    @Override
    public final ContentInfo g() {
        return (ContentInfo) target;
    }

    // Return the content info source.
    @Override
    public final int h() {
        return ((ContentInfo) target).getSource();
    }

    /**
     * Wrap a content info.
     *
     * @param info {ContentInfo}
     */
    public ObjectWrapper(ContentInfo info) {
        kind   = 3;
        // Null check
        info.getClass();
        target = info;
    }

    /**
     * Wrap the given value as kind 11.
     *
     * @param value {ConnectionPool}
     */
    public ObjectWrapper(ConnectionPool value) {
        kind   = 11;
        target = value;
    }

    /**
     * Wrap a new value built with the given time unit as kind 11.
     *
     * @param timeUnit {TimeUnit}
     */
    public ObjectWrapper(TimeUnit timeUnit) {
        // Same as ObjectWrapper(11), but with a caller-chosen unit instead of minutes.
        this(new ConnectionPool(5, 5L, timeUnit));
    }

    /**
     * Constructor.
     */
    public ObjectWrapper(int kind) {
        this.kind = kind;

        // Kind 1 gets an empty ArrayDeque and kind 11 a ConnectionPool in minutes. Any other kind is reset
        // to 0 and holds the disk I/O executor, so ObjectWrapper(5) ends up as kind 0.
        switch (kind) {
            case 1:
                target = new ArrayDeque();
                break;
            case 11:
                this.kind = 11;
                TimeUnit timeUnit = TimeUnit.MINUTES;
                target = new ConnectionPool(5, 5L, timeUnit);
                break;
            default:
                this.kind = 0;
                target = (Executor) AppExecutors.getInstance().diskIO;
        }
    }
}
