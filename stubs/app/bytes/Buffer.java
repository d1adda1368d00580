// Stand-in for okio.Buffer's internal segment list (head, size), which the app's copy of okio's SegmentedByteString links into.
package app.bytes;

public class Buffer {
    public Segment head;
    public long size;
}
