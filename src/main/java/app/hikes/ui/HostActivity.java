package app.hikes.ui;

/**
 * Implemented by the activity that hosts the search and filter screens.
 */
public interface HostActivity {
}
