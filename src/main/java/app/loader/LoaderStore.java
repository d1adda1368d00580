/*
 * Holds loaders by integer id in a view model and tears all of them down when it is cleared.
 */
package app.loader;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Keeps the active {@link LoaderInfo} instances.
 */
public final class LoaderStore extends ViewModel {
    public static final ViewModelProvider.Factory DEFAULT_FACTORY = new ViewModelProvider.NewInstanceFactory();

    public final SparseArrayCompat loaders = new SparseArrayCompat();

    public boolean dirty = false;

    /**
     * Destroys every loader and clears the store.
     */
    @Override
    public final void onCleared() {
        SparseArrayCompat loaders = this.loaders;
        int size = loaders.size();
        for (int i = 0; i < size; i++) {
            LoaderInfo value = (LoaderInfo) loaders.valueAt(i);
            // Passing true resets each loader and notifies callbacks whose data was delivered.
            value.detachLoader(true);
        }
        int length = loaders.size();
        SparseArrayCompat slots = loaders;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            // Nulls each slot before clearing so no value stays referenced.
            slots.setValueAt(i, null);
            i++;
        }
        loaders.clear();
    }
}
