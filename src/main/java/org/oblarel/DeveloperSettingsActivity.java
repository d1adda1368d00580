package org.oblarel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.a_2;
import androidx.fragment.app.s0_2;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.base.BaseActivity;

import app.settings.ChangeListener;
import app.settings.SettingsFragment;
import app.settings.SettingsInflater;
import app.settings.SettingsManager;

import org.oblarel.bookmarks.SessionStore;

/**
 * Activity to display the developer-facing settings.
 */
public class DeveloperSettingsActivity extends BaseActivity {
    /**
     * Ignores the passed value and uses the selected entry's label; the summary is cleared when
     * the stored value matches no entry.
     */
    public static final ChangeListener MONTH_SUMMARY_PROVIDER = (preference, value) -> {
        ListPreference listPreference = (ListPreference) preference;
        listPreference.setSummary(listPreference.getEntry() == null ? null : listPreference.getEntry().toString());
        return true;
    };



    public static class DeveloperSettingsFragment extends SettingsFragment {
        @Override
        public void onCreateSettings() {
            SettingsManager preferenceManager = this.settingsManager;
            // The exception message states the rule: this must run after super.onCreate.
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = c0();
            PreferenceScreen oldScreen = this.settingsManager.screen;
            // noCommit is true only while the XML is inflated; a pending editor is applied once
            // before it is cleared.
            preferenceManager.noCommit = true;
            SettingsInflater inflater = new SettingsInflater(context, preferenceManager);
            XmlResourceParser parser = context.getResources().getXml(R.xml.pref_general);
            PreferenceGroup group;
            try {
                // Inflates into the current screen; the parser is closed even when inflation
                // throws.
                group = inflater.inflate(parser, oldScreen);
            } finally {
                parser.close();
            }
            PreferenceScreen screen = (PreferenceScreen) group;
            screen.k(preferenceManager);
            SharedPreferences.Editor editor = preferenceManager.editor;
            if (editor != null) {
                editor.apply();
            }
            preferenceManager.noCommit = false;
            SettingsManager preferenceManager2 = this.settingsManager;
            PreferenceScreen oldScreen2 = preferenceManager2.screen;
            // Nothing is replaced or queued when inflation returned the screen already installed.
            if (screen != oldScreen2) {
                if (oldScreen2 != null) {
                    oldScreen2.n();
                }
                preferenceManager2.screen = screen;
                this.havePreferences = true;
                if (this.initDone) {
                    Handler handler = this.handler;
                    // At most one message 1 is queued, and none is sent before initDone.
                    if (!handler.hasMessages(1)) {
                        handler.obtainMessage(1).sendToTarget();
                    }
                }
            }

            bindPreferenceSummary(findSetting("homescreen_month"), MONTH_SUMMARY_PROVIDER);

            EditTextPreference customEndpointTextPreference = (EditTextPreference) findSetting("custom_endpoint");
            // String.valueOf turns a missing value into the text "null".
            bindPreferenceSummary(customEndpointTextPreference, (preference, value) -> {
                preference.setSummary(String.valueOf(value));
                return true;
            });
            bindPreferenceSummary(findSetting("server_environment"), (preference, value) -> {
                ListPreference environmentPreference = (ListPreference) preference;
                // Example: entry "Custom" with endpoint text E gives "Custom (E)"; any other entry
                // shows its label alone, and no entry gives an empty summary.
                environmentPreference.setSummary(environmentPreference.getEntry() == null ? "" :
                        environmentPreference.getEntry().toString() +
                                (environmentPreference.getEntry().toString().equals("Custom")
                                        ? " (" + customEndpointTextPreference.getText() + ")"
                                        : ""));
                return true;
            });

            Preference resetAppState = findSetting("reset_app_state");
            resetAppState.n = preference -> {
                UserDataStore.INSTANCE.logoutGlobal();
                Preference currentEnvironmentPreference = findSetting("server_environment");
                Toast.makeText(c0(), c0().getString(R.string.dev_settings_reset_app_state_summary) + " " + currentEnvironmentPreference.t, Toast.LENGTH_SHORT)
                        .show();
                return true;
            };

            Preference invalidateToken = findSetting("invalidate_token");
            invalidateToken.n = preference -> {
                SessionStore.INSTANCE.invalidateTokenGlobal();
                Toast.makeText(preference.i, "Token invalidated", Toast.LENGTH_SHORT)
                        .show();
                return true;
            };

            Preference crash = findSetting("force_crash");
            crash.n = preference -> {
                // Thrown on purpose from the click handler to crash the app.
                throw new RuntimeException("Forced crash");
            };

            Preference resetLastSyncDate = findSetting("reset_last_sync_dates");
            resetLastSyncDate.n = preference -> {
                BookmarksStore.INSTANCE.clearLastSyncDatesGlobal();
                Toast.makeText(preference.i, R.string.dev_settings_reset_last_sync_date_toast, Toast.LENGTH_SHORT)
                        .show();
                return true;
            };

            Preference forgetCurrentRateVersion = findSetting("rate_forget_current_version");
            forgetCurrentRateVersion.n = preference -> {
                RateStore.INSTANCE.forgetCurrentVersionGlobal();
                Toast.makeText(preference.i, R.string.dev_settings_rate_forget_current_version_toast, Toast.LENGTH_SHORT)
                        .show();
                return true;
            };

            Preference rateAddTwentySessions = findSetting("rate_add_twenty_sessions");
            rateAddTwentySessions.n = preference -> {
                RateStore.INSTANCE.addTwentySessionsCountForTestsGlobal();
                Toast.makeText(preference.i, R.string.dev_settings_rate_add_twenty_sessions_toast, Toast.LENGTH_SHORT)
                        .show();
                return true;
            };
        }
    }

    /**
     * Stores summaryProvider in m, then calls it once with the stored value so the summary is
     * filled before any change.
     */
    public static void bindPreferenceSummary(Preference preference, ChangeListener summaryProvider) {
        preference.m = summaryProvider;
        Context context = preference.i;
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Read from the package's default preferences file, "<package>_preferences", keyed by
        // preference.t; a missing value is passed as "".
        String value = sharedPreferences.getString(preference.t, "");
        summaryProvider.onChange(preference, value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Added only on first creation; a recreated activity keeps the restored fragment.
        if (savedInstanceState == null) {
            SettingsFragment fragment = new DeveloperSettingsFragment();
            s0_2 fragmentManager = v();
            a_2 transaction = new a_2(fragmentManager);
            transaction.f(android.R.id.content, fragment, null, 1);
            transaction.e(false);
        }
    }

}
