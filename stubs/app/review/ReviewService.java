// Stand-in for Play Core review's internal ReviewService (binds the Play Store review service; no Play Store here).
package app.review;

public class ReviewService {
}
