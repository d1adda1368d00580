// Stand-in for protobuf GeneratedMessageLite as used by Firebase Perf (h = getSerializedSize, j = writeTo).
package b7;

import java.io.IOException;

public abstract class s_2 extends com.google.protobuf.v_2 {
}
