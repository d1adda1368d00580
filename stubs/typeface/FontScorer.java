// Stand-in for androidx.core TypefaceCompatBaseImpl.StyleExtractor (private interface): weight and italic flag of a font entry.
package typeface;

public interface FontScorer {
    int getWeight(Object item);

    boolean isItalic(Object item);
}
