/*
 * Holds one external link for a hike, filled by Gson from the capitalized JSON keys. equals and
 * hashCode compare all four fields, so two links are equal only when every field matches.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

/**
 * Contains additional links for external information related to a hike.
 */
public final class ExternalLink {
    @SerializedName("Title")
    private String title;
    @SerializedName("Url")
    private String url;
    @SerializedName("Description")
    private String description;
    @SerializedName("ExternalID")
    private String externalId;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExternalLink)) return false;

        ExternalLink that = (ExternalLink) o;

        // Each check treats two nulls as equal and a null against a non-null as unequal.
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null) return false;
        if (externalId != null ? !externalId.equals(that.externalId) : that.externalId != null)
            return false;
        return title != null ? title.equals(that.title) : that.title == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal links get equal hashes. If
        // all four fields are null, the result is 0.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (externalId != null ? externalId.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }
}
