/*
 * Producer that reads up to byteCount bytes into a Buffer, with a Timeout.
 */
package app.bytes;

import java.io.Closeable;

import okio.Buffer;
import okio.Timeout;

public interface Source extends Closeable {
    Timeout timeout();

    long read(Buffer sink, long byteCount);
}
