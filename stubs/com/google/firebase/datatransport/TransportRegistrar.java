// Stand-in for Firebase's com.google.firebase.datatransport.TransportRegistrar (Firebase not served); a = its component factory lambda body.
package com.google.firebase.datatransport;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;

import java.util.Collections;
import java.util.List;

public class TransportRegistrar implements ComponentRegistrar {
    public static Object a(ComponentContainer container) {
        return null;
    }

    @Override
    public List getComponents() {
        return Collections.emptyList();
    }
}
