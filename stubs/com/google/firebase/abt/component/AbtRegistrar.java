// Stand-in for Firebase's com.google.firebase.abt.component.AbtRegistrar (Firebase not served); a = its component factory lambda body.
package com.google.firebase.abt.component;

import com.google.firebase.components.ComponentRegistrar;

import java.util.Collections;
import java.util.List;

public class AbtRegistrar implements ComponentRegistrar {
    public static Object a(p5.t_2 container) {
        return null;
    }

    @Override
    public List getComponents() {
        return Collections.emptyList();
    }
}
