/*
 * Displays one hike's details and turns taps on that screen into navigation, sharing, bookmarking
 * and analytics events. onAttach keeps the host activity as a login listener and a details host.
 * onCreate restores the cache flag. onViewCreated wraps the layout in a HikeDetailsViews holder
 * and binds any hike already in memory. onActivityCreated gets the HikeDetailsViewModel, attaches
 * five HikeLoadObserver instances tagged 0 to 4 to its LiveData streams, and only then posts a
 * HikeRequest. bindHike fills every section from a Hike, and onClick sends each view to its action
 * by comparing view identity. The fields hike, bookmarked, hiked, userData and pendingData are
 * shared between the binding, click and button-update methods.
 */
package app.hikes.ui;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.oblarel.HikeDetailsActivity;
import org.oblarel.HikeSearchActivity;
import org.oblarel.R;
import org.oblarel.SubmitTripReportActivity;
import org.oblarel.TripReportDetailActivity;
import org.oblarel.TripReportListActivity;
import org.oblarel.WTAApplication;
import org.oblarel.data.Accessibility;
import org.oblarel.data.ExternalLink;
import org.oblarel.data.Hike;
import org.oblarel.data.HikeCacheEntry;
import org.oblarel.data.HikeStatistics;
import org.oblarel.data.HikeSummary;
import org.oblarel.data.Region;
import org.oblarel.data.SearchParams;
import org.oblarel.data.SelectableOption;
import org.oblarel.data.TripReportDetails;
import org.oblarel.data.TripReportEntry;
import org.oblarel.data.TripReportStats;

import app.hikes.SupplementAdapter;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import app.util.StringUtils;
import app.base.LoginListener;
import navigation.StartLocation;
import contract.BackpackContract;
import org.oblarel.data.HikeSelection;
import app.network.CallbackAdapter;
import org.oblarel.bookmarks.SessionStore;
import app.backpack.sync.HikeUtils;
import app.viewmodel.HikeDetailsViewModel;
import app.viewmodel.HikeRequest;

