// Stand-in for Mapbox Maps' EGLCore (Mapbox SDK not served; no EGL here): only the internal error-report lambdas called.
package com.mapbox.maps.renderer.egl;

import com.mapbox.maps.renderer.RendererError;
import com.mapbox.maps.renderer.RendererSetupErrorListener;

import java.util.HashSet;
import java.util.LinkedList;

public final class EGLCore {
    private EGLCore() {
    }

    /** Registers the listener for renderer set-up errors. */
    public static void a(LinkedList listeners, RendererSetupErrorListener listener) {
        listeners.add(listener);
    }

    /** Reports the error to every registered listener. */
    public static void b(HashSet listeners, RendererError error) {
        for (Object listener : listeners) {
            ((RendererSetupErrorListener) listener).onError(error);
        }
    }
}
