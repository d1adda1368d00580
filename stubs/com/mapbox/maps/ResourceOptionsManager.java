// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.ResourceOptionsManager (not served here): Companion.getDefault(context, token) keeps the access token.
package com.mapbox.maps;

import android.content.Context;

/**
 * A null token on the first getDefault stays null, whereas the SDK reads the token from string
 * resources.
 */
public final class ResourceOptionsManager {
    public static final Companion Companion = new Companion();

    private static ResourceOptionsManager defaultManager;

    private String accessToken;

    private ResourceOptionsManager(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public static final class Companion {
        private Companion() {
        }

        public synchronized ResourceOptionsManager getDefault(Context context, String defaultToken) {
            if (defaultManager == null) {
                defaultManager = new ResourceOptionsManager(defaultToken);
            } else if (defaultToken != null) {
                defaultManager.accessToken = defaultToken;
            }
            return defaultManager;
        }
    }
}
