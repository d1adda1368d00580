// Stand-in for GMS measurement's session controller (i = scion; i()/m() = thread checks).
package t3;

public class i5_2 {
    public Object i;

    public void i() {
    }

    public void m() {
    }
}
