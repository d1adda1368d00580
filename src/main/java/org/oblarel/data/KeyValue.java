/*
 * Contract for a pair with a String key and an Object value.
 */
package org.oblarel.data;

public interface KeyValue {
    String getKey();
    Object getValue();
}
