/*
 * Two focus modes, and MapStateViewModel starts its mode stream at MY_LOCATION.
 */
package app.viewmodel;

public enum MapFocus { MY_LOCATION, MARKERS }
