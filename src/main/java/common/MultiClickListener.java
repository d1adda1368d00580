package common;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.backpack.sync.HikeUtils;
import app.hikes.AdditionalUrlsAdapter;

/**
 * Click listener whose action is chosen by kind. Kind 6: a row of AdditionalUrlsAdapter, whose
 * view holder rides on the clicked view as its tag, opens its URL in the browser.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public MultiClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            default:
                AdditionalUrlsAdapter adapter = (AdditionalUrlsAdapter) owner;
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
                CharSequence url = (CharSequence) adapter.urls.get(holder.getBindingAdapterPosition());
                HikeUtils.openInBrowser(v.getContext(), Uri.parse(url.toString()));
                break;
        }
    }
}
