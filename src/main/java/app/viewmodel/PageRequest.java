package app.viewmodel;

/**
 * Name and token, passed unchanged to the sync task.
 */
public final class PageRequest {
    public final String name;
    public final String token;

    public PageRequest(String name, String token) {
        this.name = name;
        this.token = token;
    }
}
