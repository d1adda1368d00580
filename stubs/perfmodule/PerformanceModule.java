// Stand-in for Firebase Performance's internal FirebasePerformanceModule (not served): holds the provided component.
package perfmodule;

import perf.PerfComponent;

public class PerformanceModule {
    public PerfComponent component;
}
