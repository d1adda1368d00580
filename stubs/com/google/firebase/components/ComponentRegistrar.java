// Stand-in for firebase-components com.google.firebase.components.ComponentRegistrar (Firebase not served).
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List getComponents();
}
