// Stand-in for Mapbox common's FlushOperationResultCallback (Mapbox SDK not served).
package com.mapbox.common;

import com.mapbox.bindgen.Expected;

public interface FlushOperationResultCallback {
    void run(Expected result);
}
