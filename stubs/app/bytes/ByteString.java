// Stand-in for okio.ByteString as subclassed by the app's copy of okio's SegmentedByteString (okio's own class keeps getByte/size final and its data/hashCode internal).
package app.bytes;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

public class ByteString {
    public static final ByteString EMPTY = new ByteString(new byte[0]);

    public final byte[] data;
    public transient int hash;

    public ByteString(byte[] data) {
        this.data = data;
    }

    public String utf8() {
        return new String(internalArray(), StandardCharsets.UTF_8);
    }

    public ByteString digest(String algorithm) {
        try {
            return new ByteString(MessageDigest.getInstance(algorithm).digest(internalArray()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String base64() {
        return Base64.getEncoder().encodeToString(internalArray());
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public int size() {
        return data.length;
    }

    public byte[] internalArray() {
        return data;
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        for (int i = 0; i < byteCount; i++) {
            if (getByte(offset + i) != other[otherOffset + i]) {
                return false;
            }
        }
        return true;
    }

    public boolean startsWith(ByteString other, int byteCount) {
        return other.rangeEquals(0, internalArray(), 0, byteCount);
    }

    /**
     * Always copies the array and returns a new object. okio returns the same ByteString when it
     * has no uppercase ASCII bytes.
     */
    public ByteString toAsciiLowercase() {
        byte[] lower = internalArray().clone();
        for (int i = 0; i < lower.length; i++) {
            if (lower[i] >= 'A' && lower[i] <= 'Z') {
                lower[i] = (byte) (lower[i] + 32);
            }
        }
        return new ByteString(lower);
    }

    public void write(Buffer buffer, int offset) {
        Segment segment = new Segment(data, 0, offset, true);
        if (buffer.head == null) {
            segment.prev = segment;
            segment.next = segment;
            buffer.head = segment;
        } else {
            buffer.head.prev.push(segment);
        }
        buffer.size += offset;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteString && Arrays.equals(((ByteString) other).internalArray(), internalArray());
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            hash = Arrays.hashCode(internalArray());
        }
        return hash;
    }

    /**
     * Always gives only the size, unlike okio, which also shows the content as text or hex.
     */
    @Override
    public String toString() {
        return "[size=" + size() + "]";
    }
}
