package app.hikes.ui;

import java.util.List;

import screens.TripReportFragmentBase;

/**
 * Passes result lists to a {@link TripReportFragmentBase}; unless {@code refreshOnly} is set,
 * also updates its list state afterwards.
 */
public final class ObserverWithFlag implements androidx.lifecycle.Observer {
  public final boolean refreshOnly;
  public final TripReportFragmentBase owner;

  public ObserverWithFlag(TripReportFragmentBase owner, boolean refreshOnly) {
    this.refreshOnly = refreshOnly;
    this.owner = owner;
  }

  /**
   * setResults always runs. updateListState follows only when refreshOnly is false.
   */
  @Override
  public final void onChanged(Object result) {
    List resultsList = (List) result;
    owner.setResults(resultsList);
    if (!refreshOnly) owner.updateListState();
  }
}
