// Stand-in for firebase-common DefaultHeartBeatController.
package j6;

import android.content.Context;

import java.util.Set;

public class d_2 {
    public d_2(Context context, String persistenceKey, Set consumers, com.google.firebase.inject.Provider userAgentProvider) {
    }
}
