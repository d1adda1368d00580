package org.oblarel;

import android.app.Application;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.mapbox.maps.ResourceOptionsManager;
import com.squareup.picasso.Picasso;

import app.base.LifecycleTracker;

import org.oblarel.bookmarks.SessionStore;

import java.util.Collections;

import app.channels.ChannelFactory;
import app.compat.ChannelSupport;

import org.oblarel.intentservice.UploadTripReportService;
import org.oblarel.workmanager.OfflineSettingsWorker;
import org.oblarel.workmanager.RefreshTokenWorker;

import app.report.AppHelper;

import app.network.HttpHelper;
import app.network.ServerEnvironment;
import app.network.WtaApi;

import app.backpack.sync.HikeUtils;

import app.util.StringUtils;

import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

public class WTAApplication extends Application implements OnSharedPreferenceChangeListener, Configuration.Provider {
	
	/**
	 * Singleton instance of the application.
	 */
	public static WTAApplication instance;

	/**
	 * Set in the constructor so the instance is available before onCreate runs.
	 */
	public WTAApplication() {
		instance = this;
	}

	/**
	 * This work runs only on an unmetered network with storage and battery not low. It is
	 * scheduled again whenever the server environment changes.
	 */
	public final void scheduleOfflineSettingsWork() {
		WorkManager workManager = WorkManager.getInstance(this);
        OneTimeWorkRequest.Builder updateRequest = new OneTimeWorkRequest.Builder(OfflineSettingsWorker.class);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .setRequiresCharging(false)
                .setRequiresStorageNotLow(true)
                .setRequiresBatteryNotLow(true)
                .build();
        updateRequest.setConstraints(constraints);
        workManager.enqueueUniqueWork("OfflineSettingsWorker", ExistingWorkPolicy.REPLACE, Collections.singletonList(updateRequest.build()));
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		Context context = getApplicationContext();

		/**
		 * Install the application-wide Picasso instance.
		 */
		Picasso.setSingletonInstance(new Picasso.Builder(context).build());

		ResourceOptionsManager.Companion.getDefault(this, "YOUR_MAPBOX_ACCESS_TOKEN");

		//create new Notification Channel for android versions Oreo+
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

		// Create the NotificationChannel, but only on API 26+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String name = getString(R.string.channel_name);
			String description = getString(R.string.channel_description);
			ChannelSupport.prepare();
			NotificationChannel channel = ChannelFactory.create(name);
			channel.setDescription(description);
			// Register the channel with the system
			notificationManager.createNotificationChannel(channel);
		}
		
		HttpHelper.clientVersion = 920;
		
		registerActivityLifecycleCallbacks(new LifecycleTracker());
		RateStore.INSTANCE.countSession();

		// The settings' defaults are stored before the listener is registered, so they count as no change.
		androidx.preference.PreferenceManager.setDefaultValues(this, R.xml.pref_general, false);
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

		//Schedule a work request to fetch OfflineRegionSettings.
		scheduleOfflineSettingsWork();

        //Schedule a work request to refresh the token
        WorkManager workManager = WorkManager.getInstance(this);
        OneTimeWorkRequest.Builder updateRequest = new OneTimeWorkRequest.Builder(RefreshTokenWorker.class);

        // A token refresh needs any connection, unlike the offline settings work, which needs an
        // unmetered one.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresCharging(false)
                .setRequiresStorageNotLow(true)
                .setRequiresBatteryNotLow(true)
                .build();
        updateRequest.setConstraints(constraints);

        workManager.enqueueUniqueWork("RefreshTokenWorker", ExistingWorkPolicy.KEEP, Collections.singletonList(updateRequest.build()));

		// Only upload pending trip reports if a token is present during app startup.
		String tokenAtStartup = SessionStore.INSTANCE.getAuthToken();
		// An empty or missing token, no connection, or a disallowed upload skips the upload for
		// this start.
		if (!StringUtils.isEmpty(tokenAtStartup) && StringUtils.isOnline(this)) {
			if (StringUtils.isUploadAllowed(this)) {
				UploadTripReportService.startUploadPendingReports(tokenAtStartup);
			}
		}
	}

	/**
	 * Respond to preferences changes for development settings
	 * 
	 * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences,
	 *      java.lang.String)
	 */
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		
		// Either key rebuilds the base URL from both preferences, because the custom endpoint
		// applies only in the CUSTOM environment.
		if (key.equalsIgnoreCase("server_environment") ||
				key.equalsIgnoreCase("custom_endpoint")) {
			Context context = getApplicationContext();
			
			String environmentString = prefs.getString("server_environment",
					ServerEnvironment.PRODUCTION.name());
			
			ServerEnvironment environment;
			
			// An unrecognised stored name falls back to PRODUCTION instead of throwing.
			try {
				environment = ServerEnvironment.valueOf(environmentString);
			} catch (IllegalArgumentException e) {
				environment = ServerEnvironment.PRODUCTION;
			}
			
			String baseUrl;
			
			if (environment == ServerEnvironment.CUSTOM) {
				// Try to set the custom url as the base url
				
				String customEndPoint = prefs.getString("custom_endpoint",
						context.getString(R.string.pref_custom_endpoint_default_value));
				
				baseUrl = ServerEnvironment.buildBaseUrl(customEndPoint);
				
				/**
				 * Check that the custom endpoint is accepted as a url. If not, assign it an invalid
				 * endpoint.
				 */
				
				try {
					new okhttp3.Request.Builder().url(baseUrl);
				} catch (IllegalArgumentException e) {
					baseUrl = ServerEnvironment.buildBaseUrl("invalid");
				}
				
			} else {
				baseUrl = environment.baseUrl;
			}
			
			// The base URL is set before the work is rescheduled and AppHelper is reset, so both
			// use the new server.
			WtaApi.baseUrl = baseUrl;
			
			scheduleOfflineSettingsWork();

			AppHelper.getInstance().reset();
			
		}
		else if (key.equalsIgnoreCase("network_extra_delay")) {
			int extraDelayMs = prefs.getInt("network_extra_delay", 0);
		}
		else if (key.equalsIgnoreCase("network_failure_rate")) {
			//default is no simulated failures
			int failureRatePercent = prefs.getInt("network_failure_rate", 0);
		}
		else if (key.equalsIgnoreCase("homescreen_month")) {
			//default is no month
			int cachedIndex = -1;
			// A value that cannot be parsed keeps -1 ("no month"): "3" gives 3, and "abc" gives
			// -1.
			try {
	            cachedIndex = Integer.parseInt(prefs.getString("homescreen_month", Integer.toString(-1)));
	        } catch (NumberFormatException nfe) {}

			//update the cached value
			HikeUtils.cachedIndex = cachedIndex;
		}
	}

	@Override
	public Configuration getWorkManagerConfiguration() {
		return new Configuration.Builder().build();
	}

	/**
	 * Called when this application is terminating. When this happens, we also unregister our preference change
	 * listener.
	 */
	@Override
	public final void onTerminate() {
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		
		super.onTerminate();
	}
}
