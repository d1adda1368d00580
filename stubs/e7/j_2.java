// Stand-in for Firebase Remote Config ConfigRealtimeHandler.
package e7;

public class j_2 {
}
