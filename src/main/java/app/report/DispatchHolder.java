/*
 * Dispatches a set of unrelated callbacks through one class. The kind field chooses the branch in
 * the menu callbacks, then and toString, and the type of target, fixed by the constructor, is what
 * each method casts to. Kind 1 serves the panels of a CompatDelegate, and other kinds a
 * BaseMenuPresenter. Task continuations complete a TaskCompletionSource, addMigrations fills a
 * nested map from start version to end version to migration, and the service lifecycle methods log
 * through the measurement logger of a Context target. Calling a method that casts target on an
 * instance holding another type fails with a ClassCastException.
 */
package app.report;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.perf.config.RemoteConfigManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuInternals;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.WidgetInternals;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.room.migration.Migration;

import appcompat.CompatDelegate;
import appcompat.PanelState;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.internal.ViewUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Objects;
import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

import widget.ServiceLifecycle;

import measurement.MeasurementLogger;
import measurement.MeasurementService;

import tasks.TaskForwarder;

import executors.AppExecutors;
import javax.inject.Provider;

public final class DispatchHolder implements MenuPresenter.Callback, GoogleApiClient.OnConnectionFailedListener, Continuation, ViewUtils.OnApplyWindowInsetsListener, ServiceLifecycle, Provider {
    public static DispatchHolder instance;
    /**
     * Chooses the branch in onCloseMenu, onOpenSubMenu, then and toString. Constructors set it to
     * 0, 5, 9, 12 or the value passed in.
     */
    public int kind;
    public Object target;
    /**
     * Set only by the int constructor for kinds other than 5, and then it is the same executor as
     * target.
     */
    public Object executor;

    public DispatchHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // kind 1 serves the app delegate's panels, the other kinds an action menu presenter
    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        switch (kind) {
            case 1:
                {
                    // Panels keep the root menu, so a closing submenu is looked up by its root.
                    MenuBuilder rootMenu = menu.getRootMenu();
                    boolean isSubMenu = rootMenu != menu;
                    CompatDelegate delegate = (CompatDelegate) target;
                    if (isSubMenu) {
                        menu = rootMenu;
                    }
                    PanelState[] panels = delegate.panels;
                    // With no panels array the count is 0 and nothing is closed.
                    int count = panels != null ? panels.length : 0;
                    PanelState panel = null;
                    for (int index = 0; index < count; index++) {
                        PanelState candidate = panels[index];
                        // Matches by identity, taking the first panel that holds this menu.
                        if (candidate != null && candidate.menu == menu) {
                            panel = candidate;
                            break;
                        }
                    }
                    if (panel != null) {
                        // For a submenu, the panel is told it closed with the root menu and is
                        // then closed fully. For the root menu, the caller's allMenusAreClosing
                        // flag is passed on.
                        if (isSubMenu) {
                            ((CompatDelegate) target).callOnPanelClosed(panel.featureId, panel, rootMenu);
                            ((CompatDelegate) target).closePanel(panel, true);
                        } else {
                            ((CompatDelegate) target).closePanel(panel, allMenusAreClosing);
                        }
                    }
                    return;
                }
            default:
                {
                    // A closing submenu first closes its root menu with close(false); the
                    // presenter's callback, if any, is then told about the original menu.
                    if (menu instanceof SubMenuBuilder) {
                        menu.getRootMenu().close(false);
                    }
                    MenuPresenter.Callback callback = ((BaseMenuPresenter) target).getCallback();
                    if (callback != null) {
                        callback.onCloseMenu(menu, allMenusAreClosing);
                    }
                    return;
                }
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding padding) {
        // Grows the relative padding by the system window insets in place. Example: bottom 10 with
        // a bottom inset of 48 becomes 58. In left-to-right, start gains the left inset and end
        // the right, and right-to-left swaps them. The padding object itself keeps the new totals
        // afterwards.
        int bottom = padding.bottom;
        padding.bottom = insets.getSystemWindowInsetBottom() + bottom;
        boolean rtl = ViewCompat.getLayoutDirection(view) == 1;
        int left = insets.getSystemWindowInsetLeft();
        int right = insets.getSystemWindowInsetRight();
        int start = padding.start += rtl ? right : left;
        int end = padding.end += rtl ? left : right;
        ViewCompat.setPaddingRelative(view, start, padding.top, end, padding.bottom);
        return insets;
    }

    /**
     * Needs a Map target, as the int constructor gives for kind 5. Each migration is filed under
     * its start version, then in a TreeMap under its end version. Example: migrations 1 to 2 and 1
     * to 3 give key 1 mapped to a TreeMap with keys 2 and 3. A null array throws.
     */
    public final void addMigrations(Migration... migrations) {
        Intrinsics.checkNotNullParameter(migrations, "migrations");
        for (Migration migration : migrations) {
            int start = migration.startVersion;
            Map byStart = (Map) target;
            Integer key = start;
            Object existing = byStart.get(key);
            if (existing == null) {
                existing = new TreeMap<>();
                byStart.put(key, existing);
            }
            TreeMap byEnd = (TreeMap) existing;
            int end = migration.endVersion;
            // A second migration with the same start and end versions replaces the first, after a
            // warning naming both.
            if (byEnd.containsKey(end)) {
                Log.w("ROOM", "Overriding migration " + byEnd.get(Integer.valueOf(end)) + " with " + migration);
            }
            byEnd.put(end, migration);
        }
    }

