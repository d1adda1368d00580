package app.splash;

import android.app.Activity;

/**
 * Splash screen of the launcher activity. The splash is the launch theme's window background;
 * install() swaps to the application's theme before the activity's views are created.
 */
public class SplashScreenImpl {
    public final Activity activity;

    public SplashScreenImpl(Activity activity) {
        this.activity = activity;
    }

    public void install() {
        int theme = activity.getApplicationInfo().theme;
        if (theme != 0) {
            activity.setTheme(theme);
        }
    }
}
