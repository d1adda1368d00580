// Stand-in for a Mapbox common internal (listener event), reached only by com.mapbox.common.location.a_2.
package eventbus;

public class ListenerEvent {
}
