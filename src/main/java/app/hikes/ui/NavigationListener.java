package app.hikes.ui;

/**
 * Implemented by the activity that hosts the account screen.
 */
public interface NavigationListener {
}
