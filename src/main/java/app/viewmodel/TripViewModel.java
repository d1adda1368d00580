package app.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Date;

import org.oblarel.data.LabeledToken;

public final class TripViewModel extends ViewModel {
    /**
     * Lists start empty, and the LabeledToken fields and date stay null until set.
     */
    public final ArrayList stops = new ArrayList();
    public final ArrayList routes = new ArrayList();
    public final ArrayList legs = new ArrayList();
    public final ArrayList alternatives = new ArrayList();
    public LabeledToken origin;
    public LabeledToken destination;
    public LabeledToken start;
    public LabeledToken end;
    public LabeledToken waypoint;
    public Date date;
}
