// Stand-in for Firebase Installations' PersistedInstallation, with its RegistrationStatus.
package com.google.firebase.installations.local;

public class PersistedInstallation {

    public enum RegistrationStatus {
        ATTEMPT_MIGRATION,
        NOT_GENERATED,
        UNREGISTERED,
        REGISTERED,
        REGISTER_ERROR
    }
}
