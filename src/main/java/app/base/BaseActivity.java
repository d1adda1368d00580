package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base class of the app's secondary activities.
 */
public class BaseActivity extends AppCompatActivity {
}
