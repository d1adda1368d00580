package app.splash;

import android.app.Activity;

/**
 * API 31+ splash screen: the platform draws the splash, and install() swaps the theme as below 31.
 */
public class SplashScreenApi31Impl extends SplashScreenImpl {
    public SplashScreenApi31Impl(Activity activity) {
        super(activity);
    }
}
