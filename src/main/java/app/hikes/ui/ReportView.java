package app.hikes.ui;

import org.oblarel.data.SearchParams;

import paging.MapMarker;

/**
 * Operations a report view must support; none have default implementations.
 */
public interface ReportView {
    void cancel();

    void dismiss();

    double[] getLocation();

    boolean isReady();

    void onError(Exception exception);

    void refresh();

    void reset();

    void setMarker(MapMarker markerController);

    void showMessage(String str);

    void showPhoto(SearchParams searchParams);

    void start();
}
