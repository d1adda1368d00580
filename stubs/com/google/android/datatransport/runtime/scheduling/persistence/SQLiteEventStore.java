// Stand-in for datatransport SQLiteEventStore (n = PROTOBUF encoding, a0 = tryWithCursor; Function with apply).
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.Cursor;

import com.google.android.datatransport.Encoding;

public class SQLiteEventStore {
    public static final Encoding n = new Encoding("proto");

    public static Object a0(Cursor cursor, Function function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public interface Function {
        Object apply(Object input);
    }
}
