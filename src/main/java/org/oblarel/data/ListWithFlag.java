/*
 * Pairs a list with a boolean in final fields and stores the list as given.
 */
package org.oblarel.data;

import java.util.List;

public final class ListWithFlag {
    public final boolean flag;
    public final List items;

    public ListWithFlag(List items, boolean flag) {
        this.items = items;
        this.flag = flag;
    }

}
