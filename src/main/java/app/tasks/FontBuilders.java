/*
 * Thin static factories over the platform font classes, so callers build Font, FontFamily,
 * FontStyle and fallback Typeface builders in one place. Each factory only calls the matching
 * constructor or getter, and the four no-argument methods have empty bodies.
 */
package app.tasks;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

public abstract class FontBuilders {

    public static void setUpFonts() {}

    public static void tearDownFonts() {}

    public static Typeface.CustomFallbackBuilder createCustomFallbackBuilder(FontFamily fontFamily) {
        return new Typeface.CustomFallbackBuilder(fontFamily);
    }

    public static Font.Builder createFontBuilderFromResource(Resources resources, int resourceId) {
        return new Font.Builder(resources, resourceId);
    }

    public static Font.Builder createFontBuilderFromDescriptor(ParcelFileDescriptor descriptor) {
        return new Font.Builder(descriptor);
    }

    /**
     * Returns the font at index 0, so the family must hold at least one font.
     */
    public static Font getFirstFont(FontFamily fontFamily) {
        return fontFamily.getFont(0);
    }

    public static FontFamily.Builder createFontFamilyBuilder(Font font) {
        return new FontFamily.Builder(font);
    }

    public static FontStyle createFontStyle(int weight, int style) {
        return new FontStyle(weight, style);
    }

    public static void prepareFonts() {}

    public static void resetFonts() {}

}
