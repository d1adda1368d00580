/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package org.oblarel.data;

public interface ApiMarker {
}
