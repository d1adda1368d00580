// Stand-in for firebase-common DefaultUserAgentPublisher.
package com.google.firebase.platforminfo;

import java.util.Set;

/**
 * Only keeps both arguments; no user-agent string is built, unlike firebase-common.
 */
public class DefaultUserAgentPublisher {
    public final Set versions;
    public final c7.c_2 registrar;

    public DefaultUserAgentPublisher(Set versions, c7.c_2 registrar) {
        this.versions = versions;
        this.registrar = registrar;
    }
}
