/*
 * Holds the hike search results that Gson reads from the "data" key; getHikes returns them as a
 * raw List.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps a list of [HikeSearchResult].
 */
public final class HikeSearchResponse {
    @SerializedName("data")
    private List<HikeSearchResult> hikes;

    public List getHikes() {
        return hikes;
    }
}
