/*
 * Maps each server environment to a base URL. PRODUCTION and STAGING fill their subdomain into one
 * fixed https pattern, while CUSTOM has a null baseUrl.
 */
package app.network;

public enum ServerEnvironment {
    PRODUCTION(buildBaseUrl("www")),
    STAGING(buildBaseUrl("staging")),
    CUSTOM(null);

    public final String baseUrl;

    public static String buildBaseUrl(String subdomain) {
        return String.format("https://%s.trailsite.example/", subdomain);
    }

    ServerEnvironment(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
