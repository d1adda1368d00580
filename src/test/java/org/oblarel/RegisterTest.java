/*
 * Robolectric tests of RegisterActivity. The form helper builds the activity, fills every field
 * with fixed name and postal code values plus the given screen name, email and passwords, and
 * clicks register. A good registration signs in under the email and shows LoginFragment with the
 * email filled in, and logging in there finishes with RESULT_OK. A taken screen name and email
 * show the service's messages, and mismatched passwords are stopped by the form.
 */
package org.oblarel;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.bookmarks.SessionStore;
import org.oblarel.data.ProfileResponse;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.hikes.ui.LoginFragment;
import app.report.ObjectWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 register: new account created and signed in; taken names and mismatched passwords are refused. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestBase {

    /**
     * The id must name an EditText, or the cast fails.
     */
    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static RegisterActivity form(String screenname, String email, String password, String confirm) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(activity, R.id.editEmailId, email);
        fill(activity, R.id.editPassword, password);
        fill(activity, R.id.editConfirmPassword, confirm);
        fill(activity, R.id.editScreenname, screenname);
        fill(activity, R.id.editFirstName, "Wren");
        fill(activity, R.id.editLastName, "Heath");
        fill(activity, R.id.editPostalCode, "98101");
        activity.findViewById(R.id.btnRegister).performClick();
        return activity;
    }

    @Test
    public void newAccountIsCreatedSignedInAndLoginReturnsOk() throws Exception {
        RegisterActivity activity = form("wren_h", "wren@example.org", "heather-trail-9", "heather-trail-9");
        // Success shows as LoginFragment replacing the form in R.id.content.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);

        // The stored user name is the email, while the profile fetched with the new token carries
        // the screen name.
        assertEquals("wren@example.org", SessionStore.INSTANCE.getUserName());
        String token = SessionStore.INSTANCE.getAuthToken();
        ProfileResponse profile = call(() -> ObjectWrapper.fetchProfile(app(), token));
        assertEquals("wren_h", profile.getScreenname());

        EditText email = activity.findViewById(R.id.editEmailId);
        assertEquals("wren@example.org", email.getText().toString());
        fill(activity, R.id.editPassword, "heather-trail-9");
        activity.findViewById(R.id.btnLogin).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void takenNamesShowServiceErrorAndMismatchShowsFormError() throws Exception {
        RegisterActivity taken = form("rowan_fell", "rowan@example.org", "heather-trail-9", "heather-trail-9");
        // The service's two messages arrive in one snackbar, joined by a newline. No user name is
        // stored and the progress view is hidden.
        waitFor(() -> snackbarText(taken).contains("Screen name 'rowan_fell' is taken\nAn account with this email already exists"));
        assertNull(SessionStore.INSTANCE.getUserName());
        assertFalse(taken.findViewById(R.id.progressContainer).isShown());

        RegisterActivity mismatch = form("wren_h", "wren@example.org", "heather-trail-9", "heather-trail-8");
        EditText confirm = mismatch.findViewById(R.id.editConfirmPassword);
        // The mismatch is caught locally: the error sits on the confirm field, which also takes
        // focus.
        assertEquals(mismatch.getString(R.string.registration_error_confirm_password), confirm.getError());
        assertTrue(confirm.hasFocus());
        // Lets the base class's wait run once before checking that no user name was stored and no
        // progress is shown.
        waitFor(() -> true);
        // Nothing was sent.
        assertNull(SessionStore.INSTANCE.getUserName());
        assertFalse(mismatch.findViewById(R.id.progressContainer).isShown());
    }
}
