/*
 * Opens the "wta.db" SQLite database and builds or upgrades its schema. Both onCreate and
 * onUpgrade delegate to migrate, which applies numbered steps one after another. A new install
 * runs every step from 1, and an upgrade runs only the steps after the stored version. The context
 * is kept only so that step 4 can delete the local photos directory.
 */
package org.oblarel.bookmarks;

import android.content.Context;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

import org.oblarel.provider.BackpackProvider;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Used only by migrate step 4 to locate the app files directory. If it is null, that cleanup
     * is skipped.
     */
    public final Context context;

    public DatabaseHelper(Context context) {
        // Schema version 7 matches the highest case in migrate and the upper bound that onCreate
        // passes.
        super(context, "wta.db", null, 7);
        this.context = context;
    }

    /**
     * Applies schema steps version..lastVersion in order; each case brings the database to that
     * version. Numbers without a case do nothing.
     */
    public static void migrate(Context context, SQLiteDatabase db, int version, int lastVersion) {
        // Each pass runs at most one case and then increments the version. For example,
        // migrate(ctx, db, 5, 7) runs cases 5, 6 and 7 in that order. If version already exceeds
        // lastVersion, nothing runs.
        while (version <= lastVersion) {
            switch (version) {
                case 1:
                    db.execSQL("create table bookmark (_id INTEGER primary key, uid TEXT, title TEXT, timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
                    break;
                case 2:
                    db.execSQL("alter table bookmark add column _data TEXT");
                    db.execSQL("alter table bookmark add column synced INTEGER NOT NULL DEFAULT 0");
                    db.execSQL("alter table bookmark add column deleted INTEGER NOT NULL DEFAULT 0");
                    db.execSQL("alter table bookmark add column last_sync_date TIMESTAMP");
                    // The Photo table created here is dropped again in step 4, so a database at
                    // version 4 or later has no Photo table.
                    db.execSQL("create table Photo (_id INTEGER primary key, hike_id INTEGER, trip_report_id INTEGER, photo_url TEXT, _data TEXT, timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP, foreign key(hike_id) references bookmark(_id))");
                    db.execSQL("create table tripReport (_id INTEGER primary key, hike_id TEXT, uid TEXT, created TIMESTAMP, last_sync_date TIMESTAMP, _data TEXT,timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP, foreign key(hike_id) references bookmark(_id))");
                    // The unique index allows at most one trip report row for each pair of uid and
                    // hike_id.
                    db.execSQL("CREATE UNIQUE INDEX tripReport_uid_hike_id ON tripReport(uid, hike_id);");
                    break;
                case 3:
                    db.execSQL("create table pending_trip_report_upload (_id INTEGER primary key autoincrement, creation_timestamp INTEGER NOT NULL, pending_photo_upload_files TEXT NOT NULL, report_json TEXT NOT NULL)");
                    break;
                case 4:
                    {
                        UriMatcher uriMatcher = BackpackProvider.URI_MATCHER;
                        // Without a context, the photo files are left on disk, but the Photo table
                        // is still dropped below.
                        if (context != null) {
                            // Remove the locally stored photos directory along with its files
                            File file = new File(context.getFilesDir(), "photos");
                            // Files are removed first because File.delete fails on a directory
                            // that is not empty.
                            if (file.exists()) {
                                File[] files = file.listFiles();
                                for (File photoFile : files) {
                                    photoFile.delete();
                                }
                                file.delete();
                            }
                            // If the directory survives, for example because one file could not be
                            // removed, the failure is only logged and the migration carries on.
                            if (file.exists()) {
                                Log.e("BackpackProvider", "Unable to delete photos at: " + file.getAbsolutePath());
                            }
                        }
                        db.execSQL("DROP TABLE Photo");
                        break;
                    }
                case 5:
                    db.execSQL("alter table bookmark add column last_sync_app_version TEXT");
                    db.execSQL("alter table bookmark add column region TEXT");
                    db.execSQL("alter table bookmark add column subregion TEXT");
                    db.execSQL("alter table bookmark add column mileage FLOAT");
                    db.execSQL("alter table bookmark add column elevation_gain FLOAT");
                    db.execSQL("alter table bookmark add column high_point FLOAT");
                    db.execSQL("alter table bookmark add column rating FLOAT");
                    db.execSQL("alter table bookmark add column difficulty FLOAT");
                    db.execSQL("alter table bookmark add column hiked INTEGER NOT NULL DEFAULT 0");
                    db.execSQL("alter table bookmark add column hiked_update_timestamp TIMESTAMP");
                    db.execSQL("alter table bookmark add column most_recent_trip_report TEXT");
                    break;
                case 6:
                    db.execSQL("alter table bookmark add column region_label TEXT");
                    db.execSQL("alter table bookmark add column mileage_type TEXT");
                    db.execSQL("alter table bookmark add column calc_difficulty TEXT");
                    db.execSQL("alter table bookmark add column features TEXT");
                    db.execSQL("alter table bookmark add column user_info TEXT");
                    db.execSQL("alter table bookmark add column photo_url TEXT");
                    break;
                case 7:
                    db.execSQL("create table recent_hikes (_id INTEGER primary key autoincrement, hike_name TEXT NOT NULL, hike_uid TEXT NOT NULL, hike_region TEXT NOT NULL, last_viewed_timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
                    break;
            }
            version++;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // A new database replays every step from 1 to 7, so it ends with the same schema as one
        // upgraded step by step.
        migrate(this.context, db, 1, 7);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The step for oldVersion has already been applied, so the loop starts one higher. An
        // upgrade from 5 to 7 runs steps 6 and 7.
        migrate(this.context, db, oldVersion + 1, newVersion);
    }
}
