// Stand-in for Mapbox gestures' com.mapbox.android.gestures.MoveGestureDetector (not served).
package com.mapbox.android.gestures;

public class MoveGestureDetector {
}
