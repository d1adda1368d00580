package org.oblarel.bookmarks;

import android.content.Context;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

import org.oblarel.provider.BackpackProvider;

/**
 * Schema version 7. Each version's changes live in migrate, and this constant and onCreate's upper
 * bound must move together when a step is added.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public final Context context;

    public DatabaseHelper(Context context2) {
        super(context2, "wta.db", null, 7);
        this.context = context2;
    }

    /**
     * Applies schema steps i through i2 inclusive, in order; each case brings the database to that
     * version. Numbers without a case do nothing.
     */
    public static void migrate(Context context2, SQLiteDatabase sQLiteDatabase, int i, int i2) {
        while (i <= i2) {
            switch (i) {
                case 1:
                    sQLiteDatabase.execSQL("create table bookmark (_id INTEGER primary key, uid TEXT, title TEXT, timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
                    break;
                case 2:
                    sQLiteDatabase.execSQL("alter table bookmark add column _data TEXT");
                    sQLiteDatabase.execSQL("alter table bookmark add column synced INTEGER NOT NULL DEFAULT 0");
                    sQLiteDatabase.execSQL("alter table bookmark add column deleted INTEGER NOT NULL DEFAULT 0");
                    sQLiteDatabase.execSQL("alter table bookmark add column last_sync_date TIMESTAMP");
                    sQLiteDatabase.execSQL("create table Photo (_id INTEGER primary key, hike_id INTEGER, trip_report_id INTEGER, photo_url TEXT, _data TEXT, timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP, foreign key(hike_id) references bookmark(_id))");
                    sQLiteDatabase.execSQL("create table tripReport (_id INTEGER primary key, hike_id TEXT, uid TEXT, created TIMESTAMP, last_sync_date TIMESTAMP, _data TEXT,timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP, foreign key(hike_id) references bookmark(_id))");
                    // Allows one trip report per uid and hike_id pair, so a duplicate insert
                    // fails.
                    sQLiteDatabase.execSQL("CREATE UNIQUE INDEX tripReport_uid_hike_id ON tripReport(uid, hike_id);");
                    break;
                case 3:
                    sQLiteDatabase.execSQL("create table pending_trip_report_upload (_id INTEGER primary key autoincrement, creation_timestamp INTEGER NOT NULL, pending_photo_upload_files TEXT NOT NULL, report_json TEXT NOT NULL)");
                    break;
                case 4:
                    {
                        UriMatcher uriMatcher = BackpackProvider.URI_MATCHER;
                        // With no context, only the Photo table is dropped and the files stay.
                        if (context2 != null) {
                            // Remove the locally stored photos directory along with its files
                            File file = new File(context2.getFilesDir(), "photos");
                            if (file.exists()) {
                                // Files go first because File.delete only removes an empty
                                // directory; subdirectories are not descended.
                                File[] files = file.listFiles();
                                for (File photoFile : files) {
                                    photoFile.delete();
                                }
                                file.delete();
                            }
                            if (file.exists()) {
                                Log.e("BackpackProvider", "Unable to delete photos at: " + file.getAbsolutePath());
                            }
                        }
                        sQLiteDatabase.execSQL("DROP TABLE Photo");
                        break;
                    }
                case 5:
                    // New columns start NULL on existing rows, so sorts using NULLS LAST put those
                    // rows at the end.
                    sQLiteDatabase.execSQL("alter table bookmark add column last_sync_app_version TEXT");
                    sQLiteDatabase.execSQL("alter table bookmark add column region TEXT");
                    sQLiteDatabase.execSQL("alter table bookmark add column subregion TEXT");
                    sQLiteDatabase.execSQL("alter table bookmark add column mileage FLOAT");
                    sQLiteDatabase.execSQL("alter table bookmark add column elevation_gain FLOAT");
                    sQLiteDatabase.execSQL("alter table bookmark add column high_point FLOAT");
                    sQLiteDatabase.execSQL("alter table bookmark add column rating FLOAT");
                    sQLiteDatabase.execSQL("alter table bookmark add column difficulty FLOAT");
                    // SQLite only allows adding a NOT NULL column with a non-null default;
                    // existing rows get 0.
                    sQLiteDatabase.execSQL("alter table bookmark add column hiked INTEGER NOT NULL DEFAULT 0");
                    sQLiteDatabase.execSQL("alter table bookmark add column hiked_update_timestamp TIMESTAMP");
                    sQLiteDatabase.execSQL("alter table bookmark add column most_recent_trip_report TEXT");
                    break;
                case 6:
                    sQLiteDatabase.execSQL("alter table bookmark add column region_label TEXT");
                    sQLiteDatabase.execSQL("alter table bookmark add column mileage_type TEXT");
                    sQLiteDatabase.execSQL("alter table bookmark add column calc_difficulty TEXT");
                    sQLiteDatabase.execSQL("alter table bookmark add column features TEXT");
                    sQLiteDatabase.execSQL("alter table bookmark add column user_info TEXT");
                    sQLiteDatabase.execSQL("alter table bookmark add column photo_url TEXT");
                    break;
                case 7:
                    sQLiteDatabase.execSQL("create table recent_hikes (_id INTEGER primary key autoincrement, hike_name TEXT NOT NULL, hike_uid TEXT NOT NULL, hike_region TEXT NOT NULL, last_viewed_timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
                    break;
            }
            i++;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // A fresh install replays every step from 1, so new and upgraded databases end with the
        // same schema.
        migrate(this.context, sQLiteDatabase, 1, 7);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // Starts after the old version: upgrading from 4 to 7 runs steps 5, 6 and 7.
        migrate(this.context, sQLiteDatabase, i + 1, i2);
    }
}
