/*
 * Start-up screen with three buttons. Each click calls the matching LoginChoiceListener method on
 * the host activity and logs an analytics event tagged "start_up". The listener is held from
 * onAttach to onDetach, and the button holder from onViewCreated to onDestroyView.
 */
package app.hikes.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.backpack.sync.HikeUtils;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import org.oblarel.R;

/**
 * Start-up fragment with three buttons whose clicks are passed on to the hosting activity.
 */
public class LauncherFragment extends Fragment implements View.OnClickListener {
    /**
     * Valid only between onViewCreated and onDestroyView.
     */
    public ActionButtonsHolder holder;
    public LoginChoiceListener listener;

    /**
     * The host activity must implement LoginChoiceListener, and the cast below depends on that.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        HikeUtils.requireImplementation(LoginChoiceListener.class, activity);
        listener = (LoginChoiceListener) activity;
    }

    @Override
    public final void onDestroyView() {
        holder = null;
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.launcher_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // All three buttons share this fragment as their listener, so onClick tells them apart by
        // identity.
        holder = new ActionButtonsHolder(view, 1);
        holder.firstButton.setOnClickListener(this);
        holder.secondButton.setOnClickListener(this);
        holder.thirdButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view == holder.firstButton) {
            listener.onLoginChosen();
            // The event is logged after the listener has run, and each button passes its own
            // number.
            Analytics.logEvent(AnalyticsEvent.LOGIN_CREATE_ACCOUNT, 46, "start_up");
        } else if (view == holder.secondButton) {
            listener.onRegisterChosen();
            Analytics.logEvent(AnalyticsEvent.LOGIN_CREATE_ACCOUNT, 47, "start_up");
        } else if (view == holder.thirdButton) {
            listener.onSkipChosen();
            Analytics.logEvent(AnalyticsEvent.LOGIN_CREATE_ACCOUNT, 48, "start_up");
        }
    }
}
