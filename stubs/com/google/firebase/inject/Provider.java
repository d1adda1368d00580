// Stand-in for firebase-components' com.google.firebase.inject.Provider (Firebase not served).
package com.google.firebase.inject;

public interface Provider {
    Object get();
}
