/*
 * Wraps the server's JSON reply and gives each section its own fallback. The array and message
 * getters return null when the key is absent or holds the wrong type, isBufferFull returns false,
 * and getDealRadius and getUserId return 0. getUpdateId alone throws, so PollJob can handle a
 * missing update id separately. The constructor throws JSONException for malformed text, which
 * PollJob.execute turns into RESULT_FAIL.
 */
package nz.co.zenteto.poll;

import nz.co.zenteto.util.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollingResponse {
    private JSONObject response;

    public PollingResponse(String reponseString) throws JSONException {
        response = new JSONObject(reponseString);
    }

    /**
     * Absent buffer_full means false; a value getBoolean cannot read is printed and also gives
     * false.
     */
    public boolean isBufferFull() {
        boolean bufferFull = false;
        try {
            if (response.has("buffer_full")) {
                bufferFull = response.getBoolean("buffer_full");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bufferFull;
    }

    /**
     * Any JSONException from JSONHelper.getIntSafe is printed and 0 is returned, and PollJob
     * stores that value as the deal radius.
     */
    public int getDealRadius() {
        int dealRadius = 0;
        try {
            dealRadius = JSONHelper.getIntSafe(response, "deal_radius");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dealRadius;
    }

    @Deprecated
    public long getUserId() {
        long userId = 0;
        try {
            userId = response.getLong("user_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userId;
    }

    /**
     * No default here: the exception lets PollJob skip updating the stored update id instead of
     * writing a made-up value.
     */
    public long getUpdateId() throws JSONException {
        return response.getLong("update_id");
    }

    public JSONArray getComments() {
        JSONArray comments = null;
        try {
            if (response.has("user_comment")) {
                comments = response.getJSONArray("user_comment");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return comments;
    }

    public JSONArray getSuggestions() {
        JSONArray suggestions = null;
        try {
            if (response.has("suggestion")) {
                suggestions = response.getJSONArray("suggestion");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return suggestions;
    }

    public JSONArray getDeals() {
        JSONArray deals = null;
        try {
            if (response.has("deal")) {
                deals = response.getJSONArray("deal");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deals;
    }

    public String getMessage() {
        String message = null;
        try {
            if (response.has("message")) {
                message = response.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return message;
    }

    /**
     * The server sends categories under the short key "cat"; the result is null when that key is
     * absent or not an array.
     */
    public JSONArray getCategories() {
        JSONArray categories = null;
        try {
            if (response.has("cat")) {
                categories = response.getJSONArray("cat");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return categories;
    }

    public JSONArray getPointOfInterests() {
        JSONArray pointOfInterests = null;
        try {
            if (response.has("poi")) {
                pointOfInterests = response.getJSONArray("poi");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pointOfInterests;
    }
}
