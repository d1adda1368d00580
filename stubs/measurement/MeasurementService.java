// Stand-in for GMS measurement's main scion singleton (zzfr, zzfr.zzp(context, null, null)): logger, persisted settings, feature flags, clock, event logger.
package measurement;

import android.content.Context;

public class MeasurementService {
    private static MeasurementService instance;
    public final MeasurementLogger logger = new MeasurementLogger();
    public PersistedSettings settings;
    public FeatureFlags flags;
    public final Object clock = new Object();
    public EventLogger events;

    /**
     * This stub ignores all three arguments; the measurement SDK builds its singleton from the
     * context.
     */
    public static synchronized MeasurementService getInstance(Context context, Object options, Long initTime) {
        if (instance == null) {
            instance = new MeasurementService();
        }
        return instance;
    }

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public boolean g() {
        return false;
    }

    public Session p() {
        return new Session();
    }

    public static class Session {
        public void p() {
        }
    }
}
