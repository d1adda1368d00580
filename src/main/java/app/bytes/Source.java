package app.bytes;

import java.io.Closeable;

/**
 * A byte producer that can be closed and carries a Timeout.
 */
public interface Source extends Closeable {
    Timeout timeout();

    long read(Buffer2 sink, long byteCount);
}
