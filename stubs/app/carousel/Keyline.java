// Stand-in for material's package-private com.google.android.material.carousel.KeylineState.Keyline (no member is read).
package app.carousel;

public final class Keyline {
}
