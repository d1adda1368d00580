/*
 * Collects the photos and body text for a trip report for the hikes passed in the "hike" argument,
 * then sends the finished report to an upload service. The host activity must implement
 * ReportNavigationListener and ReportDataProvider, and it owns the pending report; the thumbnail
 * adapter is given that report's own item list to display. The attach-picture menu item launches
 * one of the pickers registered in onCreate, chosen by how many of the four photo slots are still
 * free. Each picker result goes to a PhotoPickerCallback instance. Clicking the view in binding.m
 * checks the text, may ask for the notification permission first, and then runs submitReport.
 */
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.g_2;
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
import app.collections.ArrayUtils;
import errors.ErrorDialogFragment;
import executors.AppExecutors;
import org.oblarel.R;
import org.oblarel.SubmitTripReportActivity;
import org.oblarel.WTAApplication;
import org.oblarel.data.HikeSummary;
import org.oblarel.data.TripCollection;
import org.oblarel.intentservice.UploadTripReportService;
import org.oblarel.bookmarks.SessionStore;
import app.util.StringUtils;
import app.backpack.sync.HikeUtils;

public class TripReportPhotoFragment extends Fragment implements View.OnClickListener, ReportActionListener {
    public static final int DEFAULT_SLOT = 0;

    public g_2 binding;
    public HikeSummary[] hikes;
    public ThumbAdapter photoAdapter;
    public MenuItem attachPictureItem;
    public ReportNavigationListener hostCallbacks;
    public ReportDataProvider reportHost;
    public ActivityResultLauncher permissionLauncher;
    public final HashMap photoLaunchers = new HashMap();

