// Stand-in for datatransport's Priority (not served).
package events;

public enum EventPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
