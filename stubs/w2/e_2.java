// Stand-in for datatransport SchedulerConfig.Flag.
package w2;

public enum e_2 {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING
}
