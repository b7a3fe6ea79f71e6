/*
 * Performs one round trip with the server. It gathers unsent user inputs, sends them with app
 * status and location as a multipart request, deletes them locally, and then applies the reply to
 * local categories, points of interest, comments, deals, suggestions, messages, deal radius and
 * update id. execute returns one of three codes, and PollService keeps creating new jobs while the
 * code is RESULT_REPEAT, which signals that the server buffer was full. IO and JSON failures
 * become RESULT_FAIL.
 */
package nz.co.zenteto.poll;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.alert.Message;
import nz.co.zenteto.alert.MessageDAO;
import nz.co.zenteto.alert.Suggestion;
import nz.co.zenteto.alert.SuggestionDAO;
import nz.co.zenteto.broadcast.SelviFenNotificationBroadcaster;
import nz.co.zenteto.dao.SuggestionDao;
import nz.co.zenteto.db.Status;
import nz.co.zenteto.db.StatusDAO;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.deals.model.DealDAO;
import nz.co.zenteto.net.MultipartRequest;
import nz.co.zenteto.poi.ImportableInputPoi;
import nz.co.zenteto.poi.PointOfInterestDAO;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.poi.category.CategoryDAO;
import nz.co.zenteto.profile.comment.Comment;
import nz.co.zenteto.profile.comment.CommentDAO;
import nz.co.zenteto.userinputs.UserInput;
import nz.co.zenteto.userinputs.UserInputDAO;
import nz.co.zenteto.userinputs.submitphoto.ImageFileDAO;
import nz.co.zenteto.userinputs.submitphoto.UserInputPhoto;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.CypherException;
import nz.co.zenteto.util.LanguageUtil;
import nz.co.zenteto.util.LocationException;
import nz.co.zenteto.util.SharedConstants;
import nz.co.zenteto.util.SharedPreferencesHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollJob {
    private static final String TAG = "PollJob";

    /**
     * Result codes read by PollService.executePoll and handleResult; only RESULT_SUCCESS leads to
     * the poll time and location being recorded.
     */
    protected static final int RESULT_SUCCESS = 0;
    protected static final int RESULT_FAIL = 1;
    protected static final int RESULT_REPEAT = 2;

    UserInputDAO userInputDAO;

    PollJob(Context context) {
        userInputDAO = new UserInputDAO(context);
    }

    /**
     * Only IOException and JSONException are turned into RESULT_FAIL; any other exception reaches
     * PollService.onHandleIntent, which catches Exception.
     */
    public int execute() {
        int result;

        try {
            result = pollServerForUpdates();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            result = RESULT_FAIL;
        }
        return result;
    }

    /**
     * Inputs are removed with deleteExcludingComments only after request.finish() returns a
     * response, so a send that throws leaves them stored for the next poll, whereas a failure
     * while parsing the reply happens after they are already removed.
     */
    private int pollServerForUpdates() throws IOException, JSONException {
        final List<UserInput> inputs = userInputDAO.getUnsentUserInputs();

        Log.i(TAG, "Polling server");
        MultipartRequest request = buildRequest(inputs);
        String stringResponse = request.finish();
        userInputDAO.deleteExcludingComments(inputs, true);

        return parseResponse(stringResponse);
    }

    /**
     * Each input is wrapped in a new UserInput before any change, so removing file_path touches
     * the copy sent out. A photo input whose file is found gets a file part named
     * IMAGE_FILE_PREFIX plus its file name, and its file_path is dropped from the JSON. If the
     * file is missing, no part is sent and file_path stays in the JSON.
     */
    private MultipartRequest buildRequest(List<UserInput> inputs) throws IOException, JSONException {
        MultipartRequest multipart = new MultipartRequest(AppSettings.getAPIPath(), "UTF-8", AppSettings.getUserAgent());

        List<UserInput> inputsToSend = new ArrayList<>();
        for (UserInput userInput : inputs) {
            UserInput copiedInput = new UserInput(userInput);
            if (copiedInput.isTypePhoto()) {
                File image = ImageFileDAO.loadFileFromStorage(copiedInput.getContent().getString("file_path"));
                if (image != null && image.exists()) {
                    multipart.addFilePart(UserInputPhoto.IMAGE_FILE_PREFIX + copiedInput.getContent().getString(UserInputPhoto.FILE_NAME_KEY), image);
                    copiedInput.getContent().remove("file_path");
                }
            }

            inputsToSend.add(copiedInput);
        }

        // Every input, with or without a file part, also travels inside the single jsondata form
        // field.
        multipart.addFormField("jsondata", createJSONRequestObject(inputsToSend).toString());
        return multipart;
    }

    /**
     * Each section is applied only when its key is present in the reply, except deals and
     * suggestions, which also take a fallback path when absent; a malformed response string throws
     * JSONException here, which execute turns into RESULT_FAIL.
     */
    private int parseResponse(String responseString) throws JSONException, IOException {
        PollingResponse response = new PollingResponse(responseString);

        CategoryDAO categoryDAO = new CategoryDAO(GeoZoneApplication.getAppContext());
        if (response.getCategories() != null) {
            for (Category category : categoryDAO.getCategoriesFromJson(response.getCategories())) {
                categoryDAO.insertOrUpdate(category);
            }
        }

        PointOfInterestDAO poiDAO = new PointOfInterestDAO(GeoZoneApplication.getAppContext());
        if (response.getPointOfInterests() != null) {
            for (ImportableInputPoi pointOfInterest : poiDAO.getPointOfInterestsFromJson(response.getPointOfInterests())) {
                // A DELETE import action removes the point; any other action inserts or updates
                // it, and a CypherException on one point is printed and skipped so the remaining
                // points are still applied.
                if (pointOfInterest.getImportAction() == SharedConstants.ImportAction.DELETE) {
                    poiDAO.delete(pointOfInterest);
                } else {
                    try {
                        poiDAO.insertOrUpdate(pointOfInterest);
                    } catch (CypherException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        CommentDAO commentDAO = new CommentDAO(GeoZoneApplication.getAppContext());
        if (response.getComments() != null) {
            for (Comment comment : commentDAO.getCommentsFromJson(response.getComments())) {
                if (comment.getImportAction() == SharedConstants.ImportAction.DELETE) {
                    commentDAO.delete(comment);
                } else {
                    commentDAO.insertOrUpdate(comment);
                }
            }
        }

        DealDAO dealDAO = new DealDAO(GeoZoneApplication.getAppContext());
        // With a deal array, the broadcast is sent only when importDeals reports true, then
        // expired deals are dropped. Without one, expired deals are dropped, the rest are marked
        // out of range, and the broadcast is always sent.
        if (response.getDeals() != null) {
            List<Deal> deals = dealDAO.getDealsFromJson(response.getDeals());
            if (dealDAO.importDeals(deals)) {
                SelviFenNotificationBroadcaster.sendBroadcastDeal();
            }
            dealDAO.deleteExpired();
        } else {
            dealDAO.deleteExpired();
            dealDAO.updateDealsToOutOfRange();
            SelviFenNotificationBroadcaster.sendBroadcastDeal();
        }

        // Suggestions are handled twice. SuggestionDao replaces all stored rows whenever the array
        // is present, even if empty. SuggestionDAO imports only a non-empty array; an absent or
        // empty array marks all suggestions seen and broadcasts.
        if (response.getSuggestions() != null) {
            new SuggestionDao(GeoZoneApplication.getAppContext()).replaceAll(response.getSuggestions());
        }
        SuggestionDAO suggestionDAO = new SuggestionDAO(GeoZoneApplication.getAppContext());
        if (response.getSuggestions() != null && response.getSuggestions().length() > 0) {
            List<Suggestion> suggestions = suggestionDAO.getSuggestionFromJson(response.getSuggestions());
            if (suggestionDAO.importSuggestions(suggestions)) {
                SelviFenNotificationBroadcaster.sendBroadcastSuggestion();
            }
        } else {
            suggestionDAO.setAllSeen();
            SelviFenNotificationBroadcaster.sendBroadcastSuggestion();
        }

        if (response.getMessage() != null) {
            MessageDAO messageDAO = new MessageDAO();
            Message message = new Message(response.getMessage());
            messageDAO.storeTemp(message);
            SelviFenNotificationBroadcaster.sendBroadcastMessage();
        }

        // getDealRadius returns 0 when deal_radius is missing or unreadable, so 0 is stored in
        // that case.
        AppSettings.setDealRadius(response.getDealRadius());

        StatusDAO statusDAO = new StatusDAO(GeoZoneApplication.getAppContext());
        // A reply without update_id is printed and skipped, so the stored update id stays as it
        // was and the next request sends the old value again.
        try {
            statusDAO.updateUpdateId(response.getUpdateId());
            Log.i(TAG, "Polled updateID: " + response.getUpdateId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        int result;
        // buffer_full true makes PollService run another PollJob straight away; absent or false
        // ends the loop.
        if (response.isBufferFull()) {
            Log.i(TAG, "Buffer is full. Poll again");
            result = RESULT_REPEAT;
        } else {
            Log.i(TAG, "Polling finished");
            result = RESULT_SUCCESS;
        }
        return result;
    }

    /**
     * Builds the jsondata payload from the status row, app settings, the saved APP_STATE and the
     * last fetched location. The four input arrays are added only when there is at least one
     * input, so an empty or null list sends none of those keys.
     */
    public JSONObject createJSONRequestObject(List<UserInput> inputs) throws JSONException {
        final StatusDAO statusDAO = new StatusDAO(GeoZoneApplication.getAppContext());
        Status appStatus = statusDAO.getStatus();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("timestamp", System.currentTimeMillis());
        jsonObject.put("update_id", appStatus.getUpdateId());
        jsonObject.put("poll_version", appStatus.getDbVersion());
        jsonObject.put("user_id", AppSettings.getUserId());
        jsonObject.put("max_icon_id", AppSettings.getMaxIconId());
        jsonObject.put("base_version", AppSettings.getLibraryVersion());
        jsonObject.put("active", SharedPreferencesHelper.getSettingInt("APP_STATE"));
        jsonObject.put("country", new JSONArray(AppSettings.getSupportedCountries()));
        jsonObject.put("session_key", AppSettings.getSessionKey());

        try {
            Location lastLocation = AppSettings.getLastFetchedLocation();
            jsonObject.put("latitude", lastLocation.getLatitude());
            jsonObject.put("longitude", lastLocation.getLongitude());
        } catch (LocationException e) {
            // org.json's put with a null value removes the key, so without a fetched location the
            // request carries neither latitude nor longitude.
            jsonObject.put("latitude", null);
            jsonObject.put("longitude", null);
        }

        jsonObject.put("suggestion", 2);

        jsonObject.put("language", LanguageUtil.getLanguageLocale());

        if (inputs != null && inputs.size() > 0) {
            JSONArray arrayUserInputs = new JSONArray();
            JSONArray userEvents = new JSONArray();
            JSONArray userComments = new JSONArray();
            JSONArray shoutOuts = new JSONArray();

            // Types are matched ignoring case, so "COMMENT" goes to user_comment. Anything other
            // than event_tracking, comment or shout_out, photos included, goes to the poi array.
            for (UserInput input : inputs) {
                if (input.getType().equalsIgnoreCase("event_tracking")) {
                    userEvents.put(input.getContent());
                } else if (input.getType().equalsIgnoreCase("comment")) {
                    userComments.put(input.getContent());
                } else if (input.getType().equalsIgnoreCase("shout_out")) {
                    shoutOuts.put(input.getContent());
                } else {
                    arrayUserInputs.put(input.getContent());
                }
            }

            jsonObject.put("poi", arrayUserInputs);
            jsonObject.put("user_comment", userComments);
            jsonObject.put("user_event", userEvents);
            jsonObject.put("shout_out", shoutOuts);
        }
        return jsonObject;
    }
}
