/*
 * Reads map settings from the JSON data block and falls back for each field when that block is
 * missing: a zoom of 0, an empty layer list, null style and track strings, and false for the
 * custom control.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public final class MapSettingsResponse {
    @SerializedName("data")
    private MapConfig payload;
    public final int getSingleHikeDefaultZoom() {
        // A missing payload reads as a zoom of 0, so check isDataMissing() to tell it from a real
        // zero.
        MapConfig mapConfig = this.payload;
        return mapConfig != null ? MapConfig.getSingleHikeDefaultZoom(mapConfig) : 0;
    }

    public final List getToggleableLayers() {
        MapConfig mapConfig = this.payload;
        // Collections.emptyList() is immutable, so callers must not add to the fallback list.
        return mapConfig != null ? MapConfig.getToggleableLayers(mapConfig) : Collections.emptyList();
    }

    public final String getStyleUrl() {
        MapConfig mapConfig = this.payload;
        return mapConfig != null ? MapConfig.getStyleUrl(mapConfig) : null;
    }

    public final String getTrackLayer() {
        MapConfig mapConfig = this.payload;
        return mapConfig != null ? MapConfig.getTrackLayer(mapConfig) : null;
    }

    public final boolean isDataMissing() {
        return payload == null;
    }

    public final boolean isShowCustomControl() {
        MapConfig mapConfig = this.payload;
        return mapConfig != null && MapConfig.isShowCustomControl(mapConfig);
    }
}
