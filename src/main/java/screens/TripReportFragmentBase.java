package screens;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.List;

import app.backpack.sync.HikeUtils;
import app.hikes.TripListEntry;
import app.hikes.TripReportAdapter;
import app.tasks.TaskRunnable;
import app.viewmodel.FilterState;
import executors.AppExecutors;
import org.oblarel.R;
import org.oblarel.TripReportDetailActivity;
import org.oblarel.data.TripReportSummary;
import result.Resource;

/**
 * List of trip report summaries loaded from the TripReports2 listing. Subclasses give the layout
 * (a ListView with id android:id/list, an android:id/empty text, R.id.progressContainer and
 * R.id.listContainer), the hike id of the reports (null for all hikes) and whether the filter of
 * listViewModel applies.
 */
public abstract class TripReportFragmentBase extends ListFragment {

  /** Loaded reports and the filter, kept across configuration changes. */
  public FilterState listViewModel;

  public TripReportAdapter adapter;

  /** Set while a load is running. */
  public boolean isLoading;

  /** Set by the filter panel when the filter changed. */
  public boolean filterChanged;

  /** Callbacks of the loader that fetches the reports; restart it to reload. */
  public final LoaderManager.LoaderCallbacks<Resource> reloadRequest =
      new LoaderManager.LoaderCallbacks<Resource>() {
        @Override
        public Loader<Resource> onCreateLoader(int id, Bundle args) {
          return new ReportListLoader(requireContext(),
              new Pair<>(getRequestKey(), isQueryFixed() ? null : listViewModel.settings));
        }

        @Override
        public void onLoadFinished(Loader<Resource> loader, Resource response) {
          isLoading = false;
          filterChanged = false;
          if (response.error != null) {
            onLoadFailed(response.error);
          } else {
            onLoaded(response);
          }
        }

        @Override
        public void onLoaderReset(Loader<Resource> loader) {
        }
      };

  /** Hike id whose reports are listed, or null for the newest reports of all hikes. */
  public abstract String getRequestKey();

  public abstract int getLayoutResId();

  /** True when the list ignores the filter of listViewModel. */
  public abstract boolean isQueryFixed();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(getLayoutResId(), container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    listViewModel = new ViewModelProvider(this).get(FilterState.class);
    adapter = new TripReportAdapter(requireActivity());
    setListAdapter(adapter);
    if (listViewModel.items.isEmpty()) {
      isLoading = true;
      setListShown(false, false);
      LoaderManager.getInstance(this).initLoader(0, null, reloadRequest);
    } else {
      setResults(listViewModel.items);
      updateListState();
    }
  }

  @Override
  public void onDestroyView() {
    adapter = null;
    super.onDestroyView();
  }

  @Override
  public void onListItemClick(ListView listView, View view, int position, long id) {
    TripListEntry entry = adapter.getItem(position);
    if (entry != null && entry.trip != null) {
      startActivity(TripReportDetailActivity.createIntent(requireContext(), getRequestKey(),
          entry.trip.getUid()));
    }
  }

  public void onLoaded(Resource response) {
    List reports = (List) response.data;
    listViewModel.items.clear();
    if (reports != null) {
      listViewModel.items.addAll(reports);
    }
    if (getView() == null) {
      return;
    }
    setResults(listViewModel.items);
    updateListState();
  }

  public void onLoadFailed(Exception error) {
    if (getView() == null) {
      return;
    }
    resetList();
    ((TextView) getView().findViewById(android.R.id.empty))
        .setText(HikeUtils.errorMessage(requireContext(), error));
    updateListState();
  }

  /** Shows the given reports, with a date header before each new date. */
  public final void setResults(List<TripReportSummary> reports) {
    adapter.clear();
    adapter.addAll(TripListEntry.buildEntries(requireContext(), reports, true));
  }

  public final void updateListState() {
    setListShown(true, isResumed());
  }

  /** Empties the list and the loaded reports. */
  public final void resetList() {
    listViewModel.items.clear();
    if (adapter != null) {
      adapter.clear();
    }
  }

  public final void clearResults() {
    resetList();
  }

  /** Shows the list, or the progress view while loading. */
  public final void setListShown(boolean shown, boolean animate) {
    View root = getView();
    if (root == null) {
      return;
    }
    View progress = root.findViewById(R.id.progressContainer);
    View list = root.findViewById(R.id.listContainer);
    if (animate) {
      progress.startAnimation(android.view.animation.AnimationUtils.loadAnimation(
          requireContext(), shown ? android.R.anim.fade_out : android.R.anim.fade_in));
      list.startAnimation(android.view.animation.AnimationUtils.loadAnimation(
          requireContext(), shown ? android.R.anim.fade_in : android.R.anim.fade_out));
    }
    progress.setVisibility(shown ? View.GONE : View.VISIBLE);
    list.setVisibility(shown ? View.VISIBLE : View.GONE);
  }

  /** Runs the listing task (TaskRunnable kind 24) and delivers its Resource. */
  public static final class ReportListLoader extends Loader<Resource> implements Observer<Resource> {
    public final Pair query;
    public final MutableLiveData<Resource> result = new MutableLiveData<>();

    public ReportListLoader(Context context, Pair query) {
      super(context);
      this.query = query;
    }

    @Override
    protected void onStartLoading() {
      if (result.getValue() != null) {
        deliverResult(result.getValue());
      } else {
        forceLoad();
      }
    }

    @Override
    protected void onForceLoad() {
      result.observeForever(this);
      AppExecutors.getInstance().executor.execute(new TaskRunnable(query, 24, result));
    }

    @Override
    protected void onReset() {
      result.removeObserver(this);
    }

    @Override
    public void onChanged(Resource resource) {
      result.removeObserver(this);
      deliverResult(resource);
    }
  }
}
