package app.hikes;

import android.content.Context;

import com.squareup.picasso.Picasso;

import app.network.CallbackAdapter;

/**
 * Warms the app's Picasso cache so stored backpack hikes show their images offline.
 */
public final class ImageCache {
    private ImageCache() {
    }

    public static void prefetch(Context context, String url) {
        ((Picasso) CallbackAdapter.getInstance(context).data).load(url).fetch();
    }
}
