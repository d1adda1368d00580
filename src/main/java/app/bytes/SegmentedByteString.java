/*
 * Represents one byte string as an ordered list of array slices instead of a single array.
 * directory has two halves of segments.length entries each: the first holds each segment's
 * cumulative end position in the logical string, the second the index where that segment's bytes
 * start inside its own array. Byte access, range comparison, digest, hashing and writing walk the
 * slices using both halves, while text, Base64 and lowercase conversion first flatten with
 * toByteArray and delegate to a plain ByteString.
 */
package app.bytes;

import app.backpack.sync.HikeUtils;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SegmentedByteString extends ByteString {
    /**
     * With directory {3, 7, 0, 2} and two segments, positions 0..2 are segments[0][0..2] and
     * positions 3..6 are segments[1][2..5]; the last end entry, 7, is the size.
     */
    public final transient int[] directory;
    /**
     * The arrays are stored as passed in; only the slices that directory describes belong to the
     * string.
     */
    public final transient byte[][] segments;

    public SegmentedByteString(byte[][] segments, int[] directory) {
        // The superclass gets the empty string's data as a placeholder; the overrides below read
        // segments and directory instead.
        super(ByteString.EMPTY.data);
        this.segments = segments;
        this.directory = directory;
    }

    @Override
    public String utf8() {
        ByteString byteString;
        byteString = new ByteString(toByteArray());
        return byteString.utf8();
    }

    @Override
    public ByteString digest(final String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            int offset = 0;
            // Feeds each slice to the digest in order, so the result matches digesting the
            // flattened bytes; each slice length is its end position minus the previous end.
            for (int s = 0; s < this.segments.length; s++) {
                int limit = this.directory[this.segments.length + s];
                int segmentOffset = this.directory[s];
                digest.update(this.segments[s], limit, segmentOffset - offset);
                offset = segmentOffset;
            }
            byte[] digestBytes = digest.digest();
            Intrinsics.checkNotNullExpressionValue(digestBytes, "digest.digest()");
            return new ByteString(digestBytes);
        } catch (NoSuchAlgorithmException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public String base64() {
        ByteString byteString;
        byteString = new ByteString(toByteArray());
        return byteString.base64();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Equal to any ByteString of the same size whose bytes all match, checked through
        // startsWith over the full size.
        if (!(other instanceof ByteString) || ((ByteString) other).size() != size() || !startsWith((ByteString) other, size())) {
            return false;
        }
        return true;
    }

    @Override
    public byte getByte(int pos) {
        // Checks pos against the size first. With directory {3, 7, 0, 2}, getByte(5) finds segment
        // 1, subtracts its start 3 and adds its array start 2, reading segments[1][4].
        HikeUtils.checkOffsetAndCount(this.directory[this.segments.length - 1], pos, 1L);
        int segment = SegmentedByteStringKt.segment(this, pos);
        int segmentOffset = segment == 0 ? 0 : this.directory[segment - 1];
        int[] iArr = this.directory;
        byte[][] bArr = this.segments;
        return bArr[segment][(pos - segmentOffset) + iArr[bArr.length + segment]];
    }

    @Override // app.bytes.ByteString
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Out-of-range offsets or counts on either side give false instead of an exception.
        if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        int segmentIndex = SegmentedByteStringKt.segment(this, offset);
        int localPos = otherOffset;
        int pos = offset;
        int remaining = byteCount;
        // Each step compares at most the rest of the current segment, then moves on; only the
        // first step can begin mid-segment.
        while (remaining > 0) {
            int segmentOffset = segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1];
            int segmentSize = this.directory[segmentIndex] - segmentOffset;
            int segmentLocalPos = (pos - segmentOffset) + this.directory[this.segments.length + segmentIndex];
            int numBytes = Math.min(remaining, segmentSize - (pos - segmentOffset));
            if (!HikeUtils.arrayRangeEquals(segmentLocalPos, localPos, numBytes, this.segments[segmentIndex], other)) {
                return false;
            }
            localPos += numBytes;
            pos += numBytes;
            remaining -= numBytes;
            segmentIndex++;
        }
        return true;
    }

    @Override // app.bytes.ByteString
    public boolean startsWith(ByteString other, int byteCount) {
        Intrinsics.checkNotNullParameter(other, "other");
        // A prefix longer than this string cannot match; bounds on the other string are left to
        // its rangeEquals.
        if (0 > size() - byteCount) {
            return false;
        }
        int remaining = byteCount;
        int segmentIndex = SegmentedByteStringKt.segment(this, 0);
        int localPos = 0;
        int pos = 0;
        while (remaining > 0) {
            int segmentOffset = segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1];
            int segmentSize = this.directory[segmentIndex] - segmentOffset;
            int segmentLocalPos = (pos - segmentOffset) + this.directory[this.segments.length + segmentIndex];
            int numBytes = Math.min(remaining, segmentSize - (pos - segmentOffset));
            if (!other.rangeEquals(localPos, this.segments[segmentIndex], segmentLocalPos, numBytes)) {
                return false;
            }
            localPos += numBytes;
            pos += numBytes;
            remaining -= numBytes;
            segmentIndex++;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int cached = this.hash;
        // A cached 0 means not yet computed, so content whose hash is 0 is recomputed on each
        // call. The loop applies result * 31 + byte from 1 over all bytes in order, the formula of
        // java.util.Arrays.hashCode on the flattened array.
        if (cached == 0) {
            int result = 1;
            int pos = 0;
            for (int s = 0; s < this.segments.length; s++) {
                int index = this.directory[this.segments.length + s];
                int segmentEnd = this.directory[s];
                int limit = (segmentEnd - pos) + index;
                while (index < limit) {
                    result = (result * 31) + this.segments[s][index];
                    index++;
                }
                pos = segmentEnd;
            }
            cached = result;
            this.hash = cached;
        }
        return cached;
    }

    @Override // app.bytes.ByteString
    public ByteString toAsciiLowercase() {
        ByteString byteString;
        byteString = new ByteString(toByteArray()).toAsciiLowercase();
        return byteString;
    }

    /**
     * offset is used as the count of leading bytes appended. Each touched slice becomes a new
     * Segment over the same backing array rather than a copy, linked after the buffer's tail; an
     * empty buffer takes the first one as a one-node ring pointing at itself. The size is added
     * once after linking.
     */
    @Override // app.bytes.ByteString
    public void write(Buffer buffer, final int offset) {
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        int offset2 = offset + 0;
        int pos = 0;
        int s = SegmentedByteStringKt.segment(this, 0);
        while (pos < offset2) {
            int segmentOffset = s == 0 ? 0 : this.directory[s - 1];
            int segmentSize = this.directory[s] - segmentOffset;
            int segmentOffsetInResult = this.directory[this.segments.length + s] + (pos - segmentOffset);
            int byteCount = Math.min(offset2 - pos, segmentSize - (pos - segmentOffset));
            Segment it = new Segment(this.segments[s], segmentOffsetInResult, segmentOffsetInResult + byteCount, true);
            Segment head = buffer.head;
            if (head == null) {
                it.prev = it;
                it.next = it;
                buffer.head = it;
            } else {
                Segment tail = head.prev;
                Intrinsics.checkNotNull(tail);
                tail.push(it);
            }
            pos += byteCount;
            s++;
        }
        buffer.size += offset;
    }

    /**
     * With directory {3, 7, 0, 2} this copies 3 bytes from index 0 of segments[0], then 4 bytes
     * from index 2 of segments[1], into a new 7-byte array.
     */
    public final byte[] toByteArray() {
        byte[] result = new byte[size()];
        int previousIndex = 0;
        int resultPos = 0;
        for (int s = 0; s < this.segments.length; s++) {
            int segmentOffset = this.directory[this.segments.length + s];
            int nextSegmentIndex = this.directory[s];
            int segmentSize = nextSegmentIndex - previousIndex;
            ArraysKt.copyInto(this.segments[s], result, resultPos, segmentOffset, segmentOffset + segmentSize);
            resultPos += segmentSize;
            previousIndex = nextSegmentIndex;
        }
        return result;
    }

    @Override // app.bytes.ByteString
    public String toString() {
        ByteString byteString;
        byteString = new ByteString(toByteArray());
        return byteString.toString();
    }

    @Override // app.bytes.ByteString
    public int size() {
        // Needs at least one segment, since an empty segments array would index -1.
        return this.directory[this.segments.length - 1];
    }

    /**
     * Returns a newly flattened array on each call, so changes to it leave this string unchanged.
     */
    @Override // app.bytes.ByteString
    public byte[] internalArray() {
        return toByteArray();
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
