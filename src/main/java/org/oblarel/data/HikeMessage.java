package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

/**
 * Contains information for related messages for a hike
 */
public final class HikeMessage {
    /**
     * Alert categories as the service names them. HikeLoadObserver picks the icon by ordinal: 0
     * orange, 1 red, others none.
     */
    public enum Category {
        conditions,
        closure,
        road
    }

    /**
     * Gson matches these lower-case keys exactly, so they must follow the JSON's casing.
     */
    @SerializedName("message")
    private String message;
    @SerializedName("category")
    private String category;

    /**
     * Message. i.e.:
     * {@code Bridge is out, washed away.}
     *
     * @return message content
     */
    public String getMessage() {
        return message;
    }

    /**
     * Category of the message.
     *
     * @return message category
     */
    public String getCategory() {
        return category;
    }

    @Override
    public String toString() {
        // A field missing from the JSON prints as "null".
        return "Hike [" +
                "category=" + category +
                ", message=" + message +
                "]";
    }

}
