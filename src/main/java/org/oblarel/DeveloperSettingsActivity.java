/*
 * Shows a developer settings screen. The activity adds DeveloperSettingsFragment over
 * android.R.id.content, and the fragment inflates R.xml.pref_general through SettingsInflater,
 * installs the result and wires each preference by key. List and text preferences get change
 * listeners that also fill their summary once at setup through bindPreferenceSummary. The other
 * entries are click actions that call AppHelper, SessionStore, BookmarksStore or RateStore and
 * confirm with a toast. The server_environment summary is reused by the reset toast, and its
 * Custom label includes the custom_endpoint text.
 */
package org.oblarel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceInternals;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import app.base.BaseActivity;

import app.settings.SettingsInflater;

import app.report.AppHelper;

import org.oblarel.bookmarks.SessionStore;

/**
 * Activity to display the developer-facing settings.
 */
public class DeveloperSettingsActivity extends BaseActivity {
    /**
     * Stores the passed value first and shows its entry's label; the summary is cleared when
     * the stored value matches no entry.
     */
    public static final Preference.OnPreferenceChangeListener MONTH_SUMMARY_PROVIDER = (preference, value) -> {
        // The cast means this listener may only be bound to a ListPreference.
        ListPreference listPreference = (ListPreference) preference;
        // The value is set before getEntry is read, so the summary shows the new value rather than
        // the old one. Returning true lets the framework apply the change as well.
        listPreference.setValue((String) value);
        listPreference.setSummary(listPreference.getEntry() == null ? null : listPreference.getEntry().toString());
        return true;
    };



    /**
     * Built from XML on each onCreatePreferences call. Every key looked up below must exist in
     * pref_general, because the findPreference results are used without null checks.
     */
    public static class DeveloperSettingsFragment extends PreferenceFragmentCompat {
        public static final int DEFAULT_INT = 0;
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceManager preferenceManager = getPreferenceManager();
            // getPreferenceManager is only available once PreferenceFragmentCompat.onCreate has
            // run, and the inflater and attach step below both need it.
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = requireContext();
            PreferenceScreen oldScreen = getPreferenceScreen();
            SettingsInflater inflater = new SettingsInflater(context, preferenceManager);
            XmlResourceParser parser = context.getResources().getXml(R.xml.pref_general);
            PreferenceGroup group;
            // The parser is closed in finally, so an inflation error does not leave the XML
            // resource open.
            try {
                group = inflater.inflate(parser, oldScreen);
            } finally {
                parser.close();
            }
            // This cast requires the root element of pref_general to be a PreferenceScreen.
            PreferenceScreen screen = (PreferenceScreen) group;
            PreferenceInternals.attach(screen, preferenceManager);
            setPreferenceScreen(screen);

            // At setup, a missing stored value arrives as "", which matches no entry unless one
            // has that value, so the summary starts cleared.
            bindPreferenceSummary(findPreference("homescreen_month"), MONTH_SUMMARY_PROVIDER);

            // Kept in a local because the server_environment listener below reads its text for the
            // Custom label. The cast requires custom_endpoint to be an EditTextPreference.
            EditTextPreference customEndpointTextPreference = (EditTextPreference) findPreference("custom_endpoint");
            bindPreferenceSummary(customEndpointTextPreference, (preference, value) -> {
                // At setup, an unset endpoint arrives as "" and shows an empty summary. A null
                // value would show as the text "null".
                preference.setSummary(String.valueOf(value));
                return true;
            });
            bindPreferenceSummary(findPreference("server_environment"), (preference, value) -> {
                ListPreference environmentPreference = (ListPreference) preference;
                environmentPreference.setValue((String) value);
                // Example: if the entry label is "Custom" and custom_endpoint holds "dev-host",
                // the summary becomes "Custom (dev-host)". Any other label is shown alone, and no
                // matching entry gives "". The comparison is against the displayed label and is
                // case-sensitive.
                environmentPreference.setSummary(environmentPreference.getEntry() == null ? "" :
                        environmentPreference.getEntry().toString() +
                                (environmentPreference.getEntry().toString().equals("Custom")
                                        ? " (" + customEndpointTextPreference.getText() + ")"
                                        : ""));
                return true;
            });

