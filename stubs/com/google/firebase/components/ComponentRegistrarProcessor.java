// Stand-in for firebase-components ComponentRegistrarProcessor (c = processRegistrar).
package com.google.firebase.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface ComponentRegistrarProcessor {
    List c(ComponentRegistrar registrar);
}
