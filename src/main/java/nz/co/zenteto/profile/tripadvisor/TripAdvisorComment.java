/*
 * Reads one review object into final fields at construction, and the getters only return those
 * values. Each key goes through JSONHelper's safe getters, and published_date goes through its
 * date-time reader.
 */
package nz.co.zenteto.profile.tripadvisor;

import java.util.Date;

import nz.co.zenteto.util.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One TripAdvisor review of a place: {title, text, published_date, url, rating_image_url}.
 */
public class TripAdvisorComment {
    private final String title;
    /**
     * Filled from the "text" key, although it is exposed as getComment.
     */
    private final String comment;
    private final Date date;
    private final String url;
    private final String ratingImageUrl;

    public TripAdvisorComment(JSONObject json) throws JSONException {
        title = JSONHelper.getStringSafe(json, "title");
        comment = JSONHelper.getStringSafe(json, "text");
        // Parsed by JSONHelper.getDateTimeSafe rather than read as a plain string.
        date = JSONHelper.getDateTimeSafe(json, "published_date");
        url = JSONHelper.getStringSafe(json, "url");
        ratingImageUrl = JSONHelper.getStringSafe(json, "rating_image_url");
    }

    public String getTitle() {
        return title;
    }

    public String getComment() {
        return comment;
    }

    public Date getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public String getRatingImageUrl() {
        return ratingImageUrl;
    }
}
