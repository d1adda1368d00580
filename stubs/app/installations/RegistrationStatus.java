// Stand-in for Firebase Installations' PersistedInstallation.RegistrationStatus.
package app.installations;

public enum RegistrationStatus {
    ATTEMPT_MIGRATION,
    NOT_GENERATED,
    UNREGISTERED,
    REGISTERED,
    REGISTER_ERROR
}
