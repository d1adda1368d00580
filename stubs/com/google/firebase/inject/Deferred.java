// Stand-in for firebase-components' com.google.firebase.inject.Deferred (Firebase not served): only its DeferredHandler.
package com.google.firebase.inject;

public interface Deferred {
    interface DeferredHandler {
        void handle(Provider provider);
    }
}
