// Stand-in for androidx.core ContentInfoCompat's private Compat interface (a getClip, e getFlags, g getWrapped, h getSource).
package l0;

import android.content.ClipData;
import android.view.ContentInfo;

public interface g_2 {
    ClipData a();

    int e();

    ContentInfo g();

    int h();
}
