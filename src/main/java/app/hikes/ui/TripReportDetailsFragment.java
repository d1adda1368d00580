/*
 * Screen for one trip report's upvotes and comments, with sharing, upvoting and posting for a
 * signed-in user. onStart reads hikeId and reportId from the arguments and uses SessionStore to
 * decide whether to show the comment form and load the profile. It then posts the report id to
 * TripReportDetailsViewModel and a comments key to CommentsViewModel, observing the results
 * through HikeDetailObserver instances. bindReport fills the views from a Commentary and makes
 * this fragment the click listener that onClick handles. The views holder is created in
 * onViewCreated and read by most methods, so they need the view to exist.
 */
package app.hikes.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.google.android.material.snackbar.Snackbar;

import app.hikes.CommentAdapter;
import app.base.LoginListener;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import app.listeners.ViewClickAction;
import app.util.StringUtils;
import app.report.DataLoadTask;
import app.report.ObjectWrapper;
import org.oblarel.bookmarks.SessionStore;
import app.backpack.sync.HikeUtils;
import org.oblarel.R;
import org.oblarel.WTAApplication;
import org.oblarel.data.Commentary;
import org.oblarel.data.TripReportDetails;
import org.oblarel.data.CommentaryHolder;
import org.oblarel.data.Upvotable;

