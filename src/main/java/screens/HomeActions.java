package screens;

/**
 * The home screen, whose buttons start the hike searches, the trip report and the recommender.
 */
public interface HomeActions {
}
