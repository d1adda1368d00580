/*
 * Orders hikes by uid in String order, treating a null hike as a null uid and sorting null uids
 * after all others.
 */
package org.oblarel.data;

import java.util.Comparator;

class HikeUidComparator implements Comparator<Hike> {
    public HikeUidComparator() {
    }

    @Override
    public int compare(Hike lhs, Hike rhs) {
        String s1 = lhs != null ? lhs.getUid() : null;
        String s2 = rhs != null ? rhs.getUid() : null;
        return (s2 == null)
                ? ((s1 == null) ? 0 : -1)
                : ((s1 == null) ? 1 : s1.compareTo(s2));
    }
}
