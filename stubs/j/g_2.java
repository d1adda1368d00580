// Stand-in for a GMS measurement Runnable that logs an intercepted event.
package j;

import android.os.Bundle;

public final class g_2 implements Runnable {
    public final Object owner;
    public final String name;
    public final Bundle params;

    public g_2(Object owner, String name, Bundle params) {
        this.owner = owner;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
    }
}
