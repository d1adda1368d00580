/*
 * Immutable value holding one installation's persisted state: its id, registration status, auth
 * and refresh tokens, token lifetime and creation time in seconds, and an error string. Equality
 * and hashing cover all seven instance fields, so two entries built from the same values are
 * interchangeable as map keys, and toString prints every field. A static initializer sets up an
 * h4_2 builder once, when the class loads.
 */
package app.installations;

import androidx.appcompat.widget.h4_2;

import com.google.firebase.installations.local.PersistedInstallation.RegistrationStatus;


public final class PersistedInstallationEntry {
    public static final int DEFAULT_VALUE = 0;
    public final String firebaseInstallationId;
    public final RegistrationStatus registrationStatus;
    public final String authToken;
    public final String refreshToken;
    public final long expiresInSecs;
    public final long tokenCreationEpochInSecs;
    public final String fisError;

    /**
     * Stores the arguments as given, with no checks. Only registrationStatus must be non-null,
     * because equals and hashCode call methods on it directly; the five String fields may be null.
     */
    public PersistedInstallationEntry(String firebaseInstallationId, RegistrationStatus registrationStatus, String authToken, String refreshToken, long expiresInSecs, long tokenCreationEpochInSecs, String fisError) {
        this.firebaseInstallationId = firebaseInstallationId;
        this.registrationStatus = registrationStatus;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof PersistedInstallationEntry)) {
            return false;
        }
        PersistedInstallationEntry other = (PersistedInstallationEntry)object;
        String installationId = this.firebaseInstallationId;
        // Null-safe comparison: two null ids match, but a null id and a non-null id do not.
        if (installationId == null ? other.firebaseInstallationId != null : !installationId.equals(other.firebaseInstallationId)) {
            return false;
        }
        if (!this.registrationStatus.equals(other.registrationStatus)) {
            return false;
        }
        String ownAuthToken = this.authToken;
        String otherAuthToken = other.authToken;
        if (ownAuthToken == null ? otherAuthToken != null : !ownAuthToken.equals(otherAuthToken)) {
            return false;
        }
        String ownRefreshToken = this.refreshToken;
        String otherRefreshToken = other.refreshToken;
        String ownFisError = this.fisError;
        String otherFisError = other.fisError;
        // The two long fields are compared by value, and the remaining strings use the same
        // null-safe rule as the id.
        return (ownRefreshToken == null ? otherRefreshToken == null : ownRefreshToken.equals(otherRefreshToken)) && this.expiresInSecs == other.expiresInSecs && this.tokenCreationEpochInSecs == other.tokenCreationEpochInSecs && (ownFisError == null ? otherFisError == null : ownFisError.equals(otherFisError));
    }

    @Override
    public final int hashCode() {
        String installationId = this.firebaseInstallationId;
        // Each field is XORed into the running value, which is then multiplied by 1000003. The
        // seed 0xF4243 is that same number, so a null id gives 0 ^ 1000003 = 1000003 before the
        // first multiply. Int overflow simply wraps.
        int idAndStatusHash = (((installationId == null ? 0 : installationId.hashCode()) ^ 0xF4243) * 1000003 ^ this.registrationStatus.hashCode()) * 1000003;
        String token = this.authToken;
        int withAuthTokenHash = (idAndStatusHash ^ (token == null ? 0 : token.hashCode())) * 1000003;
        token = this.refreshToken;
        int refreshTokenHash = token == null ? 0 : token.hashCode();
        long expires = this.expiresInSecs;
        long created = this.tokenCreationEpochInSecs;
        String error = this.fisError;
        // Longs fold to int as (int)(v ^ v >>> 32): for expiresInSecs 3600 the high word is zero,
        // so it contributes 3600. The fields hashed here are the ones compared in equals, so equal
        // entries always get equal hashes.
        return (((withAuthTokenHash ^ refreshTokenHash) * 1000003 ^ (int)(expires ^ expires >>> 32)) * 1000003 ^ (int)(created ^ created >>> 32)) * 1000003 ^ (error != null ? error.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PersistedInstallationEntry{firebaseInstallationId=");
        stringBuilder.append(this.firebaseInstallationId);
        stringBuilder.append(", registrationStatus=");
        stringBuilder.append((Object)this.registrationStatus);
        stringBuilder.append(", authToken=");
        stringBuilder.append(this.authToken);
        stringBuilder.append(", refreshToken=");
        stringBuilder.append(this.refreshToken);
        stringBuilder.append(", expiresInSecs=");
        stringBuilder.append(this.expiresInSecs);
        stringBuilder.append(", tokenCreationEpochInSecs=");
        stringBuilder.append(this.tokenCreationEpochInSecs);
        stringBuilder.append(", fisError=");
        return stringBuilder.append(this.fisError).append("}").toString();
    }

    static {
        // Build a default entry awaiting migration
        h4_2 builder = new h4_2();
        // n and m are both set to 0 and the status to ATTEMPT_MIGRATION before a() is called.
        builder.n = 0L;
        builder.b(RegistrationStatus.ATTEMPT_MIGRATION);
        builder.m = 0L;
        builder.a();
    }
}
