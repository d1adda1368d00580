// Stand-in for a GMS measurement internal event-interceptor interface.
package t3;

import android.os.Bundle;

public interface s5_2 {
    void e(String name, Bundle params);
}