public class HikeDetailsFragment extends ImagePagerFragment
        implements View.OnClickListener {
    public static final int DEFAULT_FLAGS = 0;


    public static final String HIKE_ID_PARAM = "Hike_id_param";
    private static final String FROM_CACHE_KEY = "from_cache";
    private static final String SCROLL_POSITION_KEY = "SCROLL_POSITION";

    /**
     * Dialog with a title, a message and a single OK button, shown from onClick when the
     * offline-info text is tapped.
     */
    public static class OfflineDataDialog extends DialogFragment {
        public static final int DEFAULT_CODE;

        static {
            DEFAULT_CODE = 0;
        }

        /**
         * The positive button's listener is built with argument 1. The dialog has no negative
         * button, so OK is the only button it offers.
         */
        @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

            final DialogClickListener listener = new DialogClickListener(1);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.hike_details_offline_data_title);
            builder.setMessage(R.string.hike_details_offline_data_message);
            builder.setPositiveButton(android.R.string.ok, listener);
            return builder.create();
        }
    }

    /**
     * View holder for the current layout. It is created in onViewCreated and set to null in
     * onDestroyView, so code that may run without a view checks it first, as onClick does.
     */
    public HikeDetailsViews views;
    public Snackbar snackbar;

    /**
     * Both host references are assigned in onAttach and cleared in onDetach. They are non-null
     * only while the fragment is attached.
     */
    public LoginListener navigationListener;
    public HikeDetailsHost hostListener;

    /**
     * A hike result kept aside until the user taps the snackbar action. onClick then binds it and
     * clears this field.
     */
    public HikeSelection pendingData;
    public HikeCacheEntry cachedData;

    public HikeDetailsViewModel viewModel;

    /**
     * True when the bound hike came from cache. It is saved in onSaveInstanceState and read back
     * in onCreate, so the cached-results banner comes back after recreation.
     */
    public boolean fromCache = false;

    /**
     * Last known vertical scroll offset. onDestroyView and onSaveInstanceState update it, and
     * onViewCreated restores it.
     */
    public int scrollPosition;

    public Hike hike;
    /**
     * bookmarked is re-read from the content provider on every bindHike. Together with hiked and
     * userData, it decides which buttons updateHikedButtons shows.
     */
    public boolean bookmarked;
    public boolean hiked;
    public TripReportEntry userData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The implementation check runs before each cast, with the required interface and the
        // context. Both casts then assume the activity implements LoginListener and
        // HikeDetailsHost.
        HikeUtils.requireImplementation(LoginListener.class, context);
        navigationListener = (LoginListener) context;

        HikeUtils.requireImplementation(HikeDetailsHost.class, context);
        hostListener = (HikeDetailsHost) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            final Bundle state = savedInstanceState;
            // Only the cache flag is read here. The scroll position is read later in
            // onViewCreated, once the views exist.
            fromCache = state.getBoolean(FROM_CACHE_KEY);
        }
        // Without this, onCreateOptionsMenu is not called and the share item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hike_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hike field can already be set when the view is recreated from the back stack, so it
        // is bound right away without a loading state. When no hike is in memory, the progress
        // view is shown until data arrives.
        views = new HikeDetailsViews(view);
        if (hike != null) {
            setContentVisible(true , false);
            bindHike(hike);
            if (fromCache) {
                views.showCachedResults();
            }
        } else {
            setContentVisible(false, false);
        }

        if (savedInstanceState != null) {
            // A saved bundle overrides the in-memory value. A view recreated from the back stack
            // has no bundle and keeps the offset stored by onDestroyView.
            scrollPosition = savedInstanceState.getInt(SCROLL_POSITION_KEY, 0);
        }

        // Restore the saved scroll position once the layout has been posted
        if (scrollPosition > 0) {
            // Posting defers the scroll until after layout. Scrolling at once would be clamped to
            // zero because the content has no height yet.
            views.scrollView.post(
                    () -> views.scrollView.scrollTo(0, scrollPosition));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppCompatActivity activity = (AppCompatActivity) requireActivity();

        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // Passing null clears any title left by an earlier screen until bindHike sets the real
            // one.
            final String title = hike != null ? hike.getTitle() : null;
            actionBar.setTitle(title);
        }

        viewModel = new ViewModelProvider(this).get(HikeDetailsViewModel.class);

        // The observers must be registered before hikeRequests is set further down, so that
        // results from the request reach them. They are tied to the view lifecycle, so they stop
        // when the view is destroyed.
        if (getArguments() != null) {
            viewModel.hike.observe(
                    getViewLifecycleOwner(),
                    new HikeLoadObserver(this, 0));
            viewModel.alerts.observe(
                    getViewLifecycleOwner(),
                    new HikeLoadObserver(this, 1));
            viewModel.engagement.observe(
                    getViewLifecycleOwner(),
                    new HikeLoadObserver(this, 2));
            viewModel.bookmarkUpdates.observe(
                    getViewLifecycleOwner(),
                    new HikeLoadObserver(this, 3));
            viewModel.hikedUpdates.observe(
                    getViewLifecycleOwner(),
                    new HikeLoadObserver(this, 4));
        } else {
            // Arguments are required, because the hike id and the bookmarked hint come from them.
            throw new IllegalStateException("Arguments required");
        }

        String hikeId = null;
        // The argument id is used only when no hike is loaded yet. A hike already in memory, for
        // example after the view is rebuilt, supplies its own uid. When neither exists, no request
        // is posted.
        if (getArguments().containsKey(HIKE_ID_PARAM) && hike == null) {
            hikeId = getArguments().getString(HIKE_ID_PARAM);
        } else if (hike != null) {
            hikeId = hike.getUid();
        }
        if (hikeId != null) {
            final String id = hikeId;
            // The bookmarked_hint argument defaults to false when it is absent. It travels with
            // the id to the view model.
            final boolean bookmarkedHint = getArguments().getBoolean("bookmarked_hint");
            final HikeDetailsViewModel viewModel = this.viewModel;
            viewModel.hikeRequests.setValue(new HikeRequest(id, bookmarkedHint));
        }
    }

    @Override
    public void onDetach() {
        // Clearing the host references keeps the detached fragment from holding on to the
        // activity.
        navigationListener = null;
        hostListener = null;
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sharable_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item is consumed only when a hike is loaded. With no hike, the method returns
        // false and the event passes on.
        boolean result = false;
        if (item.getItemId() == R.id.menu_share) {
            if (hike != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // FLAG_ACTIVITY_NEW_DOCUMENT lets the chooser and the app it opens run as a
                // separate document task.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                final String subject = hike.getTitle();
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                // The share text combines the title and the hike URL through a string resource
                // with two format arguments.
                String shareMessage = getString(R.string.hike_details_share_text, hike.getTitle(), hike.getUrl());
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                String title = getString(R.string.hike_details_share_chooser_title);
                Intent chooser = Intent.createChooser(shareIntent, title);
                startActivity(chooser);
                trackAction(hike, 17);
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(FROM_CACHE_KEY, fromCache);

        if (views != null) {
            // The live scroll offset is captured when views exist. Otherwise the value stored by
            // onDestroyView is saved.
            scrollPosition = views.scrollView.getScrollY();
        }

        outState.putInt(SCROLL_POSITION_KEY, scrollPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackScreen(getActivity(), "HikeDetails");
    }

    @Override
    public void onDestroyView() {
        // The offset is stored before the holder is dropped, so a fragment on the back stack can
        // restore it when its view is recreated.
        scrollPosition = views.scrollView.getScrollY();
        views = null;
        super.onDestroyView();
    }

    public void showError(Exception e) {
        // The message comes from the application instance rather than the activity, so it can be
        // built even when no activity is attached.
        String errorMessage = HikeUtils.errorMessage(WTAApplication.instance, e);
        if (getView() != null) {
            // The status text view is looked up lazily on the first error and then cached in the
            // holder.
            if (views.statusText == null) {
                views.statusText = views.root.findViewById(R.id.errorText);
            }
            views.statusText.setText(errorMessage);
        }
        // Fades the error panel in and the progress and content panels out. All three visibilities
        // are then set directly, so the final state does not depend on the animations.
        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        views.errorContainer.startAnimation(fadeIn);
        views.errorContainer.setVisibility(View.VISIBLE);
        Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        views.progressContainer.startAnimation(fadeOut);
        fadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        views.contentContainer.startAnimation(fadeOut);

        views.contentContainer.setVisibility(View.GONE);
        views.progressContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the spinner and disables the bookmark button while a bookmark request is in progress.
     * This blocks a second tap from sending a duplicate request.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            views.bookmarkProgressBar.setVisibility(View.VISIBLE);
            views.bookmarkButton.setEnabled(false);
        } else {
            views.bookmarkProgressBar.setVisibility(View.GONE);
            views.bookmarkButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {

        // Clicks that arrive after onDestroyView are ignored, because every branch compares
        // against views in the holder.
        if (views == null) {
            return;
        }

        if (v == views.tripReportsButton) {
            if (hike != null) {
                Intent intent = new Intent(getContext(), TripReportListActivity.class);
                intent.putExtra("hike_id", hike.getUid());
                startActivity(intent);
                trackAction(hike, 11);
            }
        } else if (v == views.submitTripReportButton) {
            if (hike != null) {
                startSubmitTripReport(hike);
                trackAction(hike, 12);
            }
        } else if (v == views.mostRecentTripReportContainer) {
            if (hike != null) {
                TripReportStats stats = hike.getTripReports();
                // The activity opens only when a most recent report exists. The analytics event is
                // logged either way.
                TripReportDetails tripReport = stats != null ? stats.getMostRecent() : null;
                if (tripReport != null) {
                    startActivity(TripReportDetailActivity.createIntent(getContext(), hike.getUid(), tripReport.getUid()));
                }
                trackAction(hike, 14);
            }
        } else if (v == views.bookmarkButton) {
            if (hike != null) {
                SessionStore session = SessionStore.INSTANCE;
                // The session store decides the path. With no user name, the login-or-register
                // prompt is shown. With a name but no token, the plain login is shown. Only when
                // both are present is the hike posted to bookmarkRequests, with the spinner on.
                boolean hasUserId = (session.getUserName() != null);
                boolean hasAuthToken = (session.getAuthToken() != null);

                if (!hasUserId) {
                    FragmentActivity activity = getActivity();
                    String description = getString(R.string.backpack_login_or_register_title);
                    navigationListener.showLoginOrRegister("backpack", activity.getTitle(),
                            description);
                } else if (!hasAuthToken) {
                    navigationListener.showLogin();
                } else {
                    setLoading(true);
                    viewModel.bookmarkRequests.setValue(hike);
                }
                // The event code reflects the state before the tap and is logged on all three
                // login paths. An unbookmarked hike logs 25, and a bookmarked one logs 26.
                int action = !bookmarked ? 25 : 26;
                trackAction(hike, action);
            }
        } else if (v == views.markHikedButton) {
            if (hike != null) {
                // The request carries the toggled value, but the hiked field is not flipped here.
                // The button stays disabled by setHikedLoading until that is undone.
                final boolean newHiked = !hiked;
                setHikedLoading(true);
                viewModel.hikedRequests.setValue(
                            new Pair<>(hike, newHiked));
                // As with bookmarks, the code is based on the state before the tap: 27 to mark as
                // hiked, 28 to unmark.
                int action = !hiked ? 27 : 28;
                trackAction(hike, action);
            }
        } else if (v == views.writeTripReportText) {
            if (hike != null) {
                // With no report of the user's own, this link starts a new submission (event 15).
                // Otherwise it opens the user's most recent report (event 16), matching the label
                // set in updateHikedButtons.
                if (userData.getMostRecentTripReport() == null) {
                    startSubmitTripReport(hike);
                    trackAction(hike, 15);
                } else {
                    Intent intent = TripReportDetailActivity
                            .createIntent(getContext(), hike.getUid(), userData.getMostRecentTripReport().getUid());
                    startActivity(intent);
                    trackAction(hike, 16);
                }
            }
        } else if (v == views.offlineInfoText) {
            if (hike != null) {
                FragmentManager fm = getFragmentManager();
                (new OfflineDataDialog()).show(fm, "offline_data");
                trackAction(hike, 18);
            }
        } else if (v == views.hikeMapButton) {
            if (hike != null) {
                // The map, description, driving-directions and accessibility handlers cast the
                // host to HikeDetailsActivity, so they need that concrete activity as the host.
                HikeDetailsActivity activity = (HikeDetailsActivity) hostListener;
                Bundle args = new Bundle();
                args.putString("hike_id", hike.getUid());
                args.putParcelable("hike_location", hike.getLocation());
                HikeDetailsMapFragment mapFragment = new HikeDetailsMapFragment();
                mapFragment.setArguments(args);
                StringUtils.showFragment(activity.getSupportFragmentManager(), mapFragment);
                trackAction(hike, 20);
            }
        } else if (v == views.directionsButton) {
            if (hike != null) {
                // In this fragment, the listener for these three buttons is set only in bindHike's
                // branch where the region has coordinates, so the location is non-null on these
                // paths.
                Region coordinates = hike.getLocation();
                String coords = coordinates.getLatitude() + "," + coordinates.getLongitude();
                // A geo URI with a 0,0 centre and a lat,lng query asks the map app to search for
                // that point. For example, latitude 47.5 and longitude -121.8 give the query
                // 47.5,-121.8.
                Uri mapUri = Uri.parse("geo:0,0?q=" + coords);
                HikeUtils.openUri(getActivity(), mapUri);
                trackAction(hike, 19);
            }
        } else if (v == views.weatherButton) {
            if (hike != null) {
                Region coordinates = hike.getLocation();
                // Locale.US fixes the decimal separator as a period. Latitude 47.5 formats as
                // 47.500000 even on a device that uses commas. The float casts trim the
                // coordinates to float precision.
                String url = String.format(Locale.US,
                        "http://forecast.weather.gov/MapClick.php?textField1=%f" +
                                "&textField2=%f",
                        (float) coordinates.getLatitude(),
                        (float) coordinates.getLongitude());
                HikeUtils.openUri(getActivity(), Uri.parse(url));
                trackAction(hike, 21);
            }
        } else if (v == views.nearbyHikesButton) {
            if (hike != null) {
                Region coordinates = hike.getLocation();
                Location location = new Location("Trails");
                location.setLatitude(coordinates.getLatitude());
                location.setLongitude(coordinates.getLongitude());
                SearchParams searchParams = new SearchParams();
                searchParams.setCoordinates(location);
                // The search starts at the hike's coordinates and keeps only results rated 0.5 or
                // higher. The hike's title is passed as the search title.
                searchParams.minRating = 0.5F;

                SelectableOption title = new SelectableOption();
                title.value = hike.getTitle();

                final StartLocation startLocation = StartLocation.MAP;
                Intent searchIntent = new Intent(getContext(), HikeSearchActivity.class);
                searchIntent.putExtra("search_args", searchParams);
                searchIntent.putExtra("title", title);
                searchIntent.putExtra("start_location", startLocation);
                startActivity(searchIntent);

                trackAction(hike, 10);
            }
        } else if (v == views.messageText) {
            if (hike != null) {
                String title = getString(R.string.hike_details_description);
                HikeDetailsActivity activity = (HikeDetailsActivity) hostListener;
                // Opens the full description through the host activity, using the same Spanned
                // body that bindHike shows.
                activity.showDescription(title, hike.getBodySpanned());
                trackAction(hike, 22);
            }
        } else if (v == views.drivingDirectionsText) {
            if (hike != null) {
                String title = getString(R.string.hike_details_driving_directions);
                HikeDetailsActivity activity = (HikeDetailsActivity) hostListener;
                activity.showDescription(title, Html.fromHtml(hike.getDrivingDirections()));
                trackAction(hike, 23);
            }
        } else if (v == views.accessibilityNotesText) {
            if (hike != null) {
                String title = getString(R.string.hike_details_accessibility);
                HikeDetailsActivity activity = (HikeDetailsActivity) hostListener;
                // The accessibility listener is set in bindHike only when the notes are not blank,
                // so this click always has notes to convert.
                activity.showDescription(title, Html.fromHtml(hike.getAccessibility().getWheelchairAccessNotes()));
                trackAction(hike, 24);
            }
        } else if (v == views.linkWtaButton) {
            if (hike != null) {
                HikeUtils.openInBrowser(getContext(), Uri.parse(hike.getUrl()));

                trackAction(hike, 40);
            }
        } else if (v.getId() == R.id.snackbar_action && pendingData != null) {
            // Refresh on the "updated" snackbar binds the copy that HikeLoadObserver held back.
            hike = pendingData.hike;
            fromCache = pendingData.fromCache;
            pendingData = null;
            bindHike(hike);
            if (fromCache) views.showCachedResults();
            else if (views.cachedResultsView != null) views.cachedResultsView.setVisibility(View.GONE);
        }
    }

    /**
     * When animate is false, any running fade is cleared first. Otherwise a leftover animation
     * could keep a GONE panel visible until it finishes. In both cases the final visibilities are
     * set without animation.
     */
    public void setContentVisible(boolean visible, boolean animate) {
        if (visible) {
            if (animate) {
                Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                views.progressContainer.startAnimation(fadeOut);
                Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                views.contentContainer.startAnimation(fadeIn);
            } else {
                views.progressContainer.clearAnimation();
                views.contentContainer.clearAnimation();
            }
            views.progressContainer.setVisibility(View.GONE);
            views.contentContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                views.progressContainer.startAnimation(fadeIn);
                Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                views.contentContainer.startAnimation(fadeOut);
            } else {
                views.progressContainer.clearAnimation();
                views.contentContainer.clearAnimation();
            }
            views.progressContainer.setVisibility(View.VISIBLE);
            views.contentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as setLoading, for the mark-hiked button and its spinner.
     */
    public void setHikedLoading(boolean loading) {
        if (loading) {
            views.markHikedProgressBar.setVisibility(View.VISIBLE);
            views.markHikedButton.setEnabled(false);
        } else {
            views.markHikedProgressBar.setVisibility(View.GONE);
            views.markHikedButton.setEnabled(true);
        }
    }

    /**
     * Every section is filled from the hike's fields, and sections without data are hidden. The
     * code only sets views to GONE and never back to VISIBLE, so hidden sections stay hidden if a
     * different hike is bound later. Click listeners are attached only to sections that have
     * content.
     */
    public void bindHike(Hike hike) {

        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(hike.getTitle());
        }

        // The image observer is tagged 5, which sets it apart from the five view model observers
        // tagged 0 to 4.
        showImages(hike.getPhotos(), new HikeLoadObserver(this, 5));

        if (StringUtils.isBlank(hike.getBodyText())) {

            views.noDescriptionText.setVisibility(View.VISIBLE);
            views.messageText.setVisibility(View.GONE);

        } else {
            // Set body text
            views.messageText.setText(hike.getBodySpanned());
            // LinkMovementMethod makes links inside the body tappable. The separate click listener
            // opens the full description.
            views.messageText.setMovementMethod(LinkMovementMethod.getInstance());
            views.messageText.setOnClickListener(this);
        }

        Accessibility accessibility = hike.getAccessibility();

        // The section shows only when the hike is wheelchair accessible and has notes that are not
        // blank. A missing accessibility object hides it too.
        if (accessibility != null && accessibility.isWheelchairAccessible()) {
            String notes = accessibility.getWheelchairAccessNotes();
            if (StringUtils.isBlank(notes)) {
                views.accessibilityContainer.setVisibility(View.GONE);
            } else {
                CharSequence htmlStr = Html.fromHtml(notes);
                views.accessibilityNotesText.setText(htmlStr);
                views.accessibilityNotesText.setMovementMethod(LinkMovementMethod.getInstance());
                views.accessibilityNotesText.setOnClickListener(this);
            }
        } else {
            views.accessibilityContainer.setVisibility(View.GONE);
        }

        TripReportStats tripReports = hike.getTripReports();
        if (tripReports != null) {
            Resources resources = getResources();
            // The count is passed twice: once to pick the plural form and once as the format
            // argument. A count of 1 selects the singular form, and 3 gives the "other" form
            // filled with 3.
            String text = resources.getQuantityString(
                    R.plurals.hike_details_trip_reports_count, tripReports.getCount(), tripReports.getCount());
            views.tripReportsCountText.setText(text);
        }

        TripReportDetails tripReportData = tripReports != null ? tripReports.getMostRecent() : null;
        if (tripReportData != null) {
            String dateString = tripReportData.getDate();
            // Dates are parsed as month-day-year in the US locale. A string that does not match,
            // such as "yesterday", leaves date null, and relativeDate then gets both the null date
            // and the raw string.
            String pattern = "MM-dd-yyyy";

            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            Date date = null;
            try {
                date = format.parse(dateString);
            } catch (ParseException ignored) {
            }

            dateString = HikeUtils.relativeDate(getActivity(), date, dateString);
            views.mostRecentTripReportDateText.setText(dateString);

            String authorImageUrl = tripReportData.getAuthorPortraitUrl();
            // A missing or empty portrait URL falls back to the default avatar. That same image is
            // also the error fallback when loading a URL fails.
            if (!StringUtils.isNullOrEmpty(authorImageUrl)) {
                RequestCreator request = Picasso.get()
                        .load(authorImageUrl);
                request.resizeDimen(R.dimen.author_image_size, R.dimen.author_image_size);
                request.centerCrop();
                request.placeholder(R.drawable.loading_list);
                request.error(R.drawable.trip_report_avatar);
                request.noFade();
                request.into(views.mostRecentTripReportAuthorImage);
            } else {
                views.mostRecentTripReportAuthorImage.setImageResource(R.drawable.trip_report_avatar);
            }

            views.mostRecentTripReportAuthorText.setText(tripReportData.getAuthor());
            CharSequence html = Html.fromHtml(tripReportData.getBodyText());
            views.mostRecentTripReportBodyText.setText(html);
            views.mostRecentTripReportContainer.setOnClickListener(this);
        } else {
            views.mostRecentTripReportContainer.setVisibility(View.GONE);
            views.mostRecentTripReportDivider.setVisibility(View.GONE);
        }
        views.tripReportsButton.setOnClickListener(this);
        views.submitTripReportButton.setOnClickListener(this);

        // Set difficulty
        HikeStatistics stats = hike.getStatistics();
        // The difficulty row needs both statistics and a non-empty calculated difficulty. Its
        // label is a link to the difficulty definitions page.
        if (stats != null && !StringUtils.isNullOrEmpty(stats.getCalculatedDifficulty())) {
            final String difficultyUrl = "https://www.trails.example/go-outside/hiking-guide-definitions#calculated-difficulty";
            String linkText = getString(R.string.hike_details_difficulty);
            Spanned parsed = StringUtils.makeLink(difficultyUrl, linkText);
            views.difficultyLabel.setMovementMethod(LinkMovementMethod.getInstance());
            views.difficultyLabel.setText(parsed);
            views.difficultyText.setText(stats.getCalculatedDifficulty());
        } else {
            views.difficultyContainer.setVisibility(View.GONE);
        }

        if (getActivity() != null) {
            views.mileageText.setText(HikeUtils.formatMileageOf(getActivity(), stats));
        } else {
            views.mileageText.setVisibility(View.GONE);
        }

        FragmentActivity elevationActivity = getActivity();
        // With no statistics, elevation gain and high point both show the "unknown" string, and
        // the feet formatter is not called.
        String elevationGain = stats == null ? elevationActivity.getString(R.string.hike_statistics_unknown)
                : HikeUtils.formatFeetUnit(elevationActivity, stats.getElevationGain());
        views.elevationGainText.setText(elevationGain);

        FragmentActivity highPointActivity = getActivity();
        String highPoint = stats == null ? highPointActivity.getString(R.string.hike_statistics_unknown)
                : HikeUtils.formatFeetUnit(highPointActivity, stats.getHighPoint());
        views.maxElevationText.setText(highPoint);

        float rating = hike.getRating();
        views.ratingBar.setRating(rating);
        String votes = getResources().getQuantityString(
                R.plurals.hike_details_vote_count, hike.getVoteCount(), hike.getVoteCount());
        views.voteCountText.setText(votes);
        // The rating is set before this check. A rating of exactly 0 hides the whole row, vote
        // count included.
        if (rating == 0.0) {
            views.ratingContainer.setVisibility(View.GONE);
        }

        String requiredPass = hike.getRequiredPass();
        // A missing pass shows the "unknown" text. A named pass becomes a link to the pass
        // information page.
        if (StringUtils.isNullOrEmpty(requiredPass)) {
            views.trailPassText.setText(getString(R.string.hike_details_required_pass_unknown));
        } else {
            String passUrl = "https://www.trails.example/hiking-info/basics/passes-and-permit-info";
            Spanned passInfo = StringUtils.makeLink(passUrl, requiredPass);
            views.trailPassText.setMovementMethod(LinkMovementMethod.getInstance());
            views.trailPassText.setText(passInfo);
        }

        // Each pair holds a string resource id (first) and a drawable resource id (second).
        // User-info icons come before feature icons, and one chip is inflated per pair in that
        // order.
        List<Pair<Integer, Integer>> allFeatures = new LinkedList<>();

        HikeStatistics params = hike.getStatistics();
        allFeatures.addAll(
                params == null ? Collections.<Pair<Integer, Integer>>emptyList()
                : HikeUtils.getFriendlyIcons(params.getUserInfoList()));
        allFeatures.addAll(params == null ? Collections.emptyList()
                : HikeUtils.getFeatureIcons(params.getFeatureList()));
        if (allFeatures.size() > 0) {
            // Old chips are removed before new ones are added, so binding again does not duplicate
            // them. The inflate call passes false so each chip is attached only through addView.
            views.featuresListContainer.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            for (Pair<Integer, Integer> feature : allFeatures) {
                Chip chip = (Chip) layoutInflater.inflate(R.layout.hike_feature, views.featuresListContainer, false);
                int name = feature.first;
                int icon = feature.second;
                Resources resources = getContext().getResources();
                Drawable drawable = ResourcesCompat.getDrawable(resources, icon, null);
                chip.setChipIcon(drawable);
                chip.setText(name);
                views.featuresListContainer.addView(chip);
            }
        } else {
            views.featuresContainer.setVisibility(View.GONE);
        }

        HikeStatistics toiletStats = hike.getStatistics();
        if (toiletStats != null && !HikeUtils.isNullOrEmpty(toiletStats.getToiletAccess())) {
            List<String> accessNotes = toiletStats.getToiletAccess();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Both gaps are dimension resources cut to whole pixels. Each note gets a leading
            // margin and a bullet over its full length.
            final int marginGap = (int) requireContext().getResources().getDimension(R.dimen.activity_horizontal_margin);
            final int bulletGap = (int) requireContext().getResources().getDimension(R.dimen.hike_details_toilet_access_bullet_padding);
            for (String note : accessNotes) {
                // Null or empty notes are skipped. If every note is empty, the text is set to an
                // empty builder and the section stays visible.
                if (!StringUtils.isNullOrEmpty(note)) {
                    LeadingMarginSpan span = new LeadingMarginSpan.Standard(marginGap);
                    SpannableString spannableString = new SpannableString(note);
                    spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    BulletSpan bullet = new BulletSpan(bulletGap);
                    spannableString.setSpan(bullet, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableStringBuilder.append(spannableString);
                    // Each note ends with a newline, so every bullet starts its own line. The text
                    // therefore also ends with a newline.
                    spannableStringBuilder.append("\n");
                }
            }
            views.toiletAccessText.setText(spannableStringBuilder);
        } else {
            views.toiletAccessContainer.setVisibility(View.GONE);
        }

        Region region = hike.getLocation();

        if (region != null && !StringUtils.isNullOrEmpty(region.getRegion())) {
            String format = getString(R.string.hike_details_region_name, region.getRegion());
            views.hikeRegionText.setText(Html.fromHtml(format));
        } else {
            views.hikeRegionText.setVisibility(View.GONE);
        }

        if (region != null && region.hasCoordinates()) {
            // The static map loads through the Picasso instance from CallbackAdapter, while the
            // author portrait above uses Picasso.get().
            Picasso imageLoader = (Picasso) CallbackAdapter.getInstance(getContext()).data;
            RequestCreator request = imageLoader.load(region.getStaticMapUrl());
            request.placeholder(R.drawable.map_loading);
            request.noFade();
            request.fit();
            request.centerCrop();
            request.into(views.hikeMapButton);
            views.hikeMapButton.setOnClickListener(this);
            views.directionsButton.setOnClickListener(this);
            views.weatherButton.setOnClickListener(this);
            views.nearbyHikesButton.setOnClickListener(this);
        } else {
            // Without coordinates, the map, directions, weather and nearby-hikes controls are
            // hidden and the no-exact-location text is shown. None of their listeners are
            // attached.
            views.noExactLocationText.setVisibility(View.VISIBLE);
            views.hikeMapContainer.setVisibility(View.GONE);
            views.directionsButton.setVisibility(View.GONE);
            views.weatherButton.setVisibility(View.GONE);
            views.nearbyHikesButton.setVisibility(View.GONE);
        }

        String drivingDirections = hike.getDrivingDirections();
        if (StringUtils.isBlank(drivingDirections)) {
            views.drivingDirectionsContainer.setVisibility(View.GONE);
        } else {
            CharSequence htmlStr = Html.fromHtml(drivingDirections);
            views.drivingDirectionsText.setText(htmlStr);
            views.drivingDirectionsText.setMovementMethod(LinkMovementMethod.getInstance());
            views.drivingDirectionsText.setOnClickListener(this);
        }

        ExternalLink[] supplements = hike.getSupplements();
        SupplementAdapter supplementAdapter = new SupplementAdapter(getActivity(), supplements);
        if (!supplementAdapter.isEmpty()) {
            // The layout is cleared and then rebuilt, with a divider before every item except the
            // first. For example, three supplements give item, divider, item, divider, item. The
            // two-argument inflate attaches each divider straight into the layout.
            views.hikeSupplementsLayout.removeAllViews();
            int i = 0;
            int n = supplementAdapter.getCount();
            while (i < n) {
                if (i != 0) {
                    LayoutInflater.from(getActivity()).inflate(R.layout.wta_content_divider, views.hikeSupplementsLayout);
                }
                View itemView = supplementAdapter.getView(i, null, views.hikeSupplementsLayout);
                views.hikeSupplementsLayout.addView(itemView);
                i += 1;
            }
        } else {
            views.hikeSupplementsContainer.setVisibility(View.GONE);
        }

        if (!StringUtils.isNullOrEmpty(hike.getUrl())) {
            views.linkWtaButton.setOnClickListener(this);
        } else {
            views.linkWtaButton.setVisibility(View.GONE);
        }

        final ContentResolver cr = getActivity().getContentResolver();
        // The bookmark state is read from the backpack content provider for this uid. It replaces
        // any value set earlier, before the buttons are updated.
        bookmarked = BackpackContract.isBookmarked(cr, hike.getUid());
        updateBookmarkButton();

        views.bookmarkButton.setOnClickListener(this);
        views.offlineInfoText.setOnClickListener(this);
        views.markHikedButton.setOnClickListener(this);
        views.writeTripReportText.setOnClickListener(this);
    }

    /**
     * Initiates the activity to Submit a TripReport.
     *
     * @param hike Hike associated with report
     */
    public void startSubmitTripReport(Hike hike) {
        // The intent is built with the application context and carries a HikeSummary. Its region
        // is null when the hike has no location.
        Intent intent = new Intent(WTAApplication.instance, SubmitTripReportActivity.class);
        intent.putExtra("hike",
                new HikeSummary(hike.getTitle(), hike.getUid(),
                        hike.getLocation() != null
                                ? hike.getLocation().getRegion() : null));
        startActivity(intent);
    }

    /**
     * The button label follows the bookmarked field. The hiked controls are updated every time,
     * because their visibility also depends on it.
     */
    public void updateBookmarkButton() {
        views.bookmarkButton.setText(bookmarked
                ? R.string.hike_details_remove_bookmark
                : R.string.hike_details_add_bookmark);
        updateHikedButtons();
    }

    public void updateHikedButtons() {
        // The mark-hiked button shows only for a bookmarked hike with user data loaded. For
        // example, bookmarked with userData set and hiked false shows "mark hiked" in green on
        // white. When hiked is true, the colours swap and the label becomes "mark not hiked".
        if (bookmarked && userData != null) {
            views.markHikedButton.setVisibility(View.VISIBLE);

            if (hiked) {
                views.markHikedButton.setText(R.string.hike_details_mark_not_hiked);
                views.markHikedButton.setBackgroundColor(getResources().getColor(R.color.wta_logo_green));
                views.markHikedButton.setIconTint(ColorStateList.valueOf(getResources().getColor(android.R.color.white)));
                views.markHikedButton.setTextColor(getResources().getColor(android.R.color.white));
            } else {
                views.markHikedButton.setText(R.string.hike_details_mark_hiked);
                views.markHikedButton.setBackgroundColor(getResources().getColor(android.R.color.white));
                views.markHikedButton.setIconTint(ColorStateList.valueOf(getResources().getColor(R.color.wta_logo_green)));
                views.markHikedButton.setTextColor(getResources().getColor(R.color.wta_logo_green));
            }
        } else {
            views.markHikedButton.setVisibility(View.GONE);
        }

        // The trip report link also needs hiked to be true. Its label matches the onClick branch:
        // write a report when the user has none, view the most recent one otherwise.
        if (bookmarked && hiked && userData != null) {
            views.writeTripReportText.setVisibility(View.VISIBLE);
            if (userData.getMostRecentTripReport() == null) {
                views.writeTripReportText.setText(R.string.hike_details_write_a_trip_report);
            } else {
                views.writeTripReportText.setText(R.string.hike_details_view_recent_trip_report);
            }
        } else {
            views.writeTripReportText.setVisibility(View.GONE);
        }
    }

    /**
     * Every hike-details event is logged with the same event type, an action code and the hike's
     * uid. The method is static and needs a non-null hike.
     */
    public static void trackAction(Hike hike, int action) {
        Analytics.logAction(AnalyticsEvent.HIKE_DETAILS, action, hike.getUid());
    }
}
