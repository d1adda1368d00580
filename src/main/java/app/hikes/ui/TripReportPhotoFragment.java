package app.hikes.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.g_2;
import androidx.fragment.app.x_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import app.hikes.ReportActionListener;
import app.hikes.ThumbAdapter;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import arrays.ArrayUtils;
import compat.PermissionApi23;
import contracts.MediaType;
import contracts.PickPhotoContract;
import contracts.PickPhotosContract;
import contracts.RequestPermissionContract;
import dialogs.AlertDialogBuilder;
import errors.ErrorDialogFragment;
import executors.AppExecutors;
import org.oblarel.R;
import org.oblarel.SubmitTripReportActivity;
import org.oblarel.WTAApplication;
import org.oblarel.data.HikeSummary;
import org.oblarel.data.PendingTripReport;
import org.oblarel.intentservice.UploadTripReportService;
import org.oblarel.bookmarks.SessionStore;
import strings.StringUtils;
import app.backpack.sync.HikeUtils;

/**
 * Photos-and-comment step of a trip report. The host activity must implement
 * ReportNavigationListener and ReportDataProvider, and is also cast to SubmitTripReportActivity,
 * so it must be that class.
 */
public class TripReportPhotoFragment extends x_2 implements View.OnClickListener, ReportActionListener {
    public static final int DEFAULT_SLOT = 0;

    public g_2 binding;
    public HikeSummary[] hikes;
    public ThumbAdapter photoAdapter;
    public MenuItem attachPictureItem;
    public ReportNavigationListener hostCallbacks;
    public ReportDataProvider reportHost;
    public androidx.activity.result.e_2 permissionLauncher;
    public final HashMap photoLaunchers = new HashMap();

    /**
     * Joins the labels of all given hikes with ", " and tracks them under the given event code; 50
     * is sent on each submit click.
     */
    public static void logHikeSelection(int i, HikeSummary[] hikeSummaryArr) {
        Analytics.track(AnalyticsEvent.TRIP_REPORT, i, StringUtils.join(", ", ArrayUtils.toLabels(ArrayUtils.toList(hikeSummaryArr))));
    }

    @Override
    public final void E(Activity activity) {
        N = true;
        HikeUtils.requireImplementation(ReportNavigationListener.class, activity);
        this.hostCallbacks = (ReportNavigationListener) activity;
        HikeUtils.requireImplementation(ReportDataProvider.class, activity);
        this.reportHost = (ReportDataProvider) activity;
        i0();
    }

    @Override
    public final void G(Bundle bundle) {
        super.G(bundle);
        this.hikes = (HikeSummary[]) n.getParcelableArray("hike");
        h0();
        // The int given to PickerResultCallback picks the path: 0 for the single picker, 1 for the
        // multi pickers, 2 for the permission result.
        int i = 1;
        // Launchers are keyed by how many photos may still be picked.
        this.photoLaunchers.put(1, Z(new PickerResultCallback(this, 0), new PickPhotoContract()));
        // Keys 1 to 4 must all be present, because the attach handler looks them up by 4 minus the
        // attached count and calls the result without a null check.
        for (int i2 = 2; i2 <= 4; i2++) {
            this.photoLaunchers.put(Integer.valueOf(i2), Z(new PickerResultCallback(this, i), new PickPhotosContract(i2)));
        }
        this.permissionLauncher = Z(new PickerResultCallback(this, 2), new RequestPermissionContract(0));
    }

