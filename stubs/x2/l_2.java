// Stand-in for datatransport SQLiteEventStore (n = PROTOBUF encoding, a0 = tryWithCursor).
package x2;

import android.database.Cursor;

public class l_2 {
    public static final o2.b_2 n = new o2.b_2("proto");

    public static Object a0(Cursor cursor, j_2 function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
