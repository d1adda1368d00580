/*
 * Gson model holding the GET entry of an endpoint block, read through getGet.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

class GetEndpoints {
    @SerializedName("GET")
    private SearchFilters get;
    public static SearchFilters getGet(GetEndpoints getEndpoints) {
        return getEndpoints.get;
    }
}
