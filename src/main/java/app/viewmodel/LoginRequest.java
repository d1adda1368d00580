package app.viewmodel;

/**
 * User name and password, passed unchanged to the login task.
 */
public final class LoginRequest {
    public final String userName;
    public final String password;

    public LoginRequest(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
