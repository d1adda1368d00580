package app.hikes.ui;

/**
 * Implemented by the activity hosting RequestAccountDeletionFragment.
 */
public interface DeletionHost {
}
