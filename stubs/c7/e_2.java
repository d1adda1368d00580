// Stand-in for firebase-components ComponentRegistrarProcessor (c = processRegistrar).
package c7;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface e_2 {
    List c(ComponentRegistrar registrar);
}
