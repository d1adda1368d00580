// Stand-in for firebase-common LibraryVersion.
package com.google.firebase.platforminfo;

public class LibraryVersion {
}
