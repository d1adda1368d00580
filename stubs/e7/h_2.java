// Stand-in for Firebase Remote Config ConfigFetchHandler.
package e7;

public class h_2 {
}
