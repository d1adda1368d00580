// Stand-in for Firebase Remote Config ConfigFetchHandler.FetchResponse.
package e7;

public class g_2 {
}
