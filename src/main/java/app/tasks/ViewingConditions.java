/*
 * Holds a fixed set of float viewing parameters for color calculations. The static initializer
 * derives DEFAULT once from ColorMath's white point, its 3x3 matrix and the background luminance.
 * It passes the results by position to the constructor, which only stores them.
 */
package app.tasks;

import color.ColorMath;

public final class ViewingConditions {
    /**
     * Built once at class load. Every field is final, but the contents of the discountFactors
     * array can still be changed.
     */
    public static final ViewingConditions DEFAULT;

    public final float luminanceRatio;

    public final float achromaticResponse;

    public final float backgroundInduction;

    public final float chromaticInduction;

    public final float surround;

    public final float chromaticFactor;

    /**
     * Three per-channel factors. The array is kept as passed in, not copied.
     */
    public final float[] discountFactors;

    public final float luminanceAdaptation;
    public final float luminanceAdaptationRoot;
    public final float exponent;


    // Default conditions derived from the white point and the background luminance.
    static {
        float[] whitePoint = ColorMath.whitePoint;
        // The adapting luminance is the background luminance multiplied by a fixed factor and
        // divided by 100.
        float adaptingLuminance = (float) (ColorMath.backgroundLuminance() * 63.66197723675813 / 100.0);
        float[][] matrix = ColorMath.matrix;
        float whiteX = whitePoint[0];
        // Each channel's white response is the dot product of one matrix row with the white
        // point's three components.
        float[] row0 = matrix[0];
        float redX = row0[0] * whiteX;
        float whiteY = whitePoint[1];
        float redXY = row0[1] * whiteY + redX;
        float whiteZ = whitePoint[2];
        float redWhite = row0[2] * whiteZ + redXY;
        float[] row1 = matrix[1];
        float greenX = row1[0] * whiteX;
        float greenXY = row1[1] * whiteY + greenX;
        float greenWhite = row1[2] * whiteZ + greenXY;
        float[] row2 = matrix[2];
        float blueX = whiteX * row2[0];
        float blueXY = whiteY * row2[1] + blueX;
        float blueWhite = whiteZ * row2[2] + blueXY;
        float surroundOffset;
        float surroundBase;
        // The condition compares constants and holds, so the first branch is taken and
        // surroundFactor is 0.100000046 + 0.59, about 0.69.
        if (1.0F >= 0.9) {
            surroundOffset = 0.100000046F;
            surroundBase = 0.59F;
        } else {
            surroundOffset = 0.12999998F;
            surroundBase = 0.525F;
        }
        float surroundFactor = surroundOffset + surroundBase;
        // For example, with adaptingLuminance 50 the exponent is -92/92 = -1, exp(-1) ≈ 0.368, and
        // times 0.2777778 that is ≈ 0.102, giving a degree of about 0.898. The clamp below keeps
        // the degree within 0 to 1.
        float degree = (1.0F - (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
        double degreeValue = degree;
        if (degreeValue > 1.0) {
            degree = 1.0F;
        } else if (degreeValue < 0.0) {
            degree = 0.0F;
        }
        // Each factor blends 100/white with 1 according to degree: a degree of 1 gives 100/white,
        // and a degree of 0 gives 1.
        float[] discount = {100.0F / redWhite * degree + 1.0F - degree, 100.0F / greenWhite * degree + 1.0F - degree, 100.0F / blueWhite * degree + 1.0F - degree};
        // kFactor is 1/(5L + 1); for example, L = 50 gives 1/251, so kFactor4 is tiny and the
        // cube-root term dominates adaptation.
        float kFactor = 1.0F / (5.0F * adaptingLuminance + 1.0F);
        float kFactor4 = kFactor * kFactor * kFactor * kFactor;
        float kComplement = 1.0F - kFactor4;
        float adaptation = 0.1F * kComplement * kComplement * (float) Math.cbrt(adaptingLuminance * 5.0) + kFactor4 * adaptingLuminance;
        // ratio is the background luminance divided by the white point's second component. It
        // feeds exponent as sqrt(ratio) + 1.48 and induction as 0.725 / ratio^0.2.
        float ratio = ColorMath.backgroundLuminance() / whitePoint[1];
        double ratioValue = ratio;
        float exponentValue = (float) Math.sqrt(ratioValue) + 1.48F;
        float induction = 0.725F / (float) Math.pow(ratioValue, 0.2);
        float[] adapted = new float[3];
        // Each channel's adapted value raises discount × adaptation × white / 100 to the power
        // 0.42.
        adapted[0] = (float) Math.pow(discount[0] * adaptation * redWhite / 100.0, 0.42);
        adapted[1] = (float) Math.pow(discount[1] * adaptation * greenWhite / 100.0, 0.42);
        float adaptedBlue = (float) Math.pow(discount[2] * adaptation * blueWhite / 100.0, 0.42);
        adapted[2] = adaptedBlue;
        float adaptedRed = adapted[0];
        float adaptedGreen = adapted[1];
        // The arguments follow constructor order. achromaticResponse compresses each channel as
        // 400x/(x + 27.13), weights the results 2 : 1 : 0.05 and scales the sum by induction.
        // Induction fills both induction fields, chromaticFactor is fixed at 1, and the
        // next-to-last argument is adaptation to the power 0.25.
        DEFAULT = new ViewingConditions(ratio,
                (400.0F * adaptedBlue / (adaptedBlue + 27.13F) * 0.05F
                + (adaptedRed * 400.0F / (adaptedRed + 27.13F) * 2.0F + adaptedGreen * 400.0F / (adaptedGreen + 27.13F))) * induction, induction, induction, surroundFactor, 1.0F,
                discount, adaptation, (float) Math.pow(adaptation, 0.25), exponentValue);
    }


    public ViewingConditions(float luminanceRatio, float achromaticResponse, float backgroundInduction, float chromaticInduction, float surround, float chromaticFactor, float[] discountFactors, float luminanceAdaptation, float luminanceAdaptationRoot, float exponent) {
        this.luminanceRatio = luminanceRatio;
        this.achromaticResponse = achromaticResponse;
        this.backgroundInduction = backgroundInduction;
        this.chromaticInduction = chromaticInduction;
        this.surround = surround;
        this.chromaticFactor = chromaticFactor;
        this.discountFactors = discountFactors;
        this.luminanceAdaptation = luminanceAdaptation;
        this.luminanceAdaptationRoot = luminanceAdaptationRoot;
        this.exponent = exponent;
    }
}
