// Stand-in for androidx.core's package-private content.res.CamUtils (D65 white point, XYZ -> CAM16 RGB matrix, L* 50 background luminance).
package color;

public final class ColorMath {
    public static final float[] whitePoint = {95.047f, 100.0f, 108.883f};

    public static final float[][] matrix = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };

    private ColorMath() {}

    /** Y of L* = 50, as CamUtils.yFromLStar(50). */
    public static float backgroundLuminance() {
        float lStar = 50.0f;
        float ke = 8.0f;
        if (lStar > ke) {
            return (float) Math.pow((lStar + 16.0) / 116.0, 3.0) * 100.0f;
        }
        return lStar / (24389.0f / 27.0f) * 100.0f;
    }
}
