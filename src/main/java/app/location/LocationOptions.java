/*
 * Mutable request settings, both zero by default, read by LocationRequestWrapper.
 */
package app.location;

public final class LocationOptions {
  public int priority = 0;
  public long fastestInterval = 0;
}
