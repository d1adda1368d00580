// Stand-in for okio's internal -SegmentedByteString.kt segment(): index of the segment holding pos (binary search over the running end positions).
package app.bytes;

import java.util.Arrays;

public final class SegmentedByteStringKt {
    private SegmentedByteStringKt() {}

    public static int segment(SegmentedByteString string, int pos) {
        int i = Arrays.binarySearch(string.directory, 0, string.segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }
}
