// Stand-in for protobuf CodedOutputStream.ArrayEncoder (e = limit, f = position).
package com.google.protobuf;

public class j_2 {
    public final byte[] buffer;
    public final int e;
    public int f;

    public j_2(int size, byte[] buffer) {
        this.buffer = buffer;
        this.e = size;
    }
}
