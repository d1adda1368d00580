// Stand-in for a Mapbox telemetry event-store internal (the events SQLite database), reached only by com.mapbox.common.location.a_2.
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import eventstore.Event;

public class EventDatabase extends SQLiteOpenHelper {
    public EventDatabase(Context context) {
        super(context, "events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, payload TEXT, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** "(1,2,3)" for the ids 1, 2 and 3. */
    public static String toSqlIn(Iterable ids) {
        StringBuilder builder = new StringBuilder("(");
        for (Object id : ids) {
            if (builder.length() > 1) {
                builder.append(',');
            }
            builder.append(id);
        }
        return builder.append(')').toString();
    }

    public void insertEvent(Event event) {
        ContentValues values = new ContentValues();
        values.put("_id", event.id);
        values.put("payload", event.payload);
        values.put("status", event.status.name());
        getWritableDatabase().insert("events", null, values);
    }
}
