package app.base;

/**
 * Marks the activity that hosts the main tabs.
 */
public interface ActivityListener {
}
