// Stand-in for FirebaseApp (c = getPersistenceKey).
package j5;

public class g_2 {
    public String c() {
        return "[DEFAULT]";
    }
}
