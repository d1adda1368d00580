/*
 * Gathers many small callbacks into one class, and the integer kind picks which branch each
 * interface method runs. The apply method serves the SQLite event store (turning cursors into
 * lists, flags, longs or one joined byte array, and wrapping timeouts), encodes Crashlytics
 * reports as JSON bytes and serializes protobuf messages. The parse method reads Crashlytics JSON
 * objects, and the preference methods update developer-setting summaries or run debug actions.
 * Method l builds Firebase components from a ComponentContainer, and the remaining callbacks pass
 * Mapbox location and telemetry errors to static handlers. The only state is the final kind, so a
 * caller must create the adapter with the kind its branch expects.
 */
package app.remoteconfig;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;

import androidx.lifecycle.MutableLiveData;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.protobuf.GeneratedMessageLite;

import com.google.android.gms.internal.measurement.l3_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.firebase.FirebaseApp;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.protobuf.MessageLite;
import com.mapbox.bindgen.Expected;
import com.mapbox.common.EventsServiceError;
import com.mapbox.common.EventsServiceResponseCallback;
import com.mapbox.common.FlushOperationResultCallback;
import com.mapbox.common.TelemetryUtilsResponseCallback;
import com.mapbox.common.location.AndroidLiveTrackingClient;
import com.mapbox.common.location.BaseLiveTrackingClient;
import com.mapbox.common.location.GoogleLiveTrackingClient;
import com.mapbox.common.location.LocationClientStartStopCallback;
import com.mapbox.common.location.LocationError;
import com.mapbox.common.location.LocationServiceImpl;
import com.mapbox.common.location.compat.LocationEngineImpl;
import com.mapbox.maps.MapProvider;
import com.mapbox.maps.module.telemetry.MapTelemetryImpl;

import j2.t_2;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import contract.BackpackContract;

import okhttp3.Request;

import org.oblarel.DeveloperSettingsActivity;
import org.oblarel.WTAApplication;

import review.ReviewPrompt;

import app.report.AppHelper;

import app.network.ServerEnvironment;


// Shared callback implementation; the kind passed to the constructor selects the behaviour of each method.
public final class DispatchAdapter implements SuccessContinuation, Expected.Transformer, LocationClientStartStopCallback, GoogleLiveTrackingClient.Companion.ResolveSkipInvalidVersion, Expected.Action, FlushOperationResultCallback, EventsServiceResponseCallback, TelemetryUtilsResponseCallback, Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, OnCompleteListener, m.a_2, TransportScheduleCallback, SQLiteEventStore.Function, CrashlyticsReportJsonTransform.ObjectParser, ComponentRegistrarProcessor, ComponentFactory, Deferred.DeferredHandler, Transformer, p5.e_2 {
    /**
     * Read by most methods. The same number means different things in each method: for example, 12
     * reads a nullable long in apply but sets a list summary in onPreferenceChange.
     */
    public final int kind;

    /**
     * There is no range check, so a kind that no case names falls through to each method's default
     * branch.
     */
    public DispatchAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Discards the exception whatever the kind.
     */
    @Override
    public void a(Exception e) {
    }

