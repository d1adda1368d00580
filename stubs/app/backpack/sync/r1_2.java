// Stand-in for Crashlytics CrashlyticsReport (Firebase Crashlytics not served).
package app.backpack.sync;

public abstract class r1_2 {
}
