package app.compat;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base class of the onboarding activities.
 */
public class CompatActivity extends AppCompatActivity {
    public ActionBar getSupportBar() {
        return getSupportActionBar();
    }
}
