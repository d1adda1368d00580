/*
 * Shows two texts from the fragment arguments: subtitle goes in the header and description goes in
 * the message, where links can be tapped.
 */
package app.hikes.ui;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows a header and a link-enabled message, both taken from the fragment arguments.
 */
public class HikeDetailsTextFragment extends FilterDialogFragment {

    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(org.oblarel.R.layout.hike_details_text_fragment, container, false);
    }

    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle. A missing key gives null, and setText then shows empty text.
        CharSequence subtitle = getArguments().getCharSequence("subtitle");
        CharSequence description = getArguments().getCharSequence("description");
        TextView headerView = (TextView) view.findViewById(org.oblarel.R.id.txtHeader);
        headerView.setText(subtitle);
        TextView messageView = (TextView) view.findViewById(org.oblarel.R.id.txtMessage);
        // The movement method only makes link spans in description clickable; a plain string has
        // no spans, so nothing in it reacts to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(description);
    }
}
