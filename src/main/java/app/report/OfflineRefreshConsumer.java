package app.report;

import android.util.Log;

import com.google.gson.Gson;

import app.errors.NetworkException;
import app.errors.ResponseException;
import app.network.TaggedHolder;

import java.util.function.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.oblarel.WTAApplication;

/**
 * Fetches one OfflineRequest and stores the response as JSON in the cache directory under
 * offlineSettings/fileName.
 */
public final class OfflineRefreshConsumer implements Consumer<OfflineRequest> {

    /**
     * Consume the offline request object and store it in the offline directory.
     *
     * @param request {OfflineRequest}
     */
    @Override
    public final void accept(OfflineRequest request) {

        WTAApplication app = WTAApplication.instance;
        String tag = OfflineDataManager.TAG;

        // Prepare output directory
        String fileName = request.fileName;
        File directory = new File(app.getCacheDir(), "offlineSettings/" + fileName);
        // Only the parent folder is made. The delete before writing removes an earlier file.
        directory.getParentFile().mkdirs();

        try {
            Object response = request.fetch(app);
            // A null or invalid response is not written, so whatever was already stored at that
            // path stays.
            if (response != null && request.isValid(response)) {

                // Delete file if it's already present
                directory.delete();

                Writer writer = new OutputStreamWriter(new FileOutputStream(directory));
                try {
                    ((Gson) TaggedHolder.getInstance().target)
                        .toJson(response, writer);
                }
                finally {
                    // The writer is closed even when serialisation throws.
                    writer.close();
                }
            }
            else {
                Log.w(tag, "Response for " + fileName + " is invalid, discarding");
            }
        }
        catch (ResponseException | NetworkException | IOException e) {
            // Failures are only logged and never reach the caller.
            Log.w(tag, "Unable to refresh offline data for " + fileName, e);
        }
    }
}
