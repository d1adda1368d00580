// Stand-in for Firebase FirebaseABTesting (not served; no Firebase project here).
package com.google.firebase.abt;

public class FirebaseABTesting {
}
