// Stand-in for a datatransport dagger Factory (get).
package com.google.android.datatransport.runtime.dagger.internal;

public interface Factory {
    Object get();
}