    /**
     * Kinds 4 through 12 serve SQLiteEventStore, kind 28 turns a Crashlytics report into UTF-8
     * JSON, and any other kind serializes a protobuf message.
     */
    @Override
    public Object apply(Object obj) {
        // Only case 9 reads this, and it clears the flag when the cursor has no rows.
        boolean hasRows = true;
        // Case 12 returns this unchanged when the cursor is empty, so that branch can yield null.
        Long noValue = null;
        switch (this.kind) {
            case 4:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                Encoding encoding = SQLiteEventStore.n;
                // Lists each transport context that has at least one event. The join emits one row
                // per event, so distinct collapses a context with several events to one row, and a
                // fresh kind-8 adapter turns the cursor into TransportContext objects.
                return (List) SQLiteEventStore.a0(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new DispatchAdapter(8));
            case 5:
                Throwable throwable = (Throwable) obj;
                Encoding encoding2 = SQLiteEventStore.n;
                // Kind 5 never returns normally; it wraps the timeout cause so the caller sees a
                // SynchronizationException.
                throw new SynchronizationException("Timed out while trying to open db.", throwable);
            case 6:
                Cursor cursor = (Cursor) obj;
                Encoding encoding3 = SQLiteEventStore.n;
                // Reads the first column of the first row and gives 0 rather than null when there
                // are no rows; kind 12 handles the empty case differently.
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
            case 7:
                Throwable throwable2 = (Throwable) obj;
                Encoding encoding4 = SQLiteEventStore.n;
                throw new SynchronizationException("Timed out while trying to acquire the lock.", throwable2);
            case 8:
                Cursor cursor2 = (Cursor) obj;
                Encoding encoding5 = SQLiteEventStore.n;
                ArrayList arrayList = new ArrayList();
                while (cursor2.moveToNext()) {
                    t_2 builder = TransportContext.builder();
                    // Column indexes follow the SELECT in kind 4: 0 is _id, 1 backend_name, 2
                    // priority and 3 extras. The stored integer priority is mapped back through
                    // PriorityMapping.valueOf.
                    builder.M(cursor2.getString(1));
                    builder.N(PriorityMapping.valueOf(cursor2.getInt(2)));
                    String string = cursor2.getString(3);
                    // Extras are stored as Base64 text. Only non-null text is decoded, so a null
                    // column leaves the builder's extras null.
                    builder.k = string == null ? null : Base64.decode(string, Base64.DEFAULT);
                    arrayList.add(builder.j());
                }
                return arrayList;
            case 9:
                Cursor cursor3 = (Cursor) obj;
                Encoding encoding6 = SQLiteEventStore.n;
                // Counts rows without moving the cursor, so the result is true whenever the query
                // matched anything.
                if (cursor3.getCount() <= 0) {
                    hasRows = false;
                }
                return Boolean.valueOf(hasRows);
            case 10:
                Cursor cursor4 = (Cursor) obj;
                // Unlike kind 9, this advances the cursor, and it is true exactly when a first row
                // exists.
                return Boolean.valueOf(cursor4.moveToNext());
            case 11:
                Cursor cursor5 = (Cursor) obj;
                Encoding encoding7 = SQLiteEventStore.n;
                ArrayList chunks = new ArrayList();
                int total = 0;
                // The first pass collects every blob and sums the lengths so the result can be
                // allocated once. For example, blobs of 3 and 5 bytes give an 8-byte array, with
                // the second blob copied at offset 3.
                while (cursor5.moveToNext()) {
                    byte[] blob = cursor5.getBlob(0);
                    chunks.add(blob);
                    total += blob.length;
                }
                // An empty cursor gives a zero-length array rather than null.
                byte[] result = new byte[total];
                int offset = 0;
                for (int index = 0; index < chunks.size(); index++) {
                    byte[] chunk = (byte[]) chunks.get(index);
                    System.arraycopy(chunk, 0, result, offset, chunk.length);
                    offset += chunk.length;
                }
                return result;
            case 12:
                Cursor cursor6 = (Cursor) obj;
                Encoding encoding8 = SQLiteEventStore.n;
                // Returns the first row's first column as a Long, or null when there is no row.
                if (cursor6.moveToNext()) {
                    noValue = Long.valueOf(cursor6.getLong(0));
                }
                return noValue;
            case 28:
                CrashlyticsReport report = (CrashlyticsReport) obj;
                // Each getClass call here only fails fast with a NullPointerException if the
                // transform or the encoder is null.
                DataTransportCrashlyticsReportSender.TRANSFORM.getClass();
                DataEncoder encoder = CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER;
                encoder.getClass();
                StringWriter stringWriter = new StringWriter();
                try {
                    encoder.encode(report, stringWriter);
                } catch (IOException ignored) {
                }
                // The JSON text is encoded as UTF-8 so the transport receives raw bytes.
                return stringWriter.toString().getBytes(Charset.forName("UTF-8"));
            default:
                // Every kind not listed above reaches this branch, including 0 through 3 and any
                // kind above 12 other than 28.
                MessageLite message = (GeneratedMessageLite) obj;
                message.getClass();
                try {
                    int size = message.h();
                    byte[] bytes = new byte[size];
                    com.google.protobuf.j_2 output = new com.google.protobuf.j_2(size, bytes);
                    message.j(output);
                    // The remaining space must be zero, which means the message wrote exactly size
                    // bytes. Any leftover means the size and the written data disagree.
                    if (output.e - output.f == 0) {
                        return bytes;
                    }
                    throw new IllegalStateException("Did not write as much data as expected.");
                } catch (IOException e) {
                    // Any IOException is rethrown unchecked, so apply needs no throws clause. The
                    // IllegalStateException above is not an IOException and passes through
                    // unchanged.
                    throw new RuntimeException("Serializing " + GeneratedMessageLite.class.getName() + " to a byte array threw an IOException (should never happen).", e);
                }
        }
    }

