// Stand-in for androidx.preference's package-private PreferenceInflater under the name DeveloperSettingsActivity uses; inflation is done by the library's own inflater.
package app.settings;

import android.content.Context;

import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceInternals;
import androidx.preference.PreferenceManager;

import org.xmlpull.v1.XmlPullParser;

public final class SettingsInflater {
    private final Context context;
    private final PreferenceManager manager;

    public SettingsInflater(Context context, PreferenceManager manager) {
        this.context = context;
        this.manager = manager;
    }

    public PreferenceGroup inflate(XmlPullParser parser, PreferenceGroup root) {
        return (PreferenceGroup) PreferenceInternals.inflate(context, manager, parser, root);
    }
}
