package app.hikes.ui;

import java.util.List;

/**
 * Passes result lists to a {@link ResultListFragment}; unless {@code refreshOnly} is set,
 * also updates its list state afterwards.
 */
public final class ObserverWithFlag implements androidx.lifecycle.f0_2 {
  public final boolean refreshOnly;
  public final ResultListFragment owner;

  public ObserverWithFlag(ResultListFragment owner_, boolean refreshOnly_) {
    refreshOnly = refreshOnly_;
    owner = owner_;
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
