/*
 * Gson model: the JSON "hikes" array fills hikes, which getHikes returns; date maps by its own
 * field name.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public final class HikeList {
    @SerializedName("hikes")
    private List<HikeBundle> hikes;
    public Date date;

    public List<HikeBundle> getHikes() {
        return hikes;
    }
}
