/*
 * Account and information screen: shows the app version, credit and license texts, web links and a
 * feedback email, switches between signed-in and signed-out controls based on SessionStore, and
 * offers a retry for pending trip-report uploads. onAttach takes three host interfaces from the
 * context, and onViewCreated binds views and routes the buttons it binds to onClick. onStart
 * refreshes the account state, registers uploadReceiver, asks UploadTripReportService to check
 * pending reports and then sets the retry container. The profile loads on the AccountViewModel's
 * repository executor and comes back through LiveData observed with the view lifecycle.
 */
package org.oblarel.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import binding.AboutViews;

import app.backpack.sync.HikeUtils;

import app.base.ActivityListener;
import app.base.LoginListener;

import java.util.concurrent.Executor;

import org.oblarel.MainActivity;
import org.oblarel.R;
import org.oblarel.RequestAccountDeletionActivity;
import org.oblarel.WTAApplication;
import org.oblarel.intentservice.UploadTripReportService;

import receiver.BroadcastAdapter;

import app.report.DataLoadTask;
import app.report.ObjectWrapper;

import org.oblarel.bookmarks.SessionStore;

import app.hikes.ui.AboutCallback;
import app.hikes.ui.ClickListener;
import app.hikes.ui.DialogClickListener;
import app.hikes.ui.FilterDialogFragment;
import app.hikes.ui.NavigationListener;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import app.viewmodel.AccountViewModel;

/**
 * Acts as the single click listener for its buttons, telling them apart in onClick by view id or
 * by reference.
 */
public class AboutFragment extends FilterDialogFragment implements View.OnClickListener {
    public static final int DEFAULT_FLAGS;
    /**
     * All three host fields refer to the same attached context: they are set in onAttach and
     * cleared in onDetach, and two of them are cast to MainActivity in onViewCreated and onClick.
     */
    public ActivityListener navigationHost;
    public LoginListener authHost;
    public NavigationListener accountHost;
    /**
     * Created in onViewCreated and nulled in onDestroyView; only updateRetryVisibility checks it
     * for null, so the other view methods need a live view.
     */
    public AboutViews views;

    /**
     * Above zero shows the retry container; a started retry sets it back to 0.
     */
    public int pendingUploads;

