// Stand-in for a datatransport dagger Factory (get).
package t2;

public interface b_2 {
    Object get();
}
