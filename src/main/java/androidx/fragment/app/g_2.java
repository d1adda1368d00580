package androidx.fragment.app;

import android.view.View;

import org.oblarel.R;

/**
 * Merged view-binding holder: the kind picks the layout whose views fill fields i to m.
 */
public final class g_2 {

    public View i;
    public View j;
    public View k;
    public View l;
    public View m;

    public g_2(View root, int kind) {
        switch (kind) {
            case 9:
                // home: header image, then the location search, custom search, trip report and
                // recommender buttons
                i = root.findViewById(R.id.imgHomeHeader);
                j = root.findViewById(R.id.btnLocationSearch);
                k = root.findViewById(R.id.btnCustomSearch);
                l = root.findViewById(R.id.btnTripReport);
                m = root.findViewById(R.id.btnHikeRecommender);
                break;
            case 10:
                // map_layers: help icon, progress, content, layer rows container, help text
                i = root.findViewById(R.id.imgLayersHelp);
                j = root.findViewById(R.id.progressLayers);
                k = root.findViewById(R.id.contentLayers);
                l = root.findViewById(R.id.layersContainer);
                m = root.findViewById(R.id.txtLayersHelp);
                break;
            case 11:
                // submit_trip_report_step_two_fragment
                i = root.findViewById(R.id.containerProgressBar);
                j = root.findViewById(R.id.txtHikes);
                k = root.findViewById(R.id.recyclerViewPhotos);
                l = root.findViewById(R.id.editComments);
                m = root.findViewById(R.id.btnSubmit);
                break;
        }
    }
}
