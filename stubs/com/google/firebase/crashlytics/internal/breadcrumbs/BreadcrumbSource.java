// Stand-in for Crashlytics BreadcrumbSource (b = registerBreadcrumbHandler).
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbSource {
    void b(BreadcrumbHandler handler);
}
