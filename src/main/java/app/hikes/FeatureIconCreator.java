/*
 * Turns one feature Pair into a small icon view inside a row's feature layout and returns the
 * icon's new view id. Both branches take the same steps and differ only in which adapter supplies
 * the inflater and which holder type owns the layout. It runs inside a stream map, so each call
 * adds a view as a side effect.
 */
package app.hikes;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import compat.HikeResultAdapter;

import java.util.function.Function;

import org.oblarel.R;

/**
 * kind 0 serves BookmarkCursorAdapter rows; any other kind serves HikeResultAdapter rows with
 * app.hikes.ui.HikeItemViewHolder.
 */
public final class FeatureIconCreator implements Function {
    public final BaseAdapter adapter;
    public final int kind;
    public final Object viewHolder;
    public FeatureIconCreator(BaseAdapter adapter, Object viewHolder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final Object apply(Object feature) {
        int kind = this.kind;
        Object viewHolder = this.viewHolder;
        BaseAdapter adapter = this.adapter;
        switch(kind) {
            // Inflating with the parent but with attachToRoot false gives the icon the parent's
            // layout params without attaching it; it is added explicitly below.
            case 0: ImageView iconView = (ImageView) (((BookmarkCursorAdapter) adapter)).inflater.inflate(R.layout.hike_feature_small, ((HikeItemViewHolder) viewHolder).featuresLayout, false);
                iconView.setImageResource((Integer) ((Pair) feature).second);
                // generateViewId returns an id that will not clash with resource ids or earlier
                // generated ids, and the Flow needs that id to reference the icon.
                iconView.setId(View.generateViewId());
                ((HikeItemViewHolder) viewHolder).featuresLayout.addView(iconView);
                return iconView.getId();
            default: ImageView iconView2 = (ImageView) ((LayoutInflater) ((HikeResultAdapter) adapter).layoutInflater).inflate(R.layout.hike_feature_small, ((app.hikes.ui.HikeItemViewHolder) viewHolder).featuresLayout, false);
                iconView2.setImageResource((Integer) ((Pair) feature).second);
                iconView2.setId(View.generateViewId());
                ((app.hikes.ui.HikeItemViewHolder) viewHolder).featuresLayout.addView(iconView2);
                return iconView2.getId();
        }
    }

}
