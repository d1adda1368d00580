/*
 * Holds map state: an updates stream, a focus mode starting at MY_LOCATION, and features and
 * cameraState, both null until set. followLocation starts off.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mapbox.maps.CameraState;

import java.util.List;

public final class MapStateViewModel extends ViewModel {
    public final MutableLiveData updates = new MutableLiveData();
    public final MutableLiveData mode = new MutableLiveData(MapFocus.MY_LOCATION);
    public List features;
    public CameraState cameraState;
    public boolean followLocation = false;
}
