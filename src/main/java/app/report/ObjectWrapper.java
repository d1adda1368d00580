/*
 * Packs several unrelated callback roles into one class, each working on the single target object
 * cast to the type that role expects: a static profile fetch, a location remote call, action menu
 * forwarding, a provider returning the performance SessionManager, window-insets handling for a
 * bottom sheet dialog, ContentInfo accessors, and measurement session bookkeeping. The session
 * methods chain together: checkAppForeground and beginSessionCheck both test persisted settings
 * and may call startSession, which stores the session id and logs the start events. The
 * constructors decide kind and target, and only the ContentInfo accessors and toString consult
 * kind; the other methods rely on the caller having built the wrapper with the matching target.
 */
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
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule;
import com.google.firebase.perf.session.SessionManager;

import com.google.android.gms.common.api.internal.RemoteCall;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.oblarel.WTAApplication;
import org.oblarel.data.ProfileResponse;

import okhttp3.ConnectionPool;
import okhttp3.Request;

import r3.n_2;

import measurement.PersistedSettings;
import measurement.SessionController;
import measurement.FeatureFlags;
import measurement.EventLogger;
import measurement.MeasurementService;
import measurement.MeasurementLogger;

import java.util.Objects;

/**
 * One class serving several roles. kind records which target it holds: 0 an executor, 1 an
 * ArrayDeque, 3 a ContentInfo, 11 an okhttp3 ConnectionPool. Each method casts target to the type its role needs
 * and throws ClassCastException otherwise.
 */
public class ObjectWrapper implements MenuBuilder.Callback, l0.g_2, RemoteCall, OnApplyWindowInsetsListener, javax.inject.Provider {

    public  int    kind;
    /**
     * Its runtime type must match the role in use; the accessors cast without checking kind.
     */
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
        // An explicit GET, with the caller's token added as Authorization after the default
        // headers.
        Request.Builder request = new Request.Builder();
        request.get();
        request.url(url);
        HttpHelper.addDefaultHeaders(request);
        HttpHelper.addAuthorization(request, authToken);

        // Network and parse errors propagate; DataLoadTask mode 1 turns them into the posted
        // Resource's error.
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

