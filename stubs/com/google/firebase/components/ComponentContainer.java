// Stand-in for firebase-components ComponentContainer.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    Object get(Class type);

    Set setOf(Class type);

    com.google.firebase.inject.Provider getProvider(Class type);
}
