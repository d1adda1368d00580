// Stand-in for gms LocationRequestUpdateData (op 2 = REMOVE); data only.
package r3;

import android.app.PendingIntent;

public final class p {
    public final int operation;
    public final PendingIntent pendingIntent;
    public final Object callback;

    /**
     * Keeps only three of its arguments, unlike the gms class.
     */
    public p(int operation, Object request, Object listener, Object locationCallback, PendingIntent pendingIntent, Object callback, Object tag) {
        this.operation = operation;
        this.pendingIntent = pendingIntent;
        this.callback = callback;
    }
}
