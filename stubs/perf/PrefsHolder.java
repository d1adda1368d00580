// Stand-in for a Firebase Performance internal holding its shared preferences (Firebase not served).
package perf;

import android.content.SharedPreferences;

public class PrefsHolder {
    public SharedPreferences preferences;
}
