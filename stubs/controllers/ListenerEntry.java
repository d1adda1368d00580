// Stand-in for a library listener entry (lifecycle/Firebase internals): the callback and the last value it was sent.
package controllers;

public abstract class ListenerEntry {
    public Object callback;
    public Object currentValue;

    public abstract void updateCallback(Object callback, Object value);
}
