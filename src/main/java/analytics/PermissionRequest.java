package analytics;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.util.StringUtils;

import org.oblarel.R;

/**
 * Explains why the location permission is needed, then asks for it through the captured launcher.
 * Kind 0 is the only kind.
 */
public final class PermissionRequest implements Runnable {
    public final Fragment fragment;
    public final int kind;
    public final ActivityResultLauncher<String[]> launcher;

    public PermissionRequest(Fragment fragment, int kind, ActivityResultLauncher<String[]> launcher) {
        this.fragment = fragment;
        this.kind = kind;
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        new MaterialAlertDialogBuilder(fragment.requireContext())
                .setMessage(R.string.location_permission_rationale)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> launcher.launch(StringUtils.LOCATION_PERMISSIONS))
                .show();
    }
}
