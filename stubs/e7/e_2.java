// Stand-in for Firebase Remote Config ConfigCacheClient (holds the last ConfigContainer).
package e7;

public class e_2 {
    public f_2 container;
}
