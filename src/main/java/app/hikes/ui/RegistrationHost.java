package app.hikes.ui;

/**
 * Implemented by the activity hosting RegistrationFragment; it shows the login page once an
 * account is registered.
 */
public interface RegistrationHost {
}
