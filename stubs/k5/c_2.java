// Stand-in for Firebase FirebaseABTesting (not served; no Firebase project here).
package k5;

public class c_2 {
}
