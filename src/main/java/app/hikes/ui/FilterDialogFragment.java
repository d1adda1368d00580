/*
 * An empty Fragment subclass that adds nothing to the AndroidX Fragment it extends.
 */
package app.hikes.ui;

public class FilterDialogFragment extends androidx.fragment.app.Fragment {
}
