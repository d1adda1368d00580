/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package org.oblarel.data;

public interface ViewMarker {
}
