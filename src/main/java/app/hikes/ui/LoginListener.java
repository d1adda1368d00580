package app.hikes.ui;

/**
 * Implemented by the host of LoginFragment.
 */
public interface LoginListener {
    /**
     * The host activity must implement this. LoginFragment checks for it in onAttach.
     */
    void onLoginRequested();
}
