package org.oblarel.data;

/** Marker interface. */
public interface Tagged {
}
