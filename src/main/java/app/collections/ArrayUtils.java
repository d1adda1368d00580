package app.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.oblarel.data.KeyValue;

/**
 * List helpers for option arrays and selections.
 */
public final class ArrayUtils {

    /** The array as a fixed-size list; a null array gives an empty list. */
    public static <T> List<T> asList(T[] items) {
        return items == null ? new ArrayList<T>() : Arrays.asList(items);
    }

    /** The array as a list of its entries. */
    public static List<KeyValue> toList(KeyValue[] items) {
        return new ArrayList<KeyValue>(asList(items));
    }

    /** The values of the entries as strings, in order (hike ids, option tokens). */
    public static List<String> toList(Collection<? extends KeyValue> items) {
        List<String> values = new ArrayList<>();
        for (KeyValue item : items) {
            values.add(String.valueOf(item.getValue()));
        }
        return values;
    }

    /** The labels of the entries, in order. */
    public static List<String> toLabels(List<? extends KeyValue> items) {
        List<String> labels = new ArrayList<>();
        for (KeyValue item : items) {
            labels.add(item.getKey());
        }
        return labels;
    }

    /** The labels of the array entries, in order. */
    public static List<String> toNames(KeyValue[] items) {
        return toLabels(asList(items));
    }

    /** The options whose flag is set, in order. */
    public static <T> List<T> selectedItems(T[] options, boolean[] checked) {
        List<T> selected = new ArrayList<>();
        if (options == null || checked == null) {
            return selected;
        }
        for (int i = 0; i < options.length; i++) {
            if (checked[i]) {
                selected.add(options[i]);
            }
        }
        return selected;
    }
}
