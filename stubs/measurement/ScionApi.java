// Stand-in for GMS measurement's scion interface (zzhw) implemented by app.measurement.AnalyticsBridge.
package measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface ScionApi {
    String a();

    void b(String value);

    String c();

    void d(String first, String second, Bundle bundle);

    List e(String first, String second);

    Map f(String first, String second, boolean flag);

    void g(String value);

    int h(String value);

    String i();

    void j(Bundle bundle);

    void k(String first, String second, Bundle bundle);

    long l();

    String m();
}
