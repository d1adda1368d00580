// Stand-in for datatransport's TransportRuntime singleton (not served): its uploader.
package runtime;

public class RuntimeHolder {
    private static final RuntimeHolder INSTANCE = new RuntimeHolder();

    public final Uploader uploader = new Uploader();

    public static RuntimeHolder getInstance() {
        return INSTANCE;
    }

    public static class Uploader {
        public void upload(TransportScope scope, int attemptNumber) {
        }
    }
}
