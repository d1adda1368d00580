// Stand-in for gms internal GmsClient (x() = getService()).
package f3;

public abstract class e_2 {
    public abstract Object x();
}
