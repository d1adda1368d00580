package app.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import org.oblarel.data.Itinerary;

public final class FilterState extends ViewModel {
    /**
     * Starts inactive with a zero count, enabled, and a new Itinerary.
     */
    public final ArrayList items = new ArrayList();
    public boolean active;
    public Itinerary settings = new Itinerary();
    public int count = 0;
    public boolean enabled = true;
}
