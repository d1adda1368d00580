// Stand-in for protobuf MessageLite (h = getSerializedSize, j = writeTo).
package com.google.protobuf;

import java.io.IOException;

public abstract class MessageLite {
    public abstract int h();

    public abstract void j(j_2 output) throws IOException;
}
