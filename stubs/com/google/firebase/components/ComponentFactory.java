// Stand-in for firebase-components ComponentFactory (l = create).
package com.google.firebase.components;

public interface ComponentFactory {
    Object l(ComponentContainer container);
}
