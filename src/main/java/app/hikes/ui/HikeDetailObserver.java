/*
 * Drives the trip report detail screen from LiveData updates through one observer class whose
 * mode, fixed at construction, picks the branch onChanged runs. Mode 0 takes the loaded report,
 * fills the header, condition, highlight and link views of the fragment, swaps the progress view
 * for the content, then registers mode 2 and mode 3 observers on the comments view model; a failed
 * load shows the error container instead. Mode 1 handles the current user's profile, and modes 2
 * and above hand comment data to the fragment or show an error. The class also serves as the image
 * click listener given to showImages, opening a slide show at the tapped photo.
 */
package app.hikes.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.hikes.AdditionalUrlsAdapter;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.divider.MaterialDividerItemDecoration;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import util.DateFormatter;
import app.errors.ReportSubmitException;
import listeners.ClickListener;
import result.Resource;
import org.oblarel.ImageSlideShowActivity;
import org.oblarel.R;
import org.oblarel.WTAApplication;
import org.oblarel.data.TripReportDetails;
import org.oblarel.data.CommentaryHolder;
import org.oblarel.data.ProfileResponse;
import org.oblarel.bookmarks.SessionStore;
import app.util.StringUtils;
import app.backpack.sync.HikeUtils;

/**
 * Holds only a mode and the owning fragment; every branch reads and writes the fragment's views
 * and fields directly, and the mode 0 success path calls getView() with no null check, so it
 * expects the fragment view to exist when notified.
 */
