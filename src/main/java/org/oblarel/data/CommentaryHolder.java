package org.oblarel.data;

/**
 * Wraps a single Commentary reference, set once.
 */
public final class CommentaryHolder {
    public final Commentary commentary;
    public CommentaryHolder(Commentary commentary) {
        this.commentary = commentary;
    }
}
