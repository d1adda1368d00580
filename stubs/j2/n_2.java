// Stand-in for Crashlytics BinaryImage.Builder (i baseAddress, j size, k name, l uuid; b = build).
package j2;

public class n_2 {
    public final int kind;
    public Object i;
    public Object j;
    public Object k;
    public Object l;

    public n_2(int kind) {
        this.kind = kind;
    }

    public Object b() {
        return this;
    }
}
