package app.viewmodel;

/**
 * A name plus an on/off flag. LookupMapper kind 1 uses only the name.
 */
public final class ToggleRequest {
    public final String name;
    public final boolean enabled;

    public ToggleRequest(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
