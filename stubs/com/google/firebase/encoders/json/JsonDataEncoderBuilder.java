// Stand-in for firebase-encoders JsonDataEncoderBuilder (its object, value and fallback encoders, ignoreNullValues).
package com.google.firebase.encoders.json;

public class JsonDataEncoderBuilder {
    public Object objectEncoders;
    public Object valueEncoders;
    public Object fallbackEncoder;
    public boolean ignoreNullValues;
}
