/*
 * Destination for bytes: write accepts byteCount bytes from a source Buffer, alongside flush,
 * close and a Timeout.
 */
package app.bytes;

import java.io.Closeable;
import java.io.Flushable;

import okio.Buffer;
import okio.Timeout;

public interface Sink extends Closeable, Flushable {
    @Override // java.io.Closeable
    void close();

    @Override // java.io.Flushable
    void flush();

    Timeout timeout();

    void write(Buffer source, long byteCount);
}
