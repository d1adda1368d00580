package app.hikes.ui;

/**
 * One callback for each load state: error, loaded and loading.
 */
public interface LoadStateCallbacks {
    void onError();

    void onLoaded();

    void onLoading();
}
