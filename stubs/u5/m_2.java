// Stand-in for Crashlytics CrashlyticsCore (d = start time, g = controller).
package u5;

public class m_2 {
    public long d;
    public j_2 g;
}
