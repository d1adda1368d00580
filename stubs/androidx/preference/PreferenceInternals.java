// Stand-in: reaches androidx.preference's package-private PreferenceInflater and Preference's protected onAttachedToHierarchy, which the app's inlined preference inflation (DeveloperSettingsActivity) calls; no public counterpart exists.
package androidx.preference;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

public final class PreferenceInternals {
    private PreferenceInternals() {}

    public static Preference inflate(Context context, PreferenceManager manager, XmlPullParser parser, PreferenceGroup root) {
        return new PreferenceInflater(context, manager).inflate(parser, root);
    }

    public static void attach(Preference preference, PreferenceManager manager) {
        preference.onAttachedToHierarchy(manager);
    }
}
