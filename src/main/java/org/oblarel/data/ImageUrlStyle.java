/*
 * Two URL schemes that differ only in the separator placed before the size label.
 */
package org.oblarel.data;

public enum ImageUrlStyle {
    v1("/image_"),
    v2("/");

    public final String separator;

    ImageUrlStyle(String separator) {
        this.separator = separator;
    }
    /**
     * E.g. v1 turns u and Pixel768 into u/image_large.
     */
    public final String buildUrl(String inputUrl, ImageSize measure) {
        return new StringBuilder(inputUrl).append(separator).append(measure.label).toString();
    }
}