public class TripReportDetailsFragment extends ImagePagerFragment
    implements View.OnClickListener, TextView.OnEditorActionListener {
    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_STATE = 0;

  public static final int CLASS_INIT = 0;
  public LoginListener host;
  public CommentAdapter commentsAdapter;
  public CommentaryViewHolder views;
  public app.viewmodel.TripReportDetailsViewModel reportViewModel;
  public app.viewmodel.CommentsViewModel commentsViewModel;
  public TripReportDetails reportDetails;
  /**
   * The commentary currently bound; it is null until the first one arrives, and the report actions
   * in onClick do nothing until then.
   */
  public Commentary commentaryData;
  public String hikeId;
  public String reportId;
  public String currentUserId;
  /**
   * A newer result held back while a snackbar offers to refresh.
   */
  public CommentaryHolder reportResult;
  public Snackbar snackbar;
  /**
   * True while the comment list is shown; toggleCommentary flips it.
   */
  public boolean commentsExpanded;
  /**
   * The user's vote as currently shown: bindReport sets it from the loaded commentary, each
   * thumbs-up tap flips it, and sendComment sends it.
   */
  public boolean upvoted;
  public boolean hasCachedHike;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    HikeUtils.requireImplementation(LoginListener.class, context);
    // Kept as the LoginListener that onClick uses to ask for login or registration.
    host = (LoginListener) context;
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(null);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter is made once per fragment instance, not once per view, so it outlives view
    // recreation.
    commentsAdapter = new CommentAdapter(getContext());
    // This is needed for onCreateOptionsMenu to add the share item.
    setHasOptionsMenu(true);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.trip_report_details_fragment, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    views = new CommentaryViewHolder(view);
  }

  @Override
  public final void onStart() {
    super.onStart();
    Analytics.trackScreen(getActivity(), "TripReportDetails");
    boolean hasUser = SessionStore.INSTANCE.getUserName() != null;
    boolean hasToken = SessionStore.INSTANCE.getAuthToken() != null;
    String authToken = "";
    BaseBundle args = getArguments();
    // Missing arguments fail here before either id is read.
    if (args == null) {
      throw new IllegalStateException("Arguments required");
    }
    hikeId = args.getString("hikeId_param");
    reportId = getArguments().getString("reportId_param");
    // The comment form and the profile load need both a user name and a token; if either is
    // missing, the form is hidden and the default avatar is shown.
    if (!hasUser) {
      showCommentForm(false);
      views.authorImage.setImageResource(R.drawable.trip_report_avatar);
    } else {
      if (!hasToken) {
        showCommentForm(false);
        views.authorImage.setImageResource(R.drawable.trip_report_avatar);
      } else {
        authToken = SessionStore.INSTANCE.getAuthToken();
        showCommentForm(true);
        // The profile is loaded on the repository's executor and delivered through userData to a
        // HikeDetailObserver created with 1.
        ObjectWrapper repository =
            ((app.viewmodel.AccountViewModel) new ViewModelProvider((ViewModelStoreOwner) this)
                .get(app.viewmodel.AccountViewModel.class)).profileRepo;
        MutableLiveData userData = new MutableLiveData();
        ((Executor) repository.target).execute(new DataLoadTask(authToken, userData, 1));
        userData.observe(getViewLifecycleOwner(), new HikeDetailObserver(this, 1));
        // Records that a token was found; together with authToken it decides below whether
        // comments load with the token.
        hasCachedHike = true;
      }
    }
    reportViewModel =
        (app.viewmodel.TripReportDetailsViewModel) new ViewModelProvider((ViewModelStoreOwner) this)
            .get(app.viewmodel.TripReportDetailsViewModel.class);
    reportViewModel.results.observe(getViewLifecycleOwner(), new HikeDetailObserver(this, 0));
    reportViewModel.queries.setValue(reportId);
    // These two containers are found by id through getView, while crossfadeContent below works on
    // the holder's containers.
    getView().findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
    getView().findViewById(R.id.content_container).setVisibility(View.GONE);

    commentsViewModel =
        (app.viewmodel.CommentsViewModel) new ViewModelProvider((ViewModelStoreOwner) this)
            .get(app.viewmodel.CommentsViewModel.class);

    crossfadeContent(false, false);
    if (reportId != null) {
      // Comments load with the token only when one was found and it is non-empty. A signed-in user
      // gets CommentsKey(reportId, token) and anyone else gets CommentsKey(reportId). Nothing is
      // requested when reportId is null.
      if ((!hasCachedHike || commentsViewModel == null) || authToken.length() <= 0) {
        if (commentsViewModel != null) {
          commentsViewModel.loadRequests.setValue(new app.viewmodel.CommentsKey(reportId));
        }
      } else {
        commentsViewModel.loadRequests.setValue(new app.viewmodel.CommentsKey(reportId, authToken));
      }
    }
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.sharable_fragment, menu);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.menu_share) {
      TripReportDetails details = reportDetails;
      // Sharing needs the loaded report details; without them the item is left unhandled and false
      // is returned.
      if (details != null) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(524288);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, details.getTitle());
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            getString(R.string.trip_report_details_share_text, details.getTitle(), details.getFullReportUrl()));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.trip_report_details_share_chooser_title)));
        Analytics.logEvent(AnalyticsEvent.TRIP_DETAILS, 17, reportDetails.getTitle());
        return true;
      }
    }
    return false;
  }

  /**
   * A result without commentary shows the error view. The first commentary, or one whose url
   * equals reportId, is bound at once. Any other later result is held in reportResult and offered
   * through a snackbar whose refresh action is a ViewClickAction bound to this fragment.
   */
  public final void onReportLoaded(CommentaryHolder result) {
    Commentary detail = result.commentary;
    if (detail == null) {
      showError(null);
      return;
    }
    if (commentaryData == null || detail.url.equals(reportId)) {
      commentaryData = detail;
      bindReport(detail);
      return;
    }
    reportResult = result;
    View rootView = getView();
    // With no view, the new result is still kept in reportResult, but no snackbar is shown.
    if (rootView != null) {
      Snackbar bar = Snackbar.make(rootView, R.string.update_results,
          -2);
      bar.setAction(R.string.refresh, new ViewClickAction(8, this));
      snackbar = bar;
      bar.show();
    }
  }

  /**
   * reportDetails must be non-null here, because its author is compared with currentUserId. On the
   * author's own report, the thumbs-up cell is disabled if it has votes, or hidden along with its
   * divider if it has none. For others, the icon is selected only when there are votes and the
   * user's vote is among them.
   */
  public final void bindReport(Commentary commentary) {
    int upvoteCount = commentary.getUpvotes();
    boolean isUpvoted = commentary.isUpvoted();
    upvoted = isUpvoted;
    views.thumbsUpCell.setOnClickListener(this);
    if (Objects.equals(currentUserId, reportDetails.getAuthor())) {
      if (upvoteCount > 0) {
        views.thumbsUpCell.setEnabled(false);
      } else {
        views.thumbsUpCell.setVisibility(View.GONE);
        views.rootView.findViewById(R.id.thumbs_up_cell_divider).setVisibility(View.GONE);
      }
    } else if (upvoteCount > 0) {
      if (isUpvoted) {
        views.thumbsUpIcon.setImageResource(R.drawable.thumbs_up_selected);
      } else {
        views.thumbsUpIcon.setImageResource(R.drawable.thumbs_up_unselected);
      }
    } else {
      views.thumbsUpIcon.setImageResource(R.drawable.thumbs_up_unselected);
    }
    views.thumbsUpComment.setText(upvoteText(upvoteCount, isUpvoted));
    int commentsCount = commentary.getCommentCount();
    // The text is hard-coded English, singular only for exactly one, so 0 shows "0 comments".
    if (commentsCount == 1) {
      views.commentNumber.setText("1 comment");
    } else {
      views.commentNumber.setText(commentsCount + " comments");
    }
    views.expandMoreButton.setOnClickListener(this);
    // Set to true so that toggleCommentary just below flips it to false, leaving comments
    // collapsed after each bind.
    commentsExpanded = true;
    toggleCommentary();
    views.commentBody.setOnEditorActionListener(this);
    views.sendButton.setOnClickListener(this);
    List comments = commentary.getComments();
    int loadedCount = comments != null ? comments.size() : 0;
    if (loadedCount > 0) {
      views.commentList.removeAllViews();
      commentsAdapter.setComments(comments);
      // Only the last three comments are shown inline. For example, 7 loaded comments shows
      // indices 4 to 6, and the see-older link appears because 7 is more than 3.
      final int start = Math.max(0, loadedCount - 3);
      for (int i = start; i < loadedCount; i++) {
        View view = commentsAdapter.getView(i, null, views.commentList);
        views.commentList.addView(view);
      }
      if (loadedCount > 3) {
        views.seeOlderText.setOnClickListener(this);
        views.seeOlderText.setVisibility(View.VISIBLE);
      } else {
        views.seeOlderText.setVisibility(View.GONE);
      }
      views.emptyText.setVisibility(View.GONE);
    } else {
      views.seeOlderText.setVisibility(View.GONE);
      views.emptyText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Chooses the summary string from the total count and whether the user voted. When the user
   * voted, the others are count minus one: 3 gives the you-and-others text with a plural for 2,
   * and 1 gives the you-only text. When the user did not vote, all count are others, and 0 gives
   * the no-votes text.
   */
  public final String upvoteText(int upvoteCount, boolean isUpvoted) {
    if (upvoteCount > 0) {
      if (isUpvoted) {
        int otherCount = upvoteCount - 1;
        if (otherCount > 0) {
          String otherWording =
              getResources()
                  .getQuantityString(
                      R.plurals.trip_report_upvote_other_hikers_count, otherCount, otherCount);
          return getString(R.string.trip_report_upvote_text_you_and_others, otherWording);
        } else {
          return getString(R.string.trip_report_upvote_text_you_only);
        }
      } else {
        String otherWording =
            getResources().getQuantityString(R.plurals.trip_report_upvote_hikers_count, upvoteCount,
                upvoteCount);
        return getString(R.string.trip_report_upvote_text_others_only, otherWording);
      }
    } else {
      return getString(R.string.trip_report_upvote_text_no_votes);
    }
  }

  @Override
  public final void onClick(View button) {
    CommentaryViewHolder views = this.views;
    if (views == null) {
      return;
    }
    if (button == views.thumbsUpCell) {
      boolean hasUser = SessionStore.INSTANCE.getUserName() != null;
      boolean hasToken = SessionStore.INSTANCE.getAuthToken() != null;
      // Without a user name, the host offers login or registration; with a name but no token, it
      // asks only for login.
      if (!hasUser) {
        String label = getString(R.string.commentary_login_or_register_title);
        host.showLoginOrRegister("commentary", getActivity().getTitle(), label);
      } else if (!hasToken) {
        host.showLogin();
      } else {
        if (commentaryData == null) {
          return;
        }
        // The flag is flipped before sending, so the request carries the new state. The count
        // shown is the loaded count without the user's loaded vote, plus one when now upvoted.
        upvoted = !upvoted;
        sendComment();
        // For example, if 4 votes were loaded without the user's, upvoting shows 5. If the user's
        // vote was among 4 loaded votes, removing it shows 3 and upvoting again shows 4.
        int upvotes = commentaryData.getUpvotes();
        if (upvoted) {
          upvotes += commentaryData.isUpvoted() ? 0 : 1;
          views.thumbsUpIcon.setImageResource(R.drawable.thumbs_up_selected);
          Analytics.logEvent(AnalyticsEvent.COMMENTARY, 56, reportId);
        } else {
          upvotes -= commentaryData.isUpvoted() ? 1 : 0;
          views.thumbsUpIcon.setImageResource(R.drawable.thumbs_up_unselected);
          Analytics.logEvent(AnalyticsEvent.COMMENTARY, 57, reportId);
        }
        views.thumbsUpComment.setText(upvoteText(upvotes, upvoted));
      }
    } else if (button == views.expandMoreButton) {
      if (commentaryData == null) {
        return;
      }
      toggleCommentary();
      // The event code reflects the state after the toggle.
      Analytics.logEvent(AnalyticsEvent.COMMENTARY, commentsExpanded ? 58 : 59, reportId);
    } else if (button == views.seeOlderText) {
      Commentary commentData = commentaryData;
      if (commentData == null) {
        return;
      }
      CommentsListFragment commentsFragment = new CommentsListFragment();
      Bundle args = new Bundle();
      // The whole Commentary goes to the list screen as a Parcelable argument under this key.
      args.putParcelable("commentsId_param", commentData);
      commentsFragment.setArguments(args);
      StringUtils.showFragment(getParentFragmentManager(), commentsFragment);
    } else if (button == views.sendButton) {
      if (commentaryData == null) {
        return;
      }
      sendComment();
      // The send button stays disabled until toggleCommentary enables it again when comments are
      // expanded.
      views.sendButton.setEnabled(false);
      views.commentBody.setText("");
      Analytics.logEvent(AnalyticsEvent.COMMENTARY, 55, reportId);
    }
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // These are the same steps as the send button, without its commentaryData check. Returning
    // false means the event is not consumed.
    if (actionId == EditorInfo.IME_ACTION_SEND) {
      sendComment();
      views.sendButton.setEnabled(false);
      views.commentBody.setText("");
      Analytics.logEvent(AnalyticsEvent.COMMENTARY, 55, reportId);
    }
    return false;
  }

  public final void showError(Exception e) {
    // The message is built from the application instance before the views check, so it does not
    // depend on this fragment being attached.
    String errorMsg =
        HikeUtils.errorMessage(WTAApplication.instance, e);
    CommentaryViewHolder views = this.views;
    if (views == null) {
      return;
    }
    // The error text view is looked up once and cached in the holder; if the layout has no such
    // view, nothing is shown.
    if (views.statusText == null) {
      views.statusText =
          (TextView) views.rootView.findViewById(R.id.commentary_errorText);
    }
    if (views.statusText == null) {
      return;
    }
    if (views.statusText == null) {
      views.statusText =
          (TextView) views.rootView.findViewById(R.id.commentary_errorText);
    }
    views.statusText.setText(errorMsg);
    // The error fades in while progress and content fade out and are hidden.
    Animation errorInAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
    views.errorContainer.startAnimation(errorInAnim);
    views.errorContainer.setVisibility(View.VISIBLE);
    Animation progressOutAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
    views.progressContainer.startAnimation(progressOutAnim);
    Animation contentOutAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
    views.commentaryContainer.startAnimation(contentOutAnim);
    views.commentaryContainer.setVisibility(View.GONE);
    views.progressContainer.setVisibility(View.GONE);
  }

  /**
   * Shows the author comment container only when visible is true, and hides it otherwise.
   */
  public final void showCommentForm(boolean visible) {
    if (visible) {
      views.authorCommentContainer.setVisibility(View.VISIBLE);
    } else {
      views.authorCommentContainer.setVisibility(View.GONE);
    }
  }

  /**
   * showContent true shows content, and false shows progress. Without animation, running
   * animations are cleared so the switch is immediate.
   */
  public final void crossfadeContent(boolean showContent, boolean animate) {
    if (animate) {
      if (showContent) {
        Animation progressOutAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        views.progressContainer.startAnimation(progressOutAnim);
        Animation contentInAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        views.commentaryContainer.startAnimation(contentInAnim);
      } else {
        Animation progressInAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        views.progressContainer.startAnimation(progressInAnim);
        Animation contentOutAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        views.commentaryContainer.startAnimation(contentOutAnim);
      }
    } else {
      views.progressContainer.clearAnimation();
      views.commentaryContainer.clearAnimation();
    }
    // Visibility is set in both modes, so the end state is the same with or without animation.
    if (showContent) {
      views.progressContainer.setVisibility(View.GONE);
      views.commentaryContainer.setVisibility(View.VISIBLE);
    } else {
      views.progressContainer.setVisibility(View.VISIBLE);
      views.commentaryContainer.setVisibility(View.GONE);
    }
  }

  public final void toggleCommentary() {
    // Expanding also enables the send button again, after a send has disabled it.
    commentsExpanded = !commentsExpanded;
    if (commentsExpanded) {
      views.commentsContainer.setVisibility(View.VISIBLE);
      views.sendButton.setEnabled(true);
      FragmentActivity activity = getActivity();
      Object lock = x.f_2.a;
      Drawable halfOpenIcon = ContextCompat.getDrawable(activity, R.drawable.commentary_expand_less);
      views.expandMoreButton.setIcon(halfOpenIcon);
    } else {
      FragmentActivity activity = getActivity();
      Object lock = x.f_2.a;
      Drawable halfOpenIcon = ContextCompat.getDrawable(activity, R.drawable.commentary_expand_more);
      views.expandMoreButton.setIcon(halfOpenIcon);
      views.commentsContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Text and upvote state always travel together in one request. commentsViewModel must be set, as
   * onStart does.
   */
  public final void sendComment() {
    // Text and vote go together, so a thumbs-up tap also sends the current comment box text, with
    // the title cleared.
    Upvotable data = new Upvotable();
    data.setId(reportId);
    data.setText(views.commentBody.getText().toString());
    data.clearTitle();
    data.setUpvoted(upvoted);
    String authToken = SessionStore.INSTANCE.getAuthToken();
    // A new CommentRequest is posted on each call. setValue must run on the main thread, as it
    // does from the click and editor callbacks that call this.
    commentsViewModel.updateRequests.setValue(new app.viewmodel.CommentRequest(data, authToken));
  }
}
