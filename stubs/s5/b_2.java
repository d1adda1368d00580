// Stand-in for Crashlytics BreadcrumbSource (b = registerBreadcrumbHandler).
package s5;

public interface b_2 {
    void b(u5.k_2 handler);
}
