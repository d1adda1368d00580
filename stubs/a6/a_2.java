// Stand-in for Crashlytics' CrashlyticsReport JSON transform holder (b = instance).
package a6;

public class a_2 {
    public static final a_2 b = new a_2();
}
