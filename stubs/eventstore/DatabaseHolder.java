// Stand-in for a Mapbox telemetry event-store internal (holder of the event database), reached only by com.mapbox.common.location.a_2 kinds 0-1.
package eventstore;

public class DatabaseHolder {
    public Object database;
    public Object eventDatabase;
}
