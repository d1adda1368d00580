// Stand-in for Mapbox's com.mapbox.bindgen.Value (Mapbox SDK not served): a JSON-like value (String, Number, Boolean, List<Value>, HashMap<String, Value>).
package com.mapbox.bindgen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps one JSON-like value in a final field; fromJson parses text with Gson and turns arrays into
 * lists, objects into hash maps, numbers into doubles and other primitives into booleans or
 * strings, returning the parse failure's message as the error instead.
 */
public class Value {
    private final Object contents;

    public Value(Object contents) {
        this.contents = contents;
    }

    public Object getContents() {
        return contents;
    }

    public static Value valueOf(String value) {
        return new Value(value);
    }

    public static Value valueOf(boolean value) {
        return new Value(value);
    }

    public static Value valueOf(double value) {
        return new Value(value);
    }

    public static Value valueOf(long value) {
        return new Value(value);
    }

    public static Value valueOf(List<Value> value) {
        return new Value(value);
    }

    public static Value valueOf(HashMap<String, Value> value) {
        return new Value(value);
    }

    public static Value nullValue() {
        return new Value(null);
    }

    public static Expected<String, Value> fromJson(String json) {
        try {
            return new Expected<>(null, fromElement(JsonParser.parseString(json)));
        } catch (RuntimeException e) {
            return new Expected<>(String.valueOf(e.getMessage()), null);
        }
    }

    private static Value fromElement(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return nullValue();
        }
        if (element.isJsonArray()) {
            List<Value> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element) {
                list.add(fromElement(item));
            }
            return new Value(list);
        }
        if (element.isJsonObject()) {
            HashMap<String, Value> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                map.put(entry.getKey(), fromElement(entry.getValue()));
            }
            return new Value(map);
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return new Value(primitive.getAsBoolean());
        }
        if (primitive.isNumber()) {
            return new Value(primitive.getAsDouble());
        }
        return new Value(primitive.getAsString());
    }

    @Override
    public String toString() {
        return String.valueOf(contents);
    }
}