    /**
     * Reads one JSON value for the Crashlytics parser. Kinds 20, 22, 23, 26 and any other kind
     * delegate to static helpers, while 21, 24 and 25 build their objects inline.
     */
    public Object parse(JsonReader jsonReader) throws IOException {
        long number;
        switch (this.kind) {
            case 20:
                return CrashlyticsReportJsonTransform.d(jsonReader);
            case 21:
                DataEncoder encoder = CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER;
                l3_2 fileBuilder = new l3_2(15);
                jsonReader.beginObject();
                // Reads keys until the object ends. A key that appears twice keeps its last value,
                // because each read overwrites the builder field.
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    nextName.getClass();
                    if (!nextName.equals("filename")) {
                        if (!nextName.equals("contents")) {
                            // Unknown keys are skipped, so extra fields in the JSON do not stop
                            // parsing.
                            jsonReader.skipValue();
                        } else {
                            // The contents field arrives as Base64 text without line wrapping and
                            // is stored as raw bytes.
                            byte[] decode = Base64.decode(jsonReader.nextString(), Base64.NO_WRAP);
                            if (decode != null) {
                                fileBuilder.k = decode;
                            } else {
                                throw new NullPointerException("Null contents");
                            }
                        }
                    } else {
                        String nextString = jsonReader.nextString();
                        if (nextString != null) {
                            fileBuilder.j = nextString;
                        } else {
                            throw new NullPointerException("Null filename");
                        }
                    }
                }
                jsonReader.endObject();
                // After the object closes, each required field still unset is named in the error.
                // For example, an object holding only filename fails with "Missing required
                // properties: contents".
                StringBuilder missing = new StringBuilder();
                if (((String) fileBuilder.j) == null) {
                    missing.append(" filename");
                }
                if (((byte[]) fileBuilder.k) == null) {
                    missing.append(" contents");
                }
                if (missing.length() == 0) {
                    return new CrashlyticsReport.FilesPayload.File((String) fileBuilder.j, (byte[]) fileBuilder.k);
                }
                throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
            case 22:
                return CrashlyticsReportJsonTransform.b(jsonReader);
            case 23:
                return CrashlyticsReportJsonTransform.b(jsonReader);
            case 24:
                DataEncoder encoder2 = CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER;
                t_2 threadBuilder = new t_2(29);
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String nextName2 = jsonReader.nextName();
                    nextName2.getClass();
                    // The value 65535 marks a key that matched nothing. The hashCode switch is
                    // followed by equals, so a different name with a colliding hash still falls to
                    // skipValue.
                    char field = 65535;
                    switch (nextName2.hashCode()) {
                        case -1266514778:
                            if (nextName2.equals("frames")) {
                                field = 0;
                                break;
                            }
                            break;
                        case 3373707:
                            if (nextName2.equals("name")) {
                                field = 1;
                                break;
                            }
                            break;
                        case 2125650548:
                            if (nextName2.equals("importance")) {
                                field = 2;
                                break;
                            }
                            break;
                    }
                    if (field != 0) {
                        if (field != 1) {
                            if (field != 2) {
                                jsonReader.skipValue();
                            } else {
                                // Importance is read as a JSON int, so a value that is not an
                                // integer makes nextInt throw.
                                threadBuilder.k = jsonReader.nextInt();
                            }
                        } else {
                            String nextString2 = jsonReader.nextString();
                            if (nextString2 != null) {
                                threadBuilder.j = nextString2;
                            } else {
                                throw new NullPointerException("Null name");
                            }
                        }
                    } else {
                        // The frames array is parsed element by element with a kind-26 adapter,
                        // which reads each element through parseEventFrame.
                        threadBuilder.l = CrashlyticsReportJsonTransform.parseArray(jsonReader, new DispatchAdapter(26));
                    }
                }
                jsonReader.endObject();
                return threadBuilder.p();
            case 25:
                DataEncoder encoder3 = CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER;
                j2.n_2 imageBuilder = new j2.n_2(10);
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String nextName3 = jsonReader.nextName();
                    nextName3.getClass();
                    char field = 65535;
                    // A key outside the four names leaves field at 65535 and reaches the default
                    // branch below.
                    switch (nextName3) {
                        case "baseAddress":
                            field = 0;
                            break;
                        case "name":
                            field = 1;
                            break;
                        case "size":
                            field = 2;
                            break;
                        case "uuid":
                            field = 3;
                            break;
                    }
                    switch (field) {
                        case 0:
                            // baseAddress and size both go through the shared local number as
                            // longs, so addresses beyond the int range are kept.
                            number = jsonReader.nextLong();
                            imageBuilder.i = number;
                            break;
                        case 1:
                            String nextString3 = jsonReader.nextString();
                            if (nextString3 != null) {
                                imageBuilder.k = nextString3;
                                break;
                            } else {
                                throw new NullPointerException("Null name");
                            }
                        case 2:
                            number = jsonReader.nextLong();
                            imageBuilder.j = number;
                            break;
                        case 3:
                            // The uuid arrives Base64-encoded (NO_WRAP) and is decoded into a
                            // UTF-8 string.
                            byte[] decode2 = Base64.decode(jsonReader.nextString(), Base64.NO_WRAP);
                            imageBuilder.l = new String(decode2, StandardCharsets.UTF_8);
                            break;
                        default:
                            jsonReader.skipValue();
                            // continue only moves on to the next key; it acts like break because
                            // nothing follows the switch in the loop.
                            continue;
                    }
                }
                jsonReader.endObject();
                return imageBuilder.b();
            case 26:
                return CrashlyticsReportJsonTransform.parseEventFrame(jsonReader);
            default:
                return CrashlyticsReportJsonTransform.parseEventFrame(jsonReader);
        }
    }

    /**
     * Returning true in both branches tells the preference framework to store the new value.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (this.kind) {
            case 12:
                // For a ListPreference, the summary shows the entry at the stored value's
                // index. A value that is not in the list (negative index) gives a null summary.
                String value = newValue.toString();
                if (preference instanceof ListPreference) {
                    ListPreference listPreference = (ListPreference) preference;
                    int index = listPreference.findIndexOfValue(value);
                    // For example, with entry values {a, b, c} and new value b, the index is 1 and
                    // the second entry label becomes the summary.
                    preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
                } else {
                    preference.setSummary(value);
                }
                return true;
            default:
                // If Request.Builder.url rejects the built URL, the summary shows the URL built from "invalid"
                // instead.
                String buildBaseUrl = ServerEnvironment.buildBaseUrl(newValue.toString());
                try {
                    // The builder is used only to check the URL, and its result is discarded.
                    new Request.Builder().url(buildBaseUrl);
                } catch (IllegalArgumentException unused) {
                    buildBaseUrl = ServerEnvironment.buildBaseUrl("invalid");
                }
                preference.setSummary(buildBaseUrl);
                return true;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Each branch reads DEFAULT_INT, and only kinds 14, 15 and 16 do further work.
        switch (this.kind) {
            case 14:
                int defaultInt = DeveloperSettingsActivity.DeveloperSettingsFragment.DEFAULT_INT;
                AppHelper appHelper = AppHelper.getInstance();
                appHelper.getClass();
                MutableLiveData liveData = new MutableLiveData();
                ((Executor) appHelper.target).execute(new app.report.AppHelperRunnable(appHelper, liveData, 1));
                return true;
            case 15:
                int defaultInt2 = DeveloperSettingsActivity.DeveloperSettingsFragment.DEFAULT_INT;
                // Kind 15 throws an unchecked exception out of the click handler, which crashes
                // the app.
                throw new RuntimeException("Forced Crash!");
            case 16:
                int defaultInt3 = DeveloperSettingsActivity.DeveloperSettingsFragment.DEFAULT_INT;
                ContentResolver contentResolver = preference.getContext().getContentResolver();
                ContentValues contentValues = new ContentValues();
                // A null selection matches every row, so every row of CONTENT_URI loses both
                // last_sync_date and last_sync_app_version.
                contentValues.put("last_sync_date", (String) null);
                contentValues.put("last_sync_app_version", (String) null);
                contentResolver.update(BackpackContract.CONTENT_URI, contentValues, null, null);
                ContentResolver tripReportResolver = preference.getContext().getContentResolver();
                ContentValues tripReportValues = new ContentValues();
                tripReportValues.put("last_sync_date", (String) null);
                // On TRIP_REPORTS_URI only last_sync_date is cleared.
                tripReportResolver.update(BackpackContract.TRIP_REPORTS_URI, tripReportValues, null, null);
                return true;
            case 17:
                int defaultInt4 = DeveloperSettingsActivity.DeveloperSettingsFragment.DEFAULT_INT;
                // Returning true reports the click as handled without doing anything.
                return true;
            default:
                int defaultInt5 = DeveloperSettingsActivity.DeveloperSettingsFragment.DEFAULT_INT;
                return true;
        }
    }

    /**
     * Runs whether the task succeeded or failed, because OnCompleteListener fires on any
     * completion.
     */
    @Override
    public void onComplete(Task task) {
        SharedPreferences.Editor edit = WTAApplication.instance.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE).edit();
        // The flag is staged in the rate_prompt preferences file and only written by apply or
        // commit below.
        edit.putBoolean("responded_to_prompt_for_version_920", true);
        // The heartbeat holder c7.c_2.l is created on first use here, without a lock.
        if (c7.c_2.l == null) {
            c7.c_2.l = new c7.c_2(3);
        }
        HeartBeatConsumer instance = (HeartBeatConsumer) c7.c_2.l.j;
        instance.getClass();
        try {
            // apply writes in the background. If the Editor implementation lacks apply and throws
            // AbstractMethodError, commit writes synchronously instead.
            edit.apply();
        } catch (AbstractMethodError e) {
            edit.commit();
        }
        // Turns off ReviewPrompt after the preference write, whatever the task outcome.
        ReviewPrompt.setEnabled(false);
    }

    /**
     * Ignores the provider once it is delivered.
     */
    @Override
    public void handle(Provider provider) {
    }

    /**
     * Passes a LocationError to a static handler chosen by kind: 1 goes to
     * AndroidLiveTrackingClient, 4 to GoogleLiveTrackingClient and any other kind to
     * LocationServiceImpl. The default label sitting before case 4 does not matter, since a switch
     * matches case labels regardless of their order.
     */
    @Override
    public Object invoke(Object error) {
        Object result;
        switch (this.kind) {
            case 1:
                result = AndroidLiveTrackingClient.d((LocationError) error);
                break;
            default:
                result = LocationServiceImpl.b((LocationError) error);
                break;
            case 4:
                result = GoogleLiveTrackingClient.h((LocationError) error);
                break;
        }
        return result;
    }

    @Override
    public boolean invoke() {
        // Ignores kind and returns the static check's result directly.
        return GoogleLiveTrackingClient.f();
    }

    /**
     * The Firebase component factory. Kinds 0, 1, 3, 4 and any kind above 5 delegate to registrar
     * helpers, while kinds 2 and 5 build the heartbeat controller and the user-agent publisher
     * inline.
     */
    @Override
    public Object l(ComponentContainer container) {
        Object component;
        switch (this.kind) {
            case 0:
                return AbtRegistrar.a(container);
            case 1:
                return TransportRegistrar.a(container);
            case 2:
                Context context = (Context) container.get(Context.class);
                String persistenceKey = ((FirebaseApp) container.get(FirebaseApp.class)).getPersistenceKey();
                Set consumers = container.setOf(HeartBeatConsumer.class);
                Provider publisherProvider = container.getProvider(DefaultUserAgentPublisher.class);
                // Kind 2 injects the context, the persistence key, every registered HeartBeatConsumer and a
                // lazy provider of DefaultUserAgentPublisher.
                return new DefaultHeartBeatController(context, persistenceKey, consumers, publisherProvider);
            case 3:
                return FirebaseInstallationsRegistrar.a(container);
            case 4:
                return FirebasePerfRegistrar.a(container);
            case 5:
                // Every LibraryVersion registered in the container goes into the publisher,
                // together with the shared static instance created below.
                Set versions = container.setOf(LibraryVersion.class);
                // The second check, under the class lock, keeps concurrent calls from creating two
                // GlobalLibraryVersionRegistrar instances.
                if (c7.c_2.k == null) {
                    synchronized (c7.c_2.class) {
                        if (c7.c_2.k == null) {
                            c7.c_2.k = new c7.c_2(0);
                        }
                    }
                }
                component = new DefaultUserAgentPublisher(versions, c7.c_2.k);
                break;
            default:
                component = RemoteConfigRegistrar.a(container);
                break;
        }
        return component;
    }

    @Override
    public List c(ComponentRegistrar componentRegistrar) {
        // Returns the registrar's component list unchanged for every kind.
        return componentRegistrar.getComponents();
    }

    @Override
    public Task then(Object obj) {
        // The fetch response is cast but not used, and the returned task is already complete with
        // a null result.
        final ConfigFetchHandler.FetchResponse update = (ConfigFetchHandler.FetchResponse) obj;
        return Tasks.forResult(null);
    }

    @Override
    public void run(Expected expected) {
        int current = this.kind;
        // Only kind 7 goes to MapProvider.c. Every other kind, including 6, goes to MapProvider.a.
        if (current != 6 && current == 7) {
            MapProvider.c(expected);
        } else {
            MapProvider.a(expected);
        }
    }

    @Override
    public void run(EventsServiceError error) {
        // Kind 9 goes to MapTelemetryImpl.a, kind 10 to b and any other kind to c.
        switch (this.kind) {
            case 9:
                MapTelemetryImpl.a(error);
                return;
            case 10:
                MapTelemetryImpl.b(error);
                return;
            default:
                MapTelemetryImpl.c(error);
                return;
        }
    }

    @Override
    public void run(LocationError locationError) {
        // Forwards the error to BaseLiveTrackingClient whatever the kind.
        BaseLiveTrackingClient.c(locationError);
    }

    @Override
    public void run(Object error) {
        // Casts the error to LocationError, so a value of any other type throws ClassCastException
        // before it reaches LocationEngineImpl.
        LocationEngineImpl.d((LocationError) error);
    }
}
