/*
 * Declares two alert colors whose constant names are lowercase.
 */
package org.oblarel.data;

public enum AlertColor {
    orange,
    red
}
