package app.network;

import java.util.regex.Pattern;

import p8.i0_2;

import app.backpack.sync.b1_2;

/** Shared media type constants. */
public abstract class MediaTypes {

    /**
     * Both media types are parsed once when the class loads and are then shared.
     */
    public static final i0_2 JSON_MEDIA_TYPE;

    public static final i0_2 JPEG_MEDIA_TYPE;

    static {
        Pattern pattern = i0_2.d;
        JSON_MEDIA_TYPE = b1_2.g("application/json");
        JPEG_MEDIA_TYPE = b1_2.g("image/jpeg");
    }
}
