/*
 * Holds one point of interest's review summary, built from a single JSON object: profile link,
 * rating, rating image, total review count, write-review link and a list of individual comments.
 * The constructor reads each field through JSONHelper and turns the reviews array into
 * TripAdvisorComment objects; getters and setters then expose the values to the display code.
 */
package nz.co.zenteto.profile.tripadvisor;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.util.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripAdvisorReview {

    private String profileUrl;
    private float rating;
    private String ratingImageUrl;
    private int totalReviews;
    private String reviewUrl;
    private List<TripAdvisorComment> comments;

    /**
     * The constructor declares JSONException, which GetTripAdvisorReviesTask catches and reports
     * as a failed fetch.
     */
    public TripAdvisorReview(JSONObject json) throws JSONException {

        setProfileUrl(JSONHelper.getStringSafe(json, "url"));
        setRating(JSONHelper.getFloatSafe(json, "rating"));
        setRatingImageUrl(JSONHelper.getStringSafe(json, "rating_image_png"));
        setTotalReviews(JSONHelper.getIntSafe(json, "total_reviews"));
        setComments(getComments(JSONHelper.getArraySafe(json, "reviews")));
        setReviewUrl(JSONHelper.getStringSafe(json, "review_url"));

    }

    /**
     * Builds one comment per array element, in order. An element that is not an object, or that
     * TripAdvisorComment rejects with JSONException, is dropped, so a three-element array with one
     * bad entry gives a two-item list. length() is called directly on the array, so it must not be
     * null.
     */
    private List<TripAdvisorComment> getComments(JSONArray json) {
        List<TripAdvisorComment> l = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            try {
                l.add(new TripAdvisorComment(json.getJSONObject(i)));
            } catch (JSONException e) {
                /* skip malformed comments */
            }
        }
        return l;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getRatingImageUrl() {
        return ratingImageUrl;
    }

    public void setRatingImageUrl(String ratingImageUrl) {
        this.ratingImageUrl = ratingImageUrl;
    }

    public int getTotalReviews() {
        return totalReviews;
    }

    public void setTotalReviews(int totalReviews) {
        this.totalReviews = totalReviews;
    }

    public List<TripAdvisorComment> getComments() {
        return comments;
    }

    public void setComments(List<TripAdvisorComment> comments) {
        this.comments = comments;
    }

    public String getReviewUrl() {
        return reviewUrl;
    }

    public void setReviewUrl(String reviewUrl) {
        this.reviewUrl = reviewUrl;
    }
}
