// Stand-in for androidx.core TypefaceCompatBaseImpl's StyleExtractor over FontResourcesParserCompat.FontFileResourceEntry (a private lambda).
package app.report;

import androidx.core.content.res.FontResourcesParserCompat;

import typeface.FontScorer;

public final class FontScorerImpl implements FontScorer {
    public final int kind;
    public final Object owner;

    public FontScorerImpl(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public int getWeight(Object item) {
        return ((FontResourcesParserCompat.FontFileResourceEntry) item).getWeight();
    }

    @Override
    public boolean isItalic(Object item) {
        return ((FontResourcesParserCompat.FontFileResourceEntry) item).isItalic();
    }
}
