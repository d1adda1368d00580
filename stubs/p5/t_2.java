// Stand-in for firebase-components ComponentContainer (a get, b setOf, c getProvider).
package p5;

import java.util.Set;

public interface t_2 {
    Object a(Class type);

    Set b(Class type);

    com.google.firebase.inject.Provider c(Class type);
}
