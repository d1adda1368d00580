/*
 * Refreshes offline data in the background: it makes sure the OfflineDataManager singleton exists,
 * then hands each entry of its static requests collection to an OfflineRefreshConsumer.
 */
package org.oblarel.workmanager;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.report.OfflineDataManager;
import app.report.OfflineRefreshConsumer;

public class OfflineSettingsWorker extends Worker {

    public OfflineSettingsWorker(Context ctx, WorkerParameters params) {
        super(ctx, params);
    }

    @Override
    public final Result doWork() {
        // ensure the singleton is created
        OfflineDataManager.getInstance();
        OfflineDataManager.requests.forEach(new OfflineRefreshConsumer());
        // Success is reported unconditionally, so WorkManager never retries this work.
        return Result.success();
    }

}
