// Stand-in for a GMS measurement internal event-interceptor interface.
package measurement;

import android.os.Bundle;

public interface EventInterceptor {
    void e(String name, Bundle params);
}
