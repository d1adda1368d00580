// Stand-in for a Mapbox telemetry event-store internal (payload status), reached only by com.mapbox.common.location.a_2.
package payload;

public enum PayloadStatus {
    INVALID_PAYLOD
}
