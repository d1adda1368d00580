// Stand-in for Crashlytics CrashlyticsReportJsonTransform (a = encoder; a/b/c/d = parse helpers).
package x5;

import android.util.JsonReader;

import com.google.firebase.encoders.DataEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public static final DataEncoder a = (value, writer) -> writer.write(String.valueOf(value));

    public static Object a(JsonReader reader) throws IOException {
        reader.skipValue();
        return null;
    }

    public static Object b(JsonReader reader) throws IOException {
        reader.skipValue();
        return null;
    }

    public static List c(JsonReader reader, a5.a0_2 parser) throws IOException {
        ArrayList list = new ArrayList();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(parser.b(reader));
        }
        reader.endArray();
        return list;
    }

    public static Object d(JsonReader reader) throws IOException {
        reader.skipValue();
        return null;
    }
}
