// Stand-in for Crashlytics CrashlyticsReportJsonTransform.ObjectParser (b = parse).
package a5;

import android.util.JsonReader;

import java.io.IOException;

public interface a0_2 {
    Object b(JsonReader reader) throws IOException;
}
