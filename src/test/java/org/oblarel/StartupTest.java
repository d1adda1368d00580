/*
 * Checks that application start schedules the two unique works with their network constraints, and
 * that it starts the upload service only once a token is stored. requiredNetwork reads each work's
 * WorkInfo, then reads its WorkSpec from WorkManager's Room database on a separate thread. The
 * test then reruns onCreate after saving a token.
 */
package org.oblarel;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.intentservice.UploadTripReportService;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J1: WTAApplication.onCreate schedules both unique works and uploads pending reports only with a token. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTestBase {

    private static NetworkType requiredNetwork(WTAApplication app, String name) throws Exception {
        // Blocks on the future and expects exactly one work under the unique name, so a duplicate
        // enqueue would fail here.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
        assertEquals(1, infos.size());
        // Room refuses queries on the main thread.
        WorkSpec spec = Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(app)
                .getWorkDatabase().workSpecDao().getWorkSpec(infos.get(0).getId().toString())).get();
        return spec.constraints.getRequiredNetworkType();
    }

    @Test
    public void onCreateSchedulesWorkAndUploadsOnlyWithToken() throws Exception {
        WTAApplication app = (WTAApplication) RuntimeEnvironment.getApplication();
        assertEquals(NetworkType.UNMETERED, requiredNetwork(app, "OfflineSettingsWorker"));
        assertEquals(NetworkType.CONNECTED, requiredNetwork(app, "RefreshTokenWorker"));
        // No token at the first start: no upload pass.
        assertNull(shadowOf(app).getNextStartedService());

        // commit writes synchronously, so the token is stored before onCreate runs again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("auth_token", "token-1").commit();
        // Clearing the process singletons lets the second onCreate build its state afresh instead
        // of reusing the state from the first start.
        clearProcessSingletons();
        app.onCreate();
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadTripReportService.class.getName(), upload.getComponent().getClassName());
    }
}
