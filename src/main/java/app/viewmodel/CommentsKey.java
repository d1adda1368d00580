package app.viewmodel;

public final class CommentsKey {
    public final String reportId;
    public final String authToken;

    /**
     * The authToken defaults to an empty string rather than null.
     */
    public CommentsKey(String reportId) {
        this.reportId = reportId;
        this.authToken = "";
    }

    public CommentsKey(String reportId, String authToken) {
        this.reportId = reportId;
        this.authToken = authToken;
    }
}
