// Stand-in for GMS measurement's scion singleton (zzfr.zzp(context, null, null)).
package measurement;

import android.content.Context;

public class MeasurementService {
    private static MeasurementService instance;
    public final MeasurementLogger logger = new MeasurementLogger();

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
}
