/*
 * Four visibility levels whose ordinals follow declaration order, so PUBLIC is 0 and PRIVATE is 3.
 */
package app.metadata;

public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
