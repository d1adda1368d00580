package app.hikes.ui;

/**
 * One callback for each choice of the login or register screen: log in, register and skip.
 */
public interface LoginChoiceListener {
    void onLoginChosen();

    void onRegisterChosen();

    void onSkipChosen();
}
