package app.bytes;

import java.io.Closeable;
import java.io.Flushable;

/**
 * close and flush are declared without checked exceptions, so implementations cannot throw
 * IOException from them.
 */
public interface Sink extends Closeable, Flushable {
    @Override // java.io.Closeable
    void close();

    @Override // java.io.Flushable
    void flush();

    Timeout timeout();

    void write(Buffer2 source, long byteCount);
}
