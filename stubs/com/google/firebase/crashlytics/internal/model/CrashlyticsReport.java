// Stand-in for Crashlytics CrashlyticsReport (Firebase Crashlytics not served), with its FilesPayload.File (filename, contents).
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {

    public static final class FilesPayload {

        public static final class File {
            public final String filename;
            public final byte[] contents;

            public File(String filename, byte[] contents) {
                this.filename = filename;
                this.contents = contents;
            }
        }
    }
}
