/*
 * Collects a trip's form state: four lists, five LabeledToken choices and a date. The lists are
 * final and start empty, while the tokens and the date stay null until set.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Date;

import org.oblarel.data.LabeledToken;

public final class TripViewModel extends ViewModel {
    public final ArrayList hikes = new ArrayList();
    public final ArrayList features = new ArrayList();
    public final ArrayList companions = new ArrayList();
    public final ArrayList trailObstacles = new ArrayList();
    public LabeledToken bugs;
    public LabeledToken snowConditions;
    public LabeledToken hikeType;
    public LabeledToken roadConditions;
    public LabeledToken trailConditions;
    public Date date;
}
