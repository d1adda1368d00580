// Stand-in for GMS measurement's AppMeasurementService callback interface (no member is called through it).
package widget;

public interface ServiceLifecycle {
}