    /**
     * Sends a TRIP_REPORT event with the given action code and the hikes' labels joined with ", ".
     */
    public static void logHikeSelection(int action, HikeSummary[] hikes) {
        Analytics.track(AnalyticsEvent.TRIP_REPORT, action, StringUtils.join(", ", ArrayUtils.toLabels(ArrayUtils.toList(hikes))));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each interface is checked before the cast, so a host that does not implement it is
        // caught here rather than by a ClassCastException later.
        HikeUtils.requireImplementation(ReportNavigationListener.class, activity);
        this.hostCallbacks = (ReportNavigationListener) activity;
        HikeUtils.requireImplementation(ReportDataProvider.class, activity);
        this.reportHost = (ReportDataProvider) activity;
        setMenuVisibility(true);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The hikes come only from the arguments, so a fragment created without a "hike" array has
        // a null hikes field.
        this.hikes = (HikeSummary[]) getArguments().getParcelableArray("hike");
        setHasOptionsMenu(true);
        // The int given to PhotoPickerCallback picks the path: 0 for the single picker, 1 for the
        // multi pickers, 2 for the permission result.
        int multiplePickKind = 1;
        // Launchers are keyed by how many photos may still be picked.
        this.photoLaunchers.put(1, registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new PhotoPickerCallback(this, 0)));
        // Keys 2, 3 and 4 take multi-pickers capped at that many items; key 1 takes the single
        // picker. All launchers must be registered here, before the fragment is started, because
        // registerForActivityResult cannot be called later in the lifecycle.
        for (int maxItems = 2; maxItems <= 4; maxItems++) {
            this.photoLaunchers.put(Integer.valueOf(maxItems), registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(maxItems), new PhotoPickerCallback(this, multiplePickKind)));
        }
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PhotoPickerCallback(this, 2));
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.submit_trip_report_step_two_fragment, menu);
        this.attachPictureItem = menu.findItem(R.id.menu_attach_picture);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Any code that reads binding, such as setProgressVisible, may only run while the view
        // exists.
        this.binding = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.hostCallbacks = null;
        this.reportHost = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returning false lets other handlers process menu items that this fragment does not own.
        if (menuItem.getItemId() != R.id.menu_attach_picture) {
            return false;
        }
        // A null item list counts as zero photos.
        List items = ((SubmitTripReportActivity) this.hostCallbacks).pendingReport.items;
        int photoCount = items == null ? 0 : items.size();
        // At four photos the user gets a max-images dialog instead of a picker.
        if (photoCount >= 4) {
            DialogClickListener dialogClickListener = new DialogClickListener(3);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle(R.string.submit_trip_report_max_images_title);
            alertDialogBuilder.setMessage(R.string.submit_trip_report_max_images_message);
            alertDialogBuilder.setPositiveButton(android.R.string.ok, dialogClickListener);
            Dialog dialog = alertDialogBuilder.create();
            ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
            dialog.setOnCancelListener(null);
            dialog.setOnDismissListener(null);
            errorDialogFragment.dialog = dialog;
            errorDialogFragment.show(getParentFragmentManager(), "error");
        } else {
            // Example: with 1 photo attached, the key is 4 - 1 = 3, so the picker allows at most 3
            // more images. Counts 0 to 3 map to keys 4 to 1, which always exist.
            PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
            ((ActivityResultLauncher) this.photoLaunchers.get(Integer.valueOf(4 - photoCount))).launch(request);
        }
        return true;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // The view is wrapped in a new binding on each view creation, while the adapter below
        // survives and is reused.
        this.binding = new g_2(view, 11);
        ((View) this.binding.m).setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Orientation 0 is horizontal, so the thumbnails scroll sideways.
        linearLayoutManager.setOrientation(0);
        ((RecyclerView) this.binding.k).setLayoutManager(linearLayoutManager);
        if (this.photoAdapter == null) {
            this.photoAdapter = new ThumbAdapter(view.getContext());
        }
        this.photoAdapter.listener = this;
        ((RecyclerView) this.binding.k).setAdapter(this.photoAdapter);
        // The adapter shares the pending report's list, so changes to that list show up after a
        // notify.
        this.photoAdapter.items = ((SubmitTripReportActivity) this.hostCallbacks).pendingReport.items;
        this.photoAdapter.notifyDataSetChanged();
        ((TextView) this.binding.j).setText(StringUtils.join(", ", ArrayUtils.toNames(this.hikes)));
        setMenuVisibility(true);
    }

    public final void submitReport() {
        // The body text is written into the pending report before it is put into the intent, so
        // the service receives the typed text.
        String comments = ((TextView) this.binding.l).getText().toString();
        SubmitTripReportActivity activity = (SubmitTripReportActivity) this.reportHost;
        activity.pendingReport.info.setBodyText(comments);
        String authToken = SessionStore.INSTANCE.getAuthToken();
        TripCollection pendingReport = activity.pendingReport;
        Intent intent = new Intent(WTAApplication.instance, UploadTripReportService.class);
        intent.setAction("org.oblarel.intentservice.CreateTripReportService.ACTION_ENQUEUE_TRIP_REPORT");
        intent.putExtra("EXTRA_PENDING_UPLOAD", pendingReport);
        intent.putExtra("EXTRA_AUTH_TOKEN", authToken);
        // The pending report and the current auth token travel as intent extras, and the activity
        // closes right away; the upload continues in the service.
        WTAApplication.instance.startService(intent);
        Toast.makeText(activity, R.string.submit_trip_report_start, 1).show();
        activity.finish();
    }

    public final void handlePickedPhotos(List list) {
        // A result that arrives after the fragment is detached is dropped.
        if (getActivity() == null) {
            return;
        }
        // A null or empty list does nothing, as happens when the picker is cancelled.
        if (list != null && !list.isEmpty()) {
            boolean allPermitted = true;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // Flag 1 asks for read access; a result of 0 means granted. One denied URI fails
                // the whole batch.
                allPermitted &= getActivity().checkCallingOrSelfUriPermission((Uri) it.next(), 1) == 0;
            }
            if (allPermitted) {
                // The progress view is shown and both the menu item and the photo list are
                // disabled while PhotoListTask runs on the background executor; this method does
                // not switch them back.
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
            Toast.makeText(getActivity(), "Sorry, please try again.", 1).show();
        }
    }

    public final void setProgressVisible(boolean visible) {
        if (visible) {
            ((View) this.binding.i).setVisibility(0);
        } else {
            ((View) this.binding.i).setVisibility(8);
        }
    }

    public final void setPhotoListVisible(boolean enabled) {
        // Disables or enables the list and all its children, so the thumbnails cannot be used
        // while photos load.
        if (((RecyclerView) this.binding.k) != null) {
            HikeUtils.setEnabledRecursively((RecyclerView) this.binding.k, enabled);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == ((View) this.binding.m)) {
            StringUtils.hideKeyboard(view);
            // Nothing is submitted when the text is empty; validateNotEmpty gets the missing-input
            // message to show.
            if (HikeUtils.validateNotEmpty((TextView) this.binding.l, getString(R.string.input_missing_error_text))) {
                // Below API 33 there is no runtime notification permission, so the report is sent
                // straight away.
                if (Build.VERSION.SDK_INT < 33) {
                    submitReport();
                } else if (getHost() != null && Build.VERSION.SDK_INT >= 23
                        && shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                    // A rationale is due: submit without asking again.
                    submitReport();
                } else {
                    // The result comes back to the PhotoPickerCallback registered with kind 2.
                    this.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                }
            }
            // This runs on every click of this view, even when the empty-text check fails.
            logHikeSelection(50, this.hikes);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The view is not attached here; the fragment framework adds it to viewGroup itself.
        return layoutInflater.inflate(R.layout.submit_trip_report_step_two_fragment, viewGroup, false);
    }
}