    @Override
    public final void H(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.submit_trip_report_step_two_fragment, menu);
        this.attachPictureItem = menu.findItem(R.id.menu_attach_picture);
    }

    @Override
    public final void K() {
        N = true;
        this.binding = null;
    }

    @Override
    public final void L() {
        N = true;
        this.hostCallbacks = null;
        this.reportHost = null;
    }

    @Override
    public final boolean O(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.menu_attach_picture) {
            return false;
        }
        List items = ((SubmitTripReportActivity) this.hostCallbacks).pendingReport.items;
        // A null item list counts as no photos attached.
        int size2 = items == null ? 0 : items.size();
        // Four photos is the cap; at or above it a dialog explains the limit instead of opening a
        // picker.
        if (size2 >= 4) {
            DialogClickListener dialogClickListener = new DialogClickListener(3);
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(j());
            alertDialogBuilder.setTitle(R.string.submit_trip_report_max_images_title);
            alertDialogBuilder.setMessage(R.string.submit_trip_report_max_images_message);
            alertDialogBuilder.setPositiveButton(dialogClickListener);
            Dialog dialog = alertDialogBuilder.create();
            ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
            dialog.setOnCancelListener(null);
            dialog.setOnDismissListener(null);
            errorDialogFragment.dialog = dialog;
            errorDialogFragment.show(n(), "error");
        } else {
            androidx.activity.result.l_2 request = new androidx.activity.result.l_2();
            request.a = MediaType.IMAGE_ONLY;
            ((androidx.activity.result.d_2) this.photoLaunchers.get(Integer.valueOf(4 - size2))).a(request);
        }
        return true;
    }

    @Override
    public final void V(View view, Bundle bundle) {
        this.binding = new g_2(view, 11);
        ((View) this.binding.m).setOnClickListener(this);
        j();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1);
        linearLayoutManager.d1(0);
        ((RecyclerView) this.binding.k).setLayoutManager(linearLayoutManager);
        // The adapter outlives the view, so only its listener and items are rebound here. It
        // shares the host's item list instance rather than a copy.
        if (this.photoAdapter == null) {
            this.photoAdapter = new ThumbAdapter(view.getContext());
        }
        this.photoAdapter.listener = this;
        ((RecyclerView) this.binding.k).setAdapter(this.photoAdapter);
        this.photoAdapter.items = ((SubmitTripReportActivity) this.hostCallbacks).pendingReport.items;
        this.photoAdapter.refresh();
        ((TextView) this.binding.j).setText(StringUtils.join(", ", ArrayUtils.toNames(this.hikes)));
        i0();
    }

    /**
     * Stores the typed comment in the pending report, hands the report and auth token to the
     * upload service, then closes the activity. The toast is shown before finish.
     */
    public final void submitReport() {
        String comments = ((TextView) this.binding.l).getText().toString();
        SubmitTripReportActivity activity = (SubmitTripReportActivity) this.reportHost;
        activity.pendingReport.description.set(comments);
        String authToken = SessionStore.INSTANCE.getAuthToken();
        PendingTripReport pendingReport = activity.pendingReport;
        Intent intent = new Intent(WTAApplication.instance, UploadTripReportService.class);
        intent.setAction("org.oblarel.intentservice.CreateTripReportService.ACTION_ENQUEUE_TRIP_REPORT");
        intent.putExtra("EXTRA_PENDING_UPLOAD", pendingReport);
        intent.putExtra("EXTRA_AUTH_TOKEN", authToken);
        WTAApplication.instance.startService(intent);
        Toast.makeText(activity, R.string.submit_trip_report_start, 1).show();
        activity.finish();
    }

    /**
     * A null or empty pick does nothing. Every URI must have read permission granted; one failure
     * rejects the whole batch with a toast.
     */
    public final void handlePickedPhotos(List list) {
        if (j() == null) {
            return;
        }
        if (list != null && !list.isEmpty()) {
            boolean z = true;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                z &= j().checkCallingOrSelfUriPermission((Uri) it.next(), 1) == 0;
            }
            if (z) {
                // While the background task runs, the progress view is shown and both the attach
                // item and the photo list are disabled.
                setProgressVisible(true);
                MenuItem menuItem = this.attachPictureItem;
                if (menuItem != null) {
                    menuItem.setEnabled(false);
                }
                setPhotoListVisible(false);
                PhotoListTask photoListTask = new PhotoListTask(this, list, 0);
                ((Executor) AppExecutors.getInstance().backgroundExecutor).execute(photoListTask);
                return;
            }
            Log.w("PICK_PHOTO", "Unexpected - no permissions to access the provided uri");
            Toast.makeText(j(), "Sorry, please try again.", 1).show();
        }
    }

    public final void setProgressVisible(boolean z) {
        // 0 is VISIBLE and 8 is GONE, so a hidden progress view takes no space.
        if (z) {
            ((View) this.binding.i).setVisibility(0);
        } else {
            ((View) this.binding.i).setVisibility(8);
        }
    }

    public final void setPhotoListVisible(boolean z) {
        if (((RecyclerView) this.binding.k) != null) {
            HikeUtils.setEnabledRecursive((RecyclerView) this.binding.k, z);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == ((View) this.binding.m)) {
            StringUtils.hideKeyboard(view);
            if (HikeUtils.validateNotEmpty((TextView) this.binding.l, t(R.string.input_missing_error_text))) {
                // Below API 33 no notification permission exists, so submit at once. Otherwise the
                // request result goes to the callback created with 2.
                if (Build.VERSION.SDK_INT < 33) {
                    submitReport();
                } else if (B != null && Build.VERSION.SDK_INT >= 23
                        && PermissionApi23.shouldShowRequestPermissionRationale(B.u, "android.permission.POST_NOTIFICATIONS")) {
                    // A rationale is due: submit without asking again.
                    submitReport();
                } else {
                    this.permissionLauncher.a("android.permission.POST_NOTIFICATIONS");
                }
            }
            // Logged on every submit click, whether or not validation passed.
            logHikeSelection(50, this.hikes);
        }
    }

    @Override
    public final View I(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.submit_trip_report_step_two_fragment, viewGroup, false);
    }
}
