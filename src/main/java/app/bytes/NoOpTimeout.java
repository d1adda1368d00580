/*
 * A Timeout whose setters ignore their arguments and return itself, and whose throwIfReached does
 * nothing, so no deadline ever takes effect.
 */
package app.bytes;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okio.Timeout;

public final class NoOpTimeout extends Timeout {
    @Override // app.bytes.Timeout
    public Timeout timeout(long timeoutNanos, TimeUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        return this;
    }

    @Override // app.bytes.Timeout
    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        return this;
    }

    @Override // app.bytes.Timeout
    public void throwIfReached() {
    }
}
