// Stand-in for firebase-encoders JsonValueObjectEncoderContext (add value, maybeUnNest, jsonWriter).
package com.google.firebase.encoders.json;

import java.io.IOException;
import java.io.Writer;

/**
 * Ignores its encoders, and add writes String.valueOf without JSON formatting.
 */
public class JsonValueObjectEncoderContext {
    public final Writer jsonWriter;

    public JsonValueObjectEncoderContext(Writer writer, Object objectEncoders, Object valueEncoders, Object fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = writer;
    }

    public JsonValueObjectEncoderContext add(Object value) throws IOException {
        jsonWriter.write(String.valueOf(value));
        return this;
    }

    public void maybeUnNest() throws IOException {
    }
}
