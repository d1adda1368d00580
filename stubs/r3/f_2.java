// Stand-in for gms IGoogleLocationManagerService (F = location update call).
package r3;

public interface f_2 {
    void F(p data);
}
