// Stand-in for Crashlytics CrashlyticsReport.FilesPayload.File (filename, contents).
package w5;

public class a0_2 {
    public final String filename;
    public final byte[] contents;

    public a0_2(String filename, byte[] contents) {
        this.filename = filename;
        this.contents = contents;
    }
}
