// Stand-in for protobuf MessageLite (h = getSerializedSize, j = writeTo).
package com.google.protobuf;

import java.io.IOException;

public abstract class v_2 {
    public abstract int h();

    public abstract void j(j_2 output) throws IOException;
}
