// Stand-in for Firebase Perf Timer (i = wall-clock micros, j = high-resolution micros).
package a7;

public class h_2 {
    public long i;
    public long j;
}
