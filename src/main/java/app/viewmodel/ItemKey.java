package app.viewmodel;

public final class ItemKey {
    public final String accountId;
    public final String region;

    /**
     * The region defaults to an empty string rather than null.
     */
    public ItemKey(String accountId) {
        this.accountId = accountId;
        this.region = "";
    }

    public ItemKey(String accountId, String region) {
        this.accountId = accountId;
        this.region = region;
    }
}
