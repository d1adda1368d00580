// Stand-in for firebase-components ComponentFactory (l = create).
package p5;

public interface f_2 {
    Object l(t_2 container);
}
