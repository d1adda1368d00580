// Stand-in for Crashlytics BreadcrumbHandler (a = core).
package u5;

public class k_2 {
    public m_2 a;
}