            Preference resetAppState = findPreference("reset_app_state");
            resetAppState.setOnPreferenceClickListener(preference -> {
                AppHelper.getInstance().reset();
                // The preference is looked up again after the reset, so the toast shows the
                // environment summary the screen holds at that moment.
                Preference currentEnvironmentPreference = findPreference("server_environment");
                Toast.makeText(requireContext(), requireContext().getString(R.string.dev_settings_reset_app_state_summary) + " " + currentEnvironmentPreference.getSummary(), Toast.LENGTH_SHORT)
                        .show();
                return true;
            });

            Preference invalidateToken = findPreference("invalidate_token");
            invalidateToken.setOnPreferenceClickListener(preference -> {
                SessionStore.INSTANCE.invalidateTokenGlobal();
                Toast.makeText(preference.getContext(), "Token invalidated", Toast.LENGTH_SHORT)
                        .show();
                return true;
            });

            Preference crash = findPreference("force_crash");
            crash.setOnPreferenceClickListener(preference -> {
                // Nothing here catches this exception, so it leaves the click listener uncaught
                // with the message "Forced crash".
                throw new RuntimeException("Forced crash");
            });

            // This action and the two rate actions below each call a singleton store, show a
            // string-resource toast and return true to mark the click handled.
            Preference resetLastSyncDate = findPreference("reset_last_sync_dates");
            resetLastSyncDate.setOnPreferenceClickListener(preference -> {
                BookmarksStore.INSTANCE.clearLastSyncDatesGlobal();
                Toast.makeText(preference.getContext(), R.string.dev_settings_reset_last_sync_date_toast, Toast.LENGTH_SHORT)
                        .show();
                return true;
            });

            Preference forgetCurrentRateVersion = findPreference("rate_forget_current_version");
            forgetCurrentRateVersion.setOnPreferenceClickListener(preference -> {
                RateStore.INSTANCE.forgetCurrentVersionGlobal();
                Toast.makeText(preference.getContext(), R.string.dev_settings_rate_forget_current_version_toast, Toast.LENGTH_SHORT)
                        .show();
                return true;
            });

            Preference rateAddTwentySessions = findPreference("rate_add_twenty_sessions");
            rateAddTwentySessions.setOnPreferenceClickListener(preference -> {
                RateStore.INSTANCE.addTwentySessionsCountForTestsGlobal();
                Toast.makeText(preference.getContext(), R.string.dev_settings_rate_add_twenty_sessions_toast, Toast.LENGTH_SHORT)
                        .show();
                return true;
            });
        }
    }

    /**
     * Sets summaryProvider as the change listener, then calls it once with the stored value so
     * the summary is filled before any change.
     */
    public static void bindPreferenceSummary(Preference preference, Preference.OnPreferenceChangeListener summaryProvider) {
        preference.setOnPreferenceChangeListener(summaryProvider);
        Context context = preference.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Read from the package's default preferences file, "<package>_preferences", keyed by
        // preference.getKey(); a missing value is passed as "".
        String value = sharedPreferences.getString(preference.getKey(), "");
        // This is a direct call rather than a real change, so its boolean result is ignored. The
        // list listeners still call setValue with the stored value, which writes it back,
        // including "" when the key was missing.
        summaryProvider.onPreferenceChange(preference, value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation. On recreation the fragment manager restores
        // DeveloperSettingsFragment, and adding another would put two fragments over
        // android.R.id.content.
        if (savedInstanceState == null) {
            PreferenceFragmentCompat fragment = new DeveloperSettingsFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
        }
    }

}
