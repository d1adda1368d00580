package app.loader;

import androidx.lifecycle.v0_2;

import app.collection.IntSparseArray;
import app.factory.ViewModelFactory;

/**
 * Keeps the active {@link LoaderInfo} instances.
 */
public final class LoaderStore extends v0_2 {
    public static final ViewModelFactory DEFAULT_FACTORY = new ViewModelFactory(1);

    public final IntSparseArray loaders = new IntSparseArray();

    public boolean dirty = false;

    /**
     * Destroys every loader and clears the store.
     */
    @Override
    public final void b() {
        IntSparseArray loaders = this.loaders;
        int size = loaders.size();
        for (int i = 0; i < size; i++) {
            LoaderInfo value = (LoaderInfo) loaders.valueAt(i);
            // Detaching with retain set resets every loader and sends onLoaderReset to callbacks
            // that already received data.
            value.detachLoader(true);
        }
        // Slots up to the old size are nulled so the array no longer references the detached
        // LoaderInfo objects.
        int length = loaders.size;
        Object[] objArr = loaders.values;
        int i2 = 0;
        while (true) {
            if (i2 >= length) {
                break;
            }
            objArr[i2] = null;
            i2++;
        }
        loaders.size = 0;
        loaders.garbage = false;
    }
}