    /**
     * onStart registers this instance and onStop unregisters it, so both must use the same object.
     */
    public final BroadcastAdapter uploadReceiver = new BroadcastAdapter(3, this);

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Each check runs before its cast, so the host context must implement ActivityListener,
        // LoginListener and NavigationListener.
        HikeUtils.requireImplementation(ActivityListener.class, context);
        navigationHost = (ActivityListener) context;
        HikeUtils.requireImplementation(LoginListener.class, context);
        authHost = (LoginListener) context;
        HikeUtils.requireImplementation(NavigationListener.class, context);
        accountHost = (NavigationListener) context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.about, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        views = null;
    }

    @Override
    public final void onDetach() {
        // Clears every host reference taken from the context in onAttach.
        navigationHost = null;
        authHost = null;
        accountHost = null;
        super.onDetach();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Analytics.trackScreen(getActivity(), "About");
        // onStart follows onViewCreated, so views is bound by the time refreshAccountState touches
        // it.
        refreshAccountState();
        // Registering before the pending-report check starts lets uploadReceiver get matching
        // broadcasts sent from then on, for as long as the fragment stays started.
        LocalBroadcastManager.getInstance(WTAApplication.instance)
            .registerReceiver(uploadReceiver, UploadTripReportService.resultFilter);
        UploadTripReportService.startCheckPendingReports();
        updateRetryVisibility();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unregisters the receiver registered in onStart.
        LocalBroadcastManager.getInstance(WTAApplication.instance)
            .unregisterReceiver(uploadReceiver);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((MainActivity) navigationHost).setToolbarMode(R.string.ab_title_about);
        ((MainActivity) navigationHost).navListener = new AboutCallback(this, 0);
        ((AccountViewModel) new ViewModelProvider(this).get(AccountViewModel.class))
            .logoutState.observe(getViewLifecycleOwner(), new AboutCallback(this, 1));
        // Bound before the listeners below, several of which attach to buttons held by this
        // holder.
        views = new AboutViews(view);
        // Buttons without a holder field are found by id; every listener here is this fragment, so
        // onClick decides what each does.
        view.findViewById(R.id.btnPrivacy).setOnClickListener(this);
        view.findViewById(R.id.btnTOS).setOnClickListener(this);
        view.findViewById(R.id.btnFeedback).setOnClickListener(this);
        view.findViewById(R.id.btnJoinWTA).setOnClickListener(this);

        views.loginButton.setOnClickListener(this);
        views.registerButton.setOnClickListener(this);
        views.logoutButton.setOnClickListener(this);

        views.deleteAccountButton.setOnClickListener(this);
        // Stays null when there is no activity, no application context, or the package lookup
        // throws NameNotFoundException; the version line is then hidden instead of shown.
        String version = null;
        Context context = getActivity();
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                try {
                    version = appContext.getPackageManager()
                        .getPackageInfo(appContext.getPackageName(), 0).versionName;
                } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
                }
            }
        }
        if (version != null) {
            views.versionText.setText(Html
                .fromHtml(getString(R.string.about_version, version)));
        } else {
            views.versionText.setVisibility(View.GONE);
        }
        // LinkMovementMethod makes links inside the HTML text clickable; each license text below
        // gets the same pairing.
        views.creditsText.setMovementMethod(LinkMovementMethod.getInstance());
        views.creditsText.setText(Html.fromHtml(getString(R.string.about_credits_desc)));
        TextView aosp = view.findViewById(R.id.license_aosp);
        aosp.setMovementMethod(LinkMovementMethod.getInstance());
        aosp.setText(Html.fromHtml(getString(R.string.licensing_android_open_source_project)));
        TextView androidx = view.findViewById(R.id.license_android_x);
        androidx.setMovementMethod(LinkMovementMethod.getInstance());
        androidx.setText(Html.fromHtml(getString(R.string.license_android_x)));
        TextView gson = view.findViewById(R.id.license_gson);
        gson.setMovementMethod(LinkMovementMethod.getInstance());
        gson.setText(Html.fromHtml(getString(R.string.licensing_gson)));
        TextView okHttp = view.findViewById(R.id.license_okhttp);
        okHttp.setMovementMethod(LinkMovementMethod.getInstance());
        okHttp.setText(Html.fromHtml(getString(R.string.licensing_okhttp)));
        TextView picasso = view.findViewById(R.id.license_picasso);
        picasso.setMovementMethod(LinkMovementMethod.getInstance());
        picasso.setText(Html.fromHtml(getString(R.string.licensing_picasso)));
        TextView apache = view.findViewById(R.id.license_apache);
        apache.setMovementMethod(LinkMovementMethod.getInstance());
        apache.setText(Html.fromHtml(getString(R.string.licensing_apache_2_0)));

        // The retry button sits inside retryContainer, so updateRetryVisibility shows or hides it
        // together with the container.
        View buttonContainer = views.retryContainer;
        buttonContainer.findViewById(R.id.btnRetryTripReportUpload)
            .setOnClickListener(this);
    }

    /**
     * Clears the avatar, name and email; refreshAccountState calls this whenever the account
     * header should not show.
     */
    public final void resetHeader() {
        views.avatarImage.setImageDrawable(null);
        views.nameText.setText(null);
        views.emailText.setText(null);
    }

    /**
     * The signed-out branch also re-enables the register button; the signed-in branch leaves it as
     * is.
     */
    public final void showSignedIn(boolean signedIn) {
        if (signedIn) {
            views.signedOutContainer.setVisibility(View.GONE);
            views.signedInContainer.setVisibility(View.VISIBLE);
        } else {
            views.signedOutContainer.setVisibility(View.VISIBLE);
            views.registerButton.setEnabled(true);
            views.signedInContainer.setVisibility(View.GONE);
        }
    }

    /**
     * true shows the logout progress indicator and disables the logout button; false hides the
     * indicator and enables the button again.
     */
    public final void setLogoutEnabled(boolean enabled) {
        if (enabled) {
            views.logoutProgress.setVisibility(View.VISIBLE);
            views.logoutButton.setEnabled(false);
        } else {
            views.logoutProgress.setVisibility(View.GONE);
            views.logoutButton.setEnabled(true);
        }
    }

    public final void openUrl(String url) {
        Intent urlIntent = new Intent(Intent.ACTION_VIEW);
        urlIntent.setData(Uri.parse(url));
        startActivity(urlIntent);
    }

    @Override
    public final void onClick(View v) {
        // The first matching branch wins: buttons found by id are matched on id, and holder
        // buttons on reference; every branch but logout and retry records an analytics event.
        if (v.getId() == R.id.btnPrivacy) {
            openUrl("https://www.outdoor-group.example/about/privacy");
            Analytics.track(AnalyticsEvent.ABOUT, 4);
        } else if (v.getId() == R.id.btnTOS) {
            openUrl("https://www.outdoor-group.example/about/terms-of-service");
            Analytics.track(AnalyticsEvent.ABOUT, 5);
        } else if (v.getId() == R.id.btnFeedback) {
            Context context = WTAApplication.instance;
            Intent sendEmail = new Intent(Intent.ACTION_SEND);
            sendEmail.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"androidphone@outdoor-group.example"});
            sendEmail.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.email_about_message));
            sendEmail.setType("message/rfc822");
            startActivity(Intent.createChooser(sendEmail,
                context.getString(R.string.email_about_chooser_title)));
            Analytics.track(AnalyticsEvent.ABOUT, 6);
        } else if (v.getId() == R.id.btnJoinWTA) {
            openUrl("https://www.outdoor-group.example/mobilemembership");
            Analytics.track(AnalyticsEvent.ABOUT, 7);
        } else if (v == views.loginButton) {
            authHost.showLogin();
            Analytics.trackWithLabel(AnalyticsEvent.LOGIN_CREATE_ACCOUNT, 46, "about");
        } else if (v == views.registerButton) {
            authHost.showRegister();
            Analytics.trackWithLabel(AnalyticsEvent.LOGIN_CREATE_ACCOUNT, 47, "about");
        } else if (v == views.logoutButton) {
            // Logout is not done here: the positive dialog button runs a ClickListener bound to
            // this fragment, and the negative one uses DialogClickListener.
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireContext());
            dialog.setTitle(R.string.logout_confirmation_title);
            dialog.setMessage(R.string.logout_confirmation_message);
            dialog.setPositiveButton(R.string.about_logout, new ClickListener(0, this));
            dialog.setNegativeButton(android.R.string.cancel, new DialogClickListener(0));
            dialog.create().show();
        } else if (v == views.deleteAccountButton) {
            // Launched through the host activity, so the result for request code 5000 is delivered
            // to MainActivity rather than to this fragment.
            MainActivity host = (MainActivity) accountHost;
            host.startActivityForResult(new Intent(host, RequestAccountDeletionActivity.class), 5000);
            Analytics.trackWithLabel(AnalyticsEvent.REQUEST_ACCOUNT_DELETION, 42, "about");
        } else if (v.getId() == R.id.btnRetryTripReportUpload) {
            // Retry needs an auth token; with no SessionStore instance or no token, the click does
            // nothing.
            SessionStore store = SessionStore.INSTANCE;
            String authToken = null;
            if (store != null) {
                authToken = store.getAuthToken();
            }
            if (authToken != null) {
                UploadTripReportService.startUploadPendingReports(authToken);
                // Zeroing the count and refreshing hides the retry container as soon as the upload
                // starts, until pendingUploads rises above zero again.
                pendingUploads = 0;
                updateRetryVisibility();
            }
        }
    }

    /**
     * Signed-in controls and the profile load happen only when SessionStore holds both a user name
     * and an auth token.
     */
    public final void refreshAccountState() {
        SessionStore store = SessionStore.INSTANCE;
        boolean loggedIn = store.getUserName() != null;
        String token = store.getAuthToken();
        boolean hasToken = token != null;
        if (!loggedIn) {
            showSignedIn(false);
            resetHeader();
        } else if (!hasToken) {
            showSignedIn(false);
            resetHeader();
        } else {
            showSignedIn(true);
            AccountViewModel viewModel = (AccountViewModel) new ViewModelProvider(this).get(AccountViewModel.class);
            views.progressBar.setVisibility(View.VISIBLE);
            ObjectWrapper repository = viewModel.profileRepo;
            // A fresh LiveData per call, so each refresh (onStart makes one) starts its own load
            // and adds its own observer tied to the view lifecycle.
            MutableLiveData profileData = new MutableLiveData();
            // Loads the profile for the token in the background and publishes it to profileData
            ((Executor) repository.target).execute(new DataLoadTask(token, profileData, 1));
            profileData.observe(getViewLifecycleOwner(), new AboutCallback(this, 2));
        }
    }

    public final void updateRetryVisibility() {
        // views is null after onDestroyView cleared it, so this returns early.
        if (views == null) {
            return;
        }
        // Example: pendingUploads 2 makes the container VISIBLE, and 0 makes it GONE.
        boolean visible = pendingUploads > 0;
        views.retryContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
