// Stand-in for a Mapbox common internal (event listener), reached only by com.mapbox.common.location.a_2.
package eventbus;

public interface Listener {
    void onEvent(ListenerEvent event);
}
