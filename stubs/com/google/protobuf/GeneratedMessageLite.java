// Stand-in for protobuf GeneratedMessageLite as used by Firebase Perf (h = getSerializedSize, j = writeTo).
package com.google.protobuf;

import java.io.IOException;

public abstract class GeneratedMessageLite extends MessageLite {
}
