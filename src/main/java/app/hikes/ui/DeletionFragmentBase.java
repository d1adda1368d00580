package app.hikes.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the account deletion, map and image pager fragments; each inflates its own layout.
 */
public class DeletionFragmentBase extends Fragment {
}
