// Stand-in for Crashlytics CrashlyticsReportJsonTransform (its JSON encoder, parse helpers and ObjectParser).
package com.google.firebase.crashlytics.internal.model.serialization;

import android.util.JsonReader;

import com.google.firebase.encoders.DataEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CrashlyticsReportJsonTransform {
    /**
     * Writes String.valueOf(value), not the library's JSON encoding.
     */
    public static final DataEncoder CRASHLYTICS_REPORT_JSON_ENCODER = (value, writer) -> writer.write(String.valueOf(value));

    public interface ObjectParser {
        Object parse(JsonReader reader) throws IOException;
    }

    /**
     * Skips the value and gives null instead of a parsed frame.
     */
    public static Object parseEventFrame(JsonReader reader) throws IOException {
        reader.skipValue();
        return null;
    }

    public static Object b(JsonReader reader) throws IOException {
        reader.skipValue();
        return null;
    }

    public static List parseArray(JsonReader reader, ObjectParser parser) throws IOException {
        ArrayList list = new ArrayList();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(parser.parse(reader));
        }
        reader.endArray();
        return list;
    }

    public static Object d(JsonReader reader) throws IOException {
        reader.skipValue();
        return null;
    }
}
