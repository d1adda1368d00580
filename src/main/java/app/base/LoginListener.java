package app.base;

/**
 * Implemented by activities that can send the user to log in or register.
 */
public interface LoginListener {
    void showLogin();

    void showLoginOrRegister(String analyticsLabel, CharSequence title, String subtitle);

    void showRegister();
}
