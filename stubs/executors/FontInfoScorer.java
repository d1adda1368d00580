// Stand-in for androidx.core TypefaceCompatBaseImpl's StyleExtractor over FontsContractCompat.FontInfo (a private lambda).
package executors;

import androidx.core.provider.FontsContractCompat;

import typeface.FontScorer;

public final class FontInfoScorer implements FontScorer {
    public final Object owner;

    public FontInfoScorer(Object owner) {
        this.owner = owner;
    }

    @Override
    public int getWeight(Object item) {
        return ((FontsContractCompat.FontInfo) item).getWeight();
    }

    @Override
    public boolean isItalic(Object item) {
        return ((FontsContractCompat.FontInfo) item).isItalic();
    }
}
