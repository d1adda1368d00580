/*
 * Robolectric tests of logging in against the service provided by AccountTestBase. The submit
 * helper fills the user name and password fields and clicks log in, and the tests then wait for
 * the asynchronous outcome with waitFor. A good log-in must finish with RESULT_OK and store a
 * token that works for fetching the profile. One activity then goes through the form's
 * missing-field error, the service's error and the offline error without finishing. The last test
 * covers the LoginOrRegisterActivity gate: title, subtitle, request codes, and how a child's
 * result is passed on.
 */
package org.oblarel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.bookmarks.SessionStore;
import org.oblarel.data.ProfileResponse;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.report.ObjectWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 log in (success, the service's error, the form's error, no connection) and J4 the login-or-register gate. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    /**
     * Returns the same activity so calls can be chained. The outcome arrives asynchronously, so
     * callers wait for it afterwards.
     */
    private static LoginActivity submit(LoginActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.editEmailId)).setText(user);
        ((EditText) activity.findViewById(R.id.editPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void rightCredentialsStoreSessionAndReturnOk() throws Exception {
        LoginActivity activity = submit(Robolectric.buildActivity(LoginActivity.class).setup().get(),
                "rowan_fell", "trail-mix-42");
        // Finishing is the success signal; the result code is only read once the activity is
        // finishing.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        // The token must match in default preferences and in SessionStore, and it must work
        // against the service: fetching the profile with it returns the logged-in screen name.
        String token = prefs.getString("auth_token", null);
        assertEquals("rowan_fell", prefs.getString("user_name", null));
        assertEquals(token, SessionStore.INSTANCE.getAuthToken());
        ProfileResponse profile = call(() -> ObjectWrapper.fetchProfile(app(), token));
        assertEquals("rowan_fell", profile.getScreenname());
    }

    @Test
    public void failuresShowFormOrServiceMessage() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = activity.findViewById(R.id.editPassword);

        // An empty password is stopped by the form before any request goes out. The error sits on
        // the password field only, and the user-name field has none.
        submit(activity, "rowan_fell", "");
        assertEquals(activity.getString(R.string.input_missing_error_text), password.getError());
        assertNull(((EditText) activity.findViewById(R.id.editEmailId)).getError());

        // A wrong password reaches the service, and its message shows in a snackbar.
        submit(activity, "rowan_fell", "wrong-password");
        waitFor(() -> snackbarText(activity).contains("Invalid user name or password"));

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so even correct credentials give
        // the no-connectivity snackbar. Through all three failures the activity stays open and no
        // token is saved.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        submit(activity, "rowan_fell", "trail-mix-42");
        waitFor(() -> snackbarText(activity).contains(activity.getString(R.string.error_no_network_connectivity)));

        assertFalse(activity.isFinishing());
        assertNull(SessionStore.INSTANCE.getAuthToken());
    }

    @Test
    public void gateLeadsToLoginAndRegisterAndPassesSuccessOn() {
        // The factory takes a name, the title shown and a subtitle. With a null subtitle, as in
        // the second gate below, txtSubTitle is hidden.
        ActivityController<LoginOrRegisterActivity> controller = Robolectric.buildActivity(LoginOrRegisterActivity.class,
                LoginOrRegisterActivity.createLoginOrRegisterIntent(app(), "backpack", "Your backpack", "Log in to save hikes"))
                .setup();
        LoginOrRegisterActivity gate = controller.get();
        ShadowActivity shadow = shadowOf(gate);
        assertEquals("Your backpack", gate.getTitle().toString());
        assertTrue(gate.findViewById(R.id.txtSubTitle).isShown());

        gate.findViewById(R.id.btnRegister).performClick();
        ShadowActivity.IntentForResult register = shadow.getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());
        // The gate must start register with request code 2000 and login with 1000.
        assertEquals(2000, register.requestCode);
        gate.findViewById(R.id.btnLogin).performClick();
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1000, login.requestCode);

        // Back from a cancelled login: the gate stays.
        controller.pause();
        // Pausing and resuming around receiveResult follows the lifecycle of coming back from a
        // started activity. A cancelled login leaves the gate open, while RESULT_OK from register
        // finishes it and passes RESULT_OK on.
        shadow.receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertFalse(gate.isFinishing());

        controller.pause();
        shadow.receiveResult(register.intent, Activity.RESULT_OK, null);
        controller.resume();
        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        LoginOrRegisterActivity other = Robolectric.buildActivity(LoginOrRegisterActivity.class,
                LoginOrRegisterActivity.createLoginOrRegisterIntent(app(), "commentary", "Upvote", null)).setup().get();
        assertFalse(other.findViewById(R.id.txtSubTitle).isShown());
        // Cancel finishes the gate with RESULT_CANCELED.
        other.findViewById(R.id.btnCancel).performClick();
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }
}