    public final void onServiceStart() {
        // Needs the Context target from the Context constructor; the logger is looked up again on
        // each call.
        MeasurementLogger logger = MeasurementService.getInstance((Context) target, null, null).logger;
        MeasurementService.checkInitialized(logger);
        logger.verbose.log("Local AppMeasurementService is starting up");
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder menu) {
        switch (kind) {
            case 1:
                // Only the root menu is reported, and only when the delegate has an action bar and
                // a window callback and is not destroyed. The result is true either way.
                if (menu == menu.getRootMenu()) {
                    CompatDelegate delegate = (CompatDelegate) target;
                    if (delegate.hasActionBar) {
                        Window.Callback callback = delegate.getWindowCallback();
                        if (callback != null && !((CompatDelegate) target).destroyed) {
                            callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
                        }
                    }
                }
                return true;
            default:
                {
                    BaseMenuPresenter presenter = (BaseMenuPresenter) target;
                    // A menu other than the presenter's own is taken to be a SubMenuBuilder. Its
                    // item id is recorded as the open submenu, and the callback's answer is
                    // returned. The presenter's own menu, or a missing callback, gives false.
                    if (menu != MenuInternals.menu(presenter)) {
                        WidgetInternals.setOpenSubMenuId(presenter, ((SubMenuBuilder) menu).getItem().getItemId());
                        MenuPresenter.Callback callback = presenter.getCallback();
                        if (callback != null) {
                            return callback.onOpenSubMenu(menu);
                        }
                    }
                    return false;
                }
        }
    }

    public final void onServiceStop() {
        MeasurementLogger logger = MeasurementService.getInstance((Context) target, null, null).logger;
        MeasurementService.checkInitialized(logger);
        logger.verbose.log("Local AppMeasurementService is shutting down");
    }

    @Override
    public final Object get() {
        // Ignores kind and target and returns the RemoteConfigManager singleton; requireNonNull
        // throws NullPointerException if it is null.
        RemoteConfigManager instance = RemoteConfigManager.getInstance();
        Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public final Object then(Task task) {
        switch (kind) {
            case 8:
                {
                    // Kind 8 completes a TaskCompletionSource target with a Location, using the
                    // trySet calls so an already completed source is left as it is.
                    TaskCompletionSource source = (TaskCompletionSource) target;
                    if (task.isSuccessful()) {
                        source.trySetResult((Location) task.getResult());
                    } else {
                        Exception exception = task.getException();
                        Preconditions.checkNotNull(exception);
                        source.trySetException(exception);
                    }
                    return null;
                }
            default:
                // Other kinds complete the completion source of a TaskForwarder target with
                // setResult or setException. Unlike the trySet calls, these throw if that source
                // has already been completed.
                if (task.isSuccessful()) {
                    ((TaskCompletionSource) ((TaskForwarder) target).completionSource).setResult(task.getResult());
                } else {
                    TaskCompletionSource source = (TaskCompletionSource) ((TaskForwarder) target).completionSource;
                    Exception exception = task.getException();
                    source.setException(exception);
                }
                return null;
        }
    }

    public final void onRebind(Intent intent) {
        // A null intent is logged as an error and nothing else happens; otherwise the intent's
        // action is logged at verbose level.
        if (intent == null) {
            getLogger().error.log("onRebind called with null intent");
            return;
        }
        String action = intent.getAction();
        getLogger().verbose.logValue(action, "onRebind called. action");
    }

    public final void onUnbind(Intent intent) {
        if (intent == null) {
            getLogger().error.log("onUnbind called with null intent");
            return;
        }
        String action = intent.getAction();
        getLogger().verbose.logValue(action, "onUnbind called for intent. action");
    }

    /**
     * Looks up the measurement service from the Context target on every call; checkInitialized
     * runs before the logger is handed out.
     */
    public final MeasurementLogger getLogger() {
        MeasurementLogger logger = MeasurementService.getInstance((Context) target, null, null).logger;
        MeasurementService.checkInitialized(logger);
        return logger;
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 15:
                // Kind 15 expects a String target and prints it in angle brackets, so a target of
                // name prints <name>. Other kinds use Object.toString.
                return "<" + (String) target + ">";
            default:
                return super.toString();
        }
    }

    public DispatchHolder(Context context) {
        // The Context constructor always gives kind 9; checkNotNull rejects a null context.
        kind = 9;
        Preconditions.checkNotNull(context);
        target = context;
    }

    public DispatchHolder(int kind) {
        this.kind = kind;
        // Only kind 5 is kept, with a LinkedHashMap target for addMigrations. Any other value, for
        // example 8, becomes kind 0 with the shared executor as both target and executor.
        if (kind != 5) {
            // every other kind becomes kind 0 wrapping the shared executor
            this.kind = 0;
            target = (Executor) AppExecutors.getInstance().executor;
            executor = target;
            return;
        }
        target = new LinkedHashMap<>();
    }

    public DispatchHolder(SwipeDismissBehavior behavior) {
        // Sets the behavior's fade distances to 0.1 and 0.6 and its swipe direction to 0, then
        // keeps no reference to it; target stays null.
        kind = 12;
        behavior.setStartAlphaSwipeDistance(0.1F);
        behavior.setEndAlphaSwipeDistance(0.6F);
        behavior.setSwipeDirection(0);
    }

    /**
     * Passes connection failures straight to a target that is itself an
     * OnConnectionFailedListener.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        ((GoogleApiClient.OnConnectionFailedListener) target).onConnectionFailed(result);
    }
}
