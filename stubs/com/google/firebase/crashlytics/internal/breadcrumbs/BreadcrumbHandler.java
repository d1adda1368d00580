// Stand-in for Crashlytics BreadcrumbHandler (a = core).
package com.google.firebase.crashlytics.internal.breadcrumbs;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public class BreadcrumbHandler {
    public CrashlyticsCore a;
}
