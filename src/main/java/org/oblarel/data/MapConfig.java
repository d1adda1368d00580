/*
 * Gson model of map settings read from keys prefixed "mapbox_". Its fields are private and are
 * read only through static getters that take the instance as an argument.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class MapConfig {
    @SerializedName("mapbox_style_url")
    private String styleUrl;

    @SerializedName("mapbox_show_custom_control")
    private boolean showCustomControl;

    @SerializedName("mapbox_toggleable_layers")
    private List<ToggleableLayer> toggleableLayers;

    @SerializedName("mapbox_track_layer")
    private String trackLayer;

    /**
     * With no explicit constructor, Gson leaves absent keys at Java defaults: 0 here, false for
     * showCustomControl, null for the others.
     */
    @SerializedName("mapbox_single_hike_default_zoom")
    private int singleHikeDefaultZoom;

    public static String getStyleUrl(MapConfig c) {
        return c.styleUrl;
    }

    public static boolean isShowCustomControl(MapConfig c) {
        return c.showCustomControl;
    }

    public static List<ToggleableLayer> getToggleableLayers(MapConfig c) {
        return c.toggleableLayers;
    }

    public static String getTrackLayer(MapConfig c) {
        return c.trackLayer;
    }

    public static int getSingleHikeDefaultZoom(MapConfig c) {
        return c.singleHikeDefaultZoom;
    }
}