        // The task completion source is passed through to the client call, so the caller's task is
        // completed by whatever H does with it.
        locationClient.H(new com.google.android.gms.location.b_2(0, Long.MAX_VALUE, false),
            new com.google.android.gms.location.g_2(callback, 1));
    }

    /**
     * Detect the user's application is going to the foreground.
     */
    public final void checkAppForeground() {

        ((SessionController) target).i();

        // Each settings or logger read goes through checkInitialized before use, and the same
        // pattern repeats in the session methods below.
        PersistedSettings settings = ((MeasurementService) ((SessionController) target).i).settings;
        MeasurementService.checkInitialized(settings);
        ((MeasurementService) ((SessionController) target).i).clock.getClass();
        // The current wall-clock time decides whether the foreground check continues.
        if (settings.s(System.currentTimeMillis())) {

            PersistedSettings currentSettings = ((MeasurementService) ((SessionController) target).i).settings;
            MeasurementService.checkInitialized(currentSettings);
            currentSettings.s.a(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // Only when the process importance is IMPORTANCE_FOREGROUND does it log and start a
            // session, passing false as the aib flag.
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                MeasurementLogger logger = ((MeasurementService) ((SessionController) target).i).logger;
                MeasurementService.checkInitialized(logger);
                logger.verbose.log(
                    "Detected application was in foreground");
                ((MeasurementService) ((SessionController) target).i).clock.getClass();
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
        // Nothing is forwarded when the view has no callback set.
        if (callback != null) {
            callback.onMenuModeChange(menuBuilder);
        }
    }

    /**
     * Forward the menu item click to the action menu view's listener.
     */
    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // Returns false without dispatching when no listener is set; otherwise the listener must
        // be a TaggedHolder, and its click result is returned.
        return WidgetInternals.onMenuItemClickListener((ActionMenuView)target) != null &&
            ((TaggedHolder)WidgetInternals.onMenuItemClickListener((ActionMenuView) target)
                ).onMenuItemClick(menuItem);
    }

    /**
     * Return the session manager instance.
     */
    @Override
    public final Object get() {
        ((FirebasePerformanceModule)target).getClass();
        SessionManager instance = SessionManager.getInstance();
        // Fails fast with this message if SessionManager.getInstance() ever returns null, since
        // the provider contract forbids null.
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

        // Removing the previous callback first keeps a single registered callback when insets are
        // applied again.
        if (bottomSheetDialog.t != null) {
            bottomSheetDialog.m.
                removeBottomSheetCallback(bottomSheetDialog.t);
        }

        ((d4.g_2)target).t = new d4.f_2(((d4.g_2)target).p, insetsCompat);
        ((d4.g_2)target).t.e(((d4.g_2)target).getWindow());
        // Both reads happen after the new callback is stored, so the add below registers the newly
        // built one.
        BottomSheetBehavior behavior = ((d4.g_2)target).m;
        d4.f_2 callback = ((d4.g_2)target).t;

        if (callback != null) {
            behavior.addBottomSheetCallback(callback);
        }

        // The insets are returned unchanged, so they are not consumed here.
        return insetsCompat;
    }

    /**
     * Update session details.
     *
     * @param aib {boolean}
     * @param timeMillis {long}
     */
    public final void beginSessionCheck(boolean aib, long timeMillis) {
        ((SessionController)target).i();
        ((SessionController)target).m();
        PersistedSettings settings = ((MeasurementService)((SessionController)target).i).settings;
        MeasurementService.checkInitialized(settings);
        // The supplied timeMillis, not the current clock, is tested here.
        if (settings.s(timeMillis)) {
            PersistedSettings currentSettings = ((MeasurementService)((SessionController)target).i).settings;
            MeasurementService.checkInitialized(currentSettings);
            currentSettings.s.a(true);
            p8_2.c();
            if (((MeasurementService)((SessionController)target).i).flags.isEnabled(null, FeatureFlags.i0)) {
                ((MeasurementService)((SessionController)target).i).p().p();
            }
        }
        PersistedSettings timeSettings = ((MeasurementService)((SessionController)target).i).settings;
        MeasurementService.checkInitialized(timeSettings);
        // The timestamp is written on every call, whether or not the check above passed.
        timeSettings.v.b(timeMillis);
        PersistedSettings sessionSettings = ((MeasurementService)((SessionController)target).i).settings;
        MeasurementService.checkInitialized(sessionSettings);
        // A session is started only when this persisted value reports true.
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
        ((SessionController)target).i();
        // Returns before touching any settings or logging when g() is false.
        if (!((MeasurementService)((SessionController)target).i).g()) {
            return;
        }
        PersistedSettings settings = ((MeasurementService)((SessionController)target).i).settings;
        MeasurementService.checkInitialized(settings);
        settings.v.b(timeMillis);
        ((MeasurementService)((SessionController)target).i).clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        MeasurementLogger logger = ((MeasurementService)((SessionController)target).i).logger;
        MeasurementService.checkInitialized(logger);
        logger.verbose.logValue(Long.valueOf(elapsedRealtime), "Session started, time");
        // The session id is the start time in whole seconds: 12,345 ms gives 12, with the
        // remainder dropped.
        Long sessionId = timeMillis / 1000L;
        EventLogger events = ((MeasurementService)((SessionController)target).i).events;
        MeasurementService.checkInitialized(events);
        // The same id is set as the "_sid" user property, stored in settings, and put in the "_s"
        // event bundle below, so all three agree.
        events.setUserProperty(timeMillis, sessionId, "auto", "_sid");
        PersistedSettings idSettings = ((MeasurementService)((SessionController)target).i).settings;
        MeasurementService.checkInitialized(idSettings);
        idSettings.w.b((long)sessionId);
        PersistedSettings flagSettings = ((MeasurementService)((SessionController)target).i).settings;
        MeasurementService.checkInitialized(flagSettings);
        flagSettings.s.a(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);
        // "_aib" is added only when both feature flag Z is enabled and the caller passed aib as
        // true.
        if (((MeasurementService)((SessionController)target).i).flags.isEnabled(null, FeatureFlags.Z) && aib) {
            bundle.putLong("_aib", 1L);
        }
        EventLogger sessionEvents = ((MeasurementService)((SessionController)target).i).events;
        MeasurementService.checkInitialized(sessionEvents);
        sessionEvents.logEvent(timeMillis, bundle, "auto", "_s");
        h7_2.j.a().getClass();
        // A second "_ssr" event carrying "_ffr" is logged only when flag c0 is enabled and the
        // stored value is non-empty.
        if (((MeasurementService)((SessionController)target).i).flags.isEnabled(null, FeatureFlags.c0)) {
            PersistedSettings ffrSettings = ((MeasurementService)((SessionController)target).i).settings;
            MeasurementService.checkInitialized(ffrSettings);
            String ffr = ffrSettings.B.b();
            if (!TextUtils.isEmpty(ffr)) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("_ffr", ffr);
                EventLogger ffrEvents = ((MeasurementService)((SessionController)target).i).events;
                MeasurementService.checkInitialized(ffrEvents);
                ffrEvents.logEvent(timeMillis, bundle2, "auto", "_ssr");
            }
        }
    }

    /**
     * Return the content info string.
     */
    @Override
    public final String toString() {
        switch (kind) {
            case 3:
                // Only kind 3 gets this format; every other kind falls back to Object.toString.
                return "ContentInfoCompat{"+((ContentInfo) target)+"}";
            default:
                return super.toString();
        }
    }

    // Return the content info clip.
    @Override
    public final ClipData a() {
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
        // okhttp3's ConnectionPool keeps up to 5 idle connections alive for 5 units of the given
        // unit.
        this(new ConnectionPool(5, 5L, timeUnit));
    }

    /**
     * Constructor.
     */
    public ObjectWrapper(int kind) {
        // The switch below may override this, so the stored kind can differ from the argument.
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
