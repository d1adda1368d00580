package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A toggleable map layer group from the map settings (mapbox_toggleable_layers): its title, label,
 * legend HTML and the style layer ids it shows or hides.
 */
public final class ToggleableLayer {
    @SerializedName("title")
    private String title;
    @SerializedName("label")
    private String label;
    @SerializedName("legend_html")
    private String legendHtml;
    @SerializedName("layers")
    private List<String> layers;

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getLegendHtml() {
        return legendHtml;
    }

    public List<String> getLayers() {
        return layers;
    }

    public String toValue() {
        return label;
    }
}
