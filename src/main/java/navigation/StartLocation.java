package navigation;

/**
 * Which view a hike search starts with; passed as the "start_location" extra.
 */
public enum StartLocation {
    LIST,
    MAP
}
