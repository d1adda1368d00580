// Stand-in for Mapbox's com.mapbox.bindgen.Expected (Mapbox SDK not served): a value or an error.
package com.mapbox.bindgen;

public class Expected<E, V> {
    private final E error;
    private final V value;

    public Expected(E error, V value) {
        this.error = error;
        this.value = value;
    }

    public boolean isValue() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }

    public V getValue() {
        return value;
    }

    public E getError() {
        return error;
    }

    public interface Transformer<T, R> {
        R invoke(T input);
    }

    public interface Action<T> {
        void run(T input);
    }
}
