// Stand-in for GMS measurement's session controller (i = main scion; i()/m() = thread checks).
package measurement;

public class SessionController {
    public Object i;

    public void i() {
    }

    public void m() {
    }
}