public final class HikeDetailObserver
		implements Observer, ImageClickListener {

	/**
	 * Selects the onChanged branch: 0 report details, 1 profile, 2 comments loaded, and any other
	 * value the default branch (3 is passed for comment updates); the instance built with 4 is
	 * handed to showImages as an image click listener.
	 */
	public final int mode;
	public final TripReportDetailsFragment fragment;

	@Override
	public final void onChanged(Object value) {
		// Used as the error whenever the resource itself is null, so errorMessage and showError
		// then receive null.
		Exception noError = null;

		final TripReportDetailsFragment fragment = this.fragment;
		switch (this.mode) {
			case 0 -> {
				Resource resource = (Resource) value;
				// Success needs a non-null resource with data and no error; anything else, a null
				// resource included, falls through to the error display after this block.
				if (resource != null && resource.data != null && resource.error == null) {
					TripReportDetails report = (TripReportDetails) resource.data;
					// Stored on the fragment so the related hikes listener and later callbacks can
					// read the report being shown.
					fragment.reportDetails = report;
					TextView searchRelatedHikes = (TextView) fragment.getView().findViewById(R.id.btnSearchRelatedHikes);
					boolean hasHikeId = !StringUtils.isNullOrEmpty(fragment.hikeId);
					int relatedHikeSize = report.getHikeIds() != null ? report.getHikeIds().size() : 0;
					boolean hasRelatedHikes = relatedHikeSize > 1;
					boolean singleHike = relatedHikeSize == 1;
					// The button is hidden only when the screen was opened for a hike id and the
					// report lists at most one hike; with a hike id and 1 listed hike it is GONE,
					// with no hike id and 0 listed hikes it stays VISIBLE.
					searchRelatedHikes.setVisibility(hasHikeId && relatedHikeSize <= 1 ? View.GONE : View.VISIBLE);
					// Singular label for exactly one related hike, plural for zero or several.
					if (singleHike) {
						searchRelatedHikes.setText(R.string.trip_report_details_show_hike);
					} else {
						searchRelatedHikes.setText(R.string.trip_report_details_show_hikes);
					}
					searchRelatedHikes.setOnClickListener(new HikeOpenClickListener(fragment, report, singleHike, hasRelatedHikes));
					// A fresh mode 4 instance goes along as the click listener, so a tap on a
					// photo reaches onImageClick.
					fragment.showImages(report.getPhotos(), new HikeDetailObserver(fragment, 4));
					TextView txtDate = (TextView) fragment.getView().findViewById(R.id.txtDate);
					String rawDate = report.getDate();
					// Report dates are parsed as month-day-year in the US locale; a ParseException
					// leaves dval null.
					DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
					Date dval = null;
					try {
						dval = dateFormat.parse(rawDate);
					} catch (ParseException ignored) {
						// the unformatted date is shown instead
					}
					// The raw string is kept when parsing failed, so a date in another format is
					// still shown as received.
					String formatDate = report.getDate();
					if (dval != null) {
						formatDate = DateFormatter.formatDate(dval);
					} else {
						String[] formats = DateFormatter.formats;
					}
					txtDate.setText(formatDate);
					((TextView) fragment.getView().findViewById(R.id.txtTitle)).setText(report.getTitle());
					((TextView) fragment.getView().findViewById(R.id.txtAuthor)).setText(report.getAuthor());
					ImageView imgAuthor = (ImageView) fragment.getView().findViewById(R.id.imgAuthor);
					String portraitUrl = report.getAuthorPortraitUrl();
					// Picasso loads the portrait asynchronously, resized to author_image_size on
					// both sides and center-cropped; the loading drawable shows meanwhile and the
					// default avatar on failure, and noFade skips the fade-in.
					if (!StringUtils.isNullOrEmpty(portraitUrl)) {
						RequestCreator request = Picasso.get().load(portraitUrl);
						request.resizeDimen(R.dimen.author_image_size, R.dimen.author_image_size);
						request.centerCrop();
						request.placeholder(R.drawable.loading_list);
						request.error(R.drawable.trip_report_avatar);
						request.noFade();
						request.into(imgAuthor);
					} else {
						imgAuthor.setImageResource(R.drawable.trip_report_avatar);
					}
					((TextView) fragment.getView().findViewById(R.id.txtHikeTypeDesc)).setText(R.string.trip_report_details_type_of_hike);
					TextView txtHikeType = (TextView) fragment.getView().findViewById(R.id.txtHikeType);
					Context hikeTypeContext = fragment.getActivity();
					String hikeType = report.getHikeType();
					// Each condition field maps a known slug, compared ignoring case, to a
					// localized string; null becomes empty text and an unknown slug is shown as
					// received. Road, bugs and snow below follow the same pattern.
					if (hikeType == null) {
						hikeType = "";
					} else if (hikeType.equalsIgnoreCase("day-hike")) {
						hikeType = hikeTypeContext.getString(R.string.hike_type_day_hike);
					} else if (hikeType.equalsIgnoreCase("overnight")) {
						hikeType = hikeTypeContext.getString(R.string.hike_type_overnight);
					} else if (hikeType.equalsIgnoreCase("multi-night-backpack")) {
						hikeType = hikeTypeContext.getString(R.string.hike_type_multi_night_backpack);
					} else if (hikeType.equalsIgnoreCase("snowshoe-xc-ski")) {
						hikeType = hikeTypeContext.getString(R.string.hike_type_snowshoe_xc_ski);
					}
					txtHikeType.setText(hikeType);
					((TextView) fragment.getView().findViewById(R.id.txtRoadDesc)).setText(R.string.trip_report_details_road);
					TextView txtRoad = (TextView) fragment.getView().findViewById(R.id.txtRoad);
					Context roadContext = fragment.getActivity();
					String road = report.getRoadConditions();
					if (road == null) {
						road = "";
					} else if (road.equalsIgnoreCase("road-suitable-for-all-vehicles")) {
						road = roadContext.getString(R.string.road_conditions_road_suitable_for_all_vehicles);
					} else if (road.equalsIgnoreCase("road-rough-but-passable")) {
						road = roadContext.getString(R.string.road_conditions_road_rough_but_passable);
					} else if (road.equalsIgnoreCase("road-recommended-for-high-clearance-only")) {
						road = roadContext.getString(R.string.road_conditions_road_recommended_for_high_clearance_only);
					} else if (road.equalsIgnoreCase("snow-and-ice-on-road")) {
						road = roadContext.getString(R.string.road_conditions_snow_and_ice_on_road);
					} else if (road.equalsIgnoreCase("road-impassable-closed")) {
						road = roadContext.getString(R.string.road_conditions_impassable_closed);
					}
					txtRoad.setText(road);
					((TextView) fragment.getView().findViewById(R.id.txtBugsDesc)).setText(R.string.trip_report_details_bugs);
					TextView txtBugs = (TextView) fragment.getView().findViewById(R.id.txtBugs);
					Context bugsContext = fragment.getActivity();
					String bugs = report.getBugStatus();
					if (bugs == null) {
						bugs = "";
					} else if (bugs.equalsIgnoreCase("no-bugs")) {
						bugs = bugsContext.getString(R.string.bugs_no_bugs);
					} else if (bugs.equalsIgnoreCase("bugs-were-not-too-bad")) {
						bugs = bugsContext.getString(R.string.bugs_no_not_too_bad);
					} else if (bugs.equalsIgnoreCase("bugs-were-an-annoyance")) {
						bugs = bugsContext.getString(R.string.bugs_were_an_annoyance);
					} else if (bugs.equalsIgnoreCase("bugs-were-terrible")) {
						bugs = bugsContext.getString(R.string.bugs_were_terrible);
					}
					txtBugs.setText(bugs);
					((TextView) fragment.getView().findViewById(R.id.txtSnowDesc)).setText(R.string.trip_report_details_snow);
					TextView txtSnow = (TextView) fragment.getView().findViewById(R.id.txtSnow);
					Context snowContext = fragment.getActivity();
					String snow = report.getSnowConditions();
					if (snow == null) {
						snow = "";
					} else if (snow.equalsIgnoreCase("snow-free")) {
						snow = snowContext.getString(R.string.snow_conditions_snow_free);
					} else if (snow.equalsIgnoreCase("intermittent-snow-not-hard-to-cross")) {
						snow = snowContext.getString(R.string.snow_conditions_intermittent);
					} else if (snow.equalsIgnoreCase("snowfields-to-cross-could-be-difficult")) {
						snow = snowContext.getString(R.string.snow_conditions_snowfields_to_cross_could_be_difficult);
					} else if (snow.equalsIgnoreCase("trail-snow-covered-at-times-gear-and-expertise-recommended")) {
						snow = snowContext.getString(R.string.snow_conditions_trail_covered_at_times);
					} else if (snow.equalsIgnoreCase("avalanche-danger")) {
						snow = snowContext.getString(R.string.snow_conditions_avalanche_danger);
					}
					txtSnow.setText(snow);
					((TextView) fragment.getView().findViewById(R.id.txtTrailDesc)).setText(R.string.trip_report_details_trail);
					// The obstacles view is written only when the report has obstacles; otherwise
					// it keeps its current text.
					if (!HikeUtils.isNullOrEmpty(report.getTrailObstacles())) {
						TextView txtTrailObstacles = (TextView) fragment.getView().findViewById(R.id.txtTrailObstacles);
						Context obstacleContext = fragment.getActivity();
						List obstacles = report.getTrailObstacles();
						String obstacleText;
						if (HikeUtils.isNullOrEmpty(obstacles)) {
							obstacleText = "";
						} else {
							StringBuilder obstacleLines = new StringBuilder();
							// Each entry is mapped like the condition slugs and becomes one line;
							// a null entry yields an empty line.
							for (String obstacle : (List<String>) obstacles) {
								if (obstacle == null) {
									obstacle = "";
								} else if (obstacle.equalsIgnoreCase("trees-down-across-trail")) {
									obstacle = obstacleContext.getString(R.string.trail_obstacles_trees_down_across_trails);
								} else if (obstacle.equalsIgnoreCase("difficult-stream-crossing-s")) {
									obstacle = obstacleContext.getString(R.string.trail_obstacles_difficult_stream_crossings);
								} else if (obstacle.equalsIgnoreCase("bridge-out")) {
									obstacle = obstacleContext.getString(R.string.trail_obstacles_bridge_out);
								} else if (obstacle.equalsIgnoreCase("muddy-or-wet-trail")) {
									obstacle = obstacleContext.getString(R.string.trail_obstacles_muddy_or_wet_trail);
								} else if (obstacle.equalsIgnoreCase("mud-rock-slide-or-washout")) {
									obstacle = obstacleContext.getString(R.string.trail_obstacles_mud_rock_slide_or_washout);
								} else if (obstacle.equalsIgnoreCase("overgrown-in-places")) {
									obstacle = obstacleContext.getString(R.string.trail_obstacles_over_grown_in_places);
								}
								obstacleLines.append(obstacle);
								// Every entry, the last included, is followed by a newline, so two
								// entries build "A\nB\n", which the trim turns into "A\nB"; the
								// list is non-empty here, so the builder holds at least one
								// character.
								obstacleLines.append("\n");
							}
							// drop the trailing line break
							obstacleText = obstacleLines.substring(0, obstacleLines.length() - 1);
						}
						txtTrailObstacles.setText(obstacleText);
					}
					TextView txtTrailConditions = (TextView) fragment.getView().findViewById(R.id.txtTrailCondtions);
					Context conditionContext = fragment.getActivity();
					String trailConditions = report.getTrailConditions();
					// Nested conditionals map the four known trail condition slugs; an unknown
					// value is shown as is and null as empty text.
					txtTrailConditions.setText(trailConditions != null
							? trailConditions.equalsIgnoreCase("trail-in-good-condition")
							? conditionContext.getString(R.string.trail_conditions_trail_in_good_condtion)
							: trailConditions.equalsIgnoreCase("minor-obstacles-posing-few-problems")
							? conditionContext.getString(R.string.trail_conditions_minor_obstacles)
							: trailConditions.equalsIgnoreCase("trail-difficult-impossible-to-navigate")
							? conditionContext.getString(R.string.trail_conditions_trail_difficult_impossible_to_navigate)
							: trailConditions.equalsIgnoreCase("obstacles-on-trail")
							? conditionContext.getString(R.string.trail_conditions_obstacles_on_trail) : trailConditions : "");
					// Companion icons come first, then highlight icons; each item is a Pair of
					// label text and drawable resource id.
					LinkedList linkedList = new LinkedList<>();
					linkedList.addAll(HikeUtils.getActivityIcons(report.getCompanions()));
					linkedList.addAll(HikeUtils.getActivityIcons(report.getTrailHighlights()));
					if (linkedList.size() > 0) {
						LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
						ViewGroup highlightsList = (ChipGroup) fragment.getView().findViewById(R.id.highlightsListContainer);
						// Cleared first so a repeated report update does not add a second set of
						// chips.
						highlightsList.removeAllViews();
						for (Object item : linkedList) {
							Pair pair = (Pair) item;
							Chip chip = (Chip) inflater.inflate(R.layout.hike_feature, highlightsList, false);
							Resources resources = fragment.getContext().getResources();
							int iconRes = (Integer) pair.second;
							chip.setChipIcon(ResourcesCompat.getDrawable(resources, iconRes, null));
							chip.setText((CharSequence) pair.first);
							highlightsList.addView(chip);
						}
					} else {
						// With neither companions nor highlights the whole highlights section is
						// hidden.
						fragment.getView().findViewById(R.id.highlightsContainer).setVisibility(View.GONE);
					}
					TextView txtDetails = (TextView) fragment.getView().findViewById(R.id.txtDetails);
					// Html.fromHtml turns the body markup into styled text, and LinkMovementMethod
					// makes the links in it tappable.
					txtDetails.setMovementMethod(LinkMovementMethod.getInstance());
					txtDetails.setText(Html.fromHtml(report.getBodyText()));
					View additionalUrlsContainer = fragment.getView().findViewById(R.id.additionalUrlsContainer);
					List additionalUrls = report.getAdditionalUrls();
					if (!HikeUtils.isNullOrEmpty(additionalUrls)) {
						RecyclerView recyclerView = (RecyclerView) fragment.getView().findViewById(R.id.recyclerViewAdditionalUrls);
						Context adapterContext = fragment.getContext();
						recyclerView.setAdapter(new AdditionalUrlsAdapter(adapterContext, additionalUrls));
						LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getContext());
						recyclerView.setLayoutManager(layoutManager);
						// The divider is added only when the RecyclerView has no decoration, so
						// binding again on a later update does not stack dividers; the last row
						// gets none.
						if (recyclerView.getItemDecorationCount() == 0) {
							Context dividerContext = recyclerView.getContext();
							int orientation = layoutManager.getOrientation();
							MaterialDividerItemDecoration divider = new MaterialDividerItemDecoration(dividerContext, orientation);
							divider.setLastItemDecorated(false);
							// getDimension returns pixels as a float, truncated here to whole
							// pixels.
							divider.setDividerThickness((int) fragment.getResources().getDimension(R.dimen.additional_links_divider_height));
							recyclerView.addItemDecoration(divider);
						}
					} else {
						additionalUrlsContainer.setVisibility(View.GONE);
					}
					((TextView) fragment.getView().findViewById(R.id.btnLinkWta)).setOnClickListener(new ClickListener(fragment, 4, report));
					// Content fades in while the progress view fades out; each view's visibility
					// is set right after its animation starts.
					Animation fadeIn = AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.fade_in);
					View contentContainer = fragment.getView().findViewById(R.id.content_container);
					contentContainer.startAnimation(fadeIn);
					contentContainer.setVisibility(View.VISIBLE);
					Animation fadeOut = AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.fade_out);
					View progressContainer = fragment.getView().findViewById(R.id.progress_container);
					progressContainer.startAnimation(fadeOut);
					progressContainer.setVisibility(View.GONE);
					// Earlier comment observers on this view lifecycle are removed before new ones
					// are added, so each comments LiveData keeps exactly one observer from here
					// even after several report updates.
					fragment.commentsViewModel.loaded.removeObservers(fragment.getViewLifecycleOwner());
					fragment.commentsViewModel.updated.removeObservers(fragment.getViewLifecycleOwner());
					fragment.commentsViewModel.loaded.observe(fragment.getViewLifecycleOwner(), new HikeDetailObserver(fragment, 2));
					fragment.commentsViewModel.updated.observe(fragment.getViewLifecycleOwner(), new HikeDetailObserver(fragment, 3));
					return;
				}
				// Failure path: a null resource gives a null error, which errorMessage turns into
				// the text shown.
				Exception error = resource != null ? resource.error : noError;
				String message = HikeUtils.errorMessage(WTAApplication.instance, error);
				View view = fragment.getView();
				if (view != null) {
					TextView errorText = (TextView) view.findViewById(R.id.errorText);
					errorText.setText(message);
				}
				// The error container fades in while progress and content fade out; both are set
				// GONE after their animations start.
				Animation fadeInAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.fade_in);
				View errorConainer = fragment.getView().findViewById(R.id.error_container);
				errorConainer.startAnimation(fadeInAnimation);
				errorConainer.setVisibility(View.VISIBLE);
				Animation fadeOutAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.fade_out);
				View progressContainer = fragment.getView().findViewById(R.id.progress_container);
				progressContainer.startAnimation(fadeOutAnimation);
				Animation contentFadeOut = AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.fade_out);
				View contentContainer = fragment.getView().findViewById(R.id.content_container);
				contentContainer.startAnimation(contentFadeOut);
				contentContainer.setVisibility(View.GONE);
				progressContainer.setVisibility(View.GONE);
			}
			case 1 -> {
				Resource result = (Resource) value;
				// Profile success is judged by the error alone, without a data check.
				if (result != null && result.error == null) {
					ProfileResponse userData = (ProfileResponse) result.data;
					// Stored before the rebind below, so bindReport sees the current user id.
					fragment.currentUserId = userData.getUserId();
					// A report bound before the profile arrived is bound again, now that the author is known.
					if (fragment.commentaryData != null) {
						fragment.bindReport(fragment.commentaryData);
					}
					// The user's own portrait goes into the fragment's author image with the same
					// size and crop as the report author, and the default avatar on error.
					if (!StringUtils.isNullOrEmpty(userData.getPortraitUrl())) {
						RequestCreator circleCropRequest = Picasso.get().load(userData.getPortraitUrl());
						circleCropRequest.resizeDimen(R.dimen.author_image_size, R.dimen.author_image_size);
						circleCropRequest.centerCrop();
						circleCropRequest.error(R.drawable.trip_report_avatar);
						circleCropRequest.into(fragment.views.authorImage);
					} else {
						fragment.views.authorImage.setImageResource(R.drawable.trip_report_avatar);
					}
				} else if ((result != null ? result.error : noError) instanceof ReportSubmitException) {
					SessionStore.INSTANCE.clearAuthToken();
				}
			}
			case 2 -> {
				Resource result = (Resource) value;
				// The crossfade runs before the result is inspected, so it happens for success and
				// failure alike.
				fragment.crossfadeContent(true, true);
				if (result != null && result.data != null) {
					if (result.error == null) {
						// Only a non-null result with data and no error reaches onReportLoaded;
						// everything else goes to showError, with null when the result itself is
						// null.
						fragment.onReportLoaded((CommentaryHolder) result.data);
						return;
					}
				}
				fragment.showError(result != null ? result.error : noError);
			}
			// Every mode other than 0, 1 and 2 lands here; the body is the same as mode 2 and
			// serves the comments updated LiveData.
			default -> {
				Resource result = (Resource) value;
				fragment.crossfadeContent(true, true);
				if (result != null && result.data != null) {
					if (result.error == null) {
						fragment.onReportLoaded((CommentaryHolder) result.data);
						return;
					}
				}
				fragment.showError(result != null ? result.error : noError);
			}
		}
	}

	@Override
	public final void onImageClick(ImageSlideShowAdapter view, int imagePos) {
		Fragment host = fragment;
		Context packageID = host.getContext();
		host.startActivity(ImageSlideShowActivity.createImageSlideShowIntent(view.images, packageID, imagePos));
	}

	/**
	 * The mode should match a branch of onChanged or a listener role; the fragment reference is
	 * kept for the whole life of this observer.
	 */
	public HikeDetailObserver(TripReportDetailsFragment tripReportDetailsFragment, int mode) {
		this.mode = mode;
		this.fragment = tripReportDetailsFragment;
	}
}
