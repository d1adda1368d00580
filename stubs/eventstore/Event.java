// Stand-in for a Mapbox telemetry event-store internal (a stored event), reached only by com.mapbox.common.location.a_2.
package eventstore;

import payload.PayloadStatus;

public class Event {
    public final long id;
    public final String payload;
    public final PayloadStatus status;

    public Event(long id, String payload, PayloadStatus status) {
        this.id = id;
        this.payload = payload;
        this.status = status;
    }
}
