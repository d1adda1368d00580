package app.hikes.ui;

import android.app.Activity;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.oblarel.R;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import app.backpack.sync.HikeUtils;
import support.LoginOrRegisterBinding;
import app.util.StringUtils;

/**
 * Account screen with an optional subtitle and three buttons; each click is passed to the host
 * and logged with the analytics label from the arguments.
 */
public class LoginOrRegisterFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {


    public String subtitle;

    public LoginOrRegisterBinding views;

    public LoginChoiceListener listener;

    @Override
    public final void onAttach(Activity activity) {
        // The host activity must implement LoginChoiceListener. This is checked before the cast.
        super.onAttach(activity);
        HikeUtils.requireImplementation(LoginChoiceListener.class, activity);
        this.listener = (LoginChoiceListener) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_or_register_fragment, container, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle arguments = this.getArguments();
        // Without arguments, subtitle stays null.
        if (arguments != null) {
            this.subtitle = arguments.getString("subtitle");
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.views = new LoginOrRegisterBinding(view);
        TextView textView = (TextView) this.views.subtitleText;
        String str = this.subtitle;
        // A subtitle that StringUtils treats as empty hides the view, so no blank line takes its
        // place.
        if (!StringUtils.isEmpty(str)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(str);
        } else {
            textView.setVisibility(View.GONE);
        }
        ((View) this.views.firstButton).setOnClickListener(this);
        ((View) this.views.secondButton).setOnClickListener(this);
        ((View) this.views.thirdButton).setOnClickListener(this);
    }

    @Override
    public final void onDestroyView() {
        // The binding is dropped with the view, and the listener is dropped in onDetach. onClick relies
        // on both still being set.
        this.views = null;
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        this.listener = null;
        super.onDetach();
    }

    @Override
    public final void onClick(View v) {
        // The first, second and third buttons call onLoginChosen, onRegisterChosen and onSkipChosen in that order.
        // Each logs its own code with the "analytics_label" argument, which is null if that key is
        // absent.
        Bundle arguments = this.getArguments() != null ? this.getArguments() : Bundle.EMPTY;
        if (v == (View) this.views.firstButton) {
            this.listener.onLoginChosen();
            Analytics.logEvent(AnalyticsEvent.LOGIN_CREATE_ACCOUNT, 46, arguments.getString("analytics_label"));
        } else if (v == (View) this.views.secondButton) {
            this.listener.onRegisterChosen();
            Analytics.logEvent(AnalyticsEvent.LOGIN_CREATE_ACCOUNT, 47, arguments.getString("analytics_label"));
        } else if (v == (View) this.views.thirdButton) {
            this.listener.onSkipChosen();
            Analytics.logEvent(AnalyticsEvent.LOGIN_CREATE_ACCOUNT, 48, arguments.getString("analytics_label"));
        }
    }
}
