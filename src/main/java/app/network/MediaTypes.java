/*
 * Parses the application/json and image/jpeg MediaType constants once, when the class is
 * initialized, so callers share the same instances.
 */
package app.network;

import okhttp3.MediaType;

/** Shared media type constants. */
public abstract class MediaTypes {

    public static final MediaType JSON_MEDIA_TYPE;

    public static final MediaType JPEG_MEDIA_TYPE;

    static {
        JSON_MEDIA_TYPE = MediaType.get("application/json");
        JPEG_MEDIA_TYPE = MediaType.get("image/jpeg");
    }
}
