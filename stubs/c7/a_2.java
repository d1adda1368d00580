// Stand-in for firebase-common LibraryVersion.
package c7;

public class a_2 {
}
