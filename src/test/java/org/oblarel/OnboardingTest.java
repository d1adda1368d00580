/*
 * Robolectric tests of LauncherActivity's three actions. The dismissed helper reads the
 * onboarding_dismissed flag from the app's private preference file. Skip, or a register screen
 * that returns RESULT_OK, sets the flag. Once the flag is set, a new launcher starts MainActivity
 * and finishes itself. Login and register each open their screen for a result.
 */
package org.oblarel;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: the launcher's three actions, and the next launch going straight to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends AppTestBase {

    private static boolean dismissed(Activity activity) {
        // The default is false, so a fresh install counts as not dismissed.
        return activity.getSharedPreferences("org.oblarel.SHARED_PREFERENCE", Context.MODE_PRIVATE)
                .getBoolean("onboarding_dismissed", false);
    }

    @Test
    public void skipStoresFlagAndLaterLaunchGoesToMain() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertFalse(dismissed(launcher));
        launcher.findViewById(R.id.txtLinkSkip).performClick();
        assertTrue(dismissed(launcher));
        assertEquals(MainActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // The flag is kept in SharedPreferences, so a new launcher instance goes straight to
        // MainActivity and finishes.
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginAndRegisterOpenTheirScreensAndSuccessDismisses() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);

        launcher.findViewById(R.id.btnLogin).performClick();
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1000, login.requestCode);

        launcher.findViewById(R.id.btnRegister).performClick();
        ShadowActivity.IntentForResult register = shadow.getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());

        // Only the register result is delivered here. RESULT_OK from it must set the flag.
        shadow.receiveResult(register.intent, Activity.RESULT_OK, null);
        assertTrue(dismissed(launcher));
    }
}
