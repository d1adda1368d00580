/*
 * Looks up three views in a list header or footer layout and keeps them in final fields. Kind 1
 * fills them from the sort header, its sort button and its header text. Kind 2 and every other
 * kind fill them from the next-page loading view, its text and its error view.
 */
package app.hikes.ui;

import android.view.View;
import android.widget.TextView;

import org.oblarel.R;

/**
 * Holds a list header's or footer's views: kind 1 binds the sort header, other kinds bind the
 * next-page loading footer with its error view.
 */
public final class ListFooterHolder {
    public final View loadingView;
    public final TextView loadingText;
    public final View errorView;

    public ListFooterHolder(View viewGroup, int kind) {
        switch (kind) {
            case 1: {
                // For kind 1 the field names do not describe their contents: loadingView holds the
                // sort header, errorView holds the sort button and loadingText holds the header
                // text. findViewById returns null for an id not in the given layout, so building
                // with the wrong kind leaves null fields.
                this.loadingView = viewGroup.findViewById(R.id.sortHeader);
                this.errorView = viewGroup.findViewById(R.id.btnShowSort);
                TextView textView = (TextView) viewGroup.findViewById(R.id.txtHeader);
                this.loadingText = textView;
                break;
            }
            case 2: {
                this.loadingView = viewGroup.findViewById(R.id.loading_next_page);
                TextView textView = (TextView) viewGroup.findViewById(R.id.loading_next_page_text);
                this.loadingText = textView;
                this.errorView = viewGroup.findViewById(R.id.error_loading_next_page);
                break;
            }
            default: {
                this.loadingView = viewGroup.findViewById(R.id.loading_next_page);
                TextView textView = (TextView) viewGroup.findViewById(R.id.loading_next_page_text);
                this.loadingText = textView;
                this.errorView = viewGroup.findViewById(R.id.error_loading_next_page);
            }
        }
    }
}
