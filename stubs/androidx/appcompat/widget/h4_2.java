// Stand-in for Firebase Installations' AutoValue PersistedInstallationEntry.Builder (n = expiresInSecs, m = tokenCreationEpochInSecs, b = setRegistrationStatus, a = build); the obfuscated name sits in an appcompat package but is not appcompat.
package androidx.appcompat.widget;

import app.installations.PersistedInstallationEntry;
import com.google.firebase.installations.local.PersistedInstallation.RegistrationStatus;

public final class h4_2 {
    public Long n;
    public Long m;
    public RegistrationStatus status;

    public h4_2 b(RegistrationStatus status) {
        if (status == null) {
            throw new NullPointerException("Null registrationStatus");
        }
        this.status = status;
        return this;
    }

    public PersistedInstallationEntry a() {
        return new PersistedInstallationEntry(null, status, null, null, n, m, null);
    }
}
