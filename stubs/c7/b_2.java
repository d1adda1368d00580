// Stand-in for firebase-common DefaultUserAgentPublisher.
package c7;

import java.util.Set;

public class b_2 {
    public final Set versions;
    public final c_2 registrar;

    public b_2(Set versions, c_2 registrar) {
        this.versions = versions;
        this.registrar = registrar;
    }
}
