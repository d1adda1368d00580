// Stand-in for datatransport's schedule callback (a = onSchedule(Exception)).
package o2;

public interface f_2 {
    void a(Exception e);
}
