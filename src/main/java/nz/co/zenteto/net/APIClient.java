/*
 * Static calls to the deal reserve/release, photo list and receipt endpoints, each building an
 * HttpURLRequest with the app's user agent and a host from AppSettings or the order, then POSTing
 * or GETting and parsing the JSON reply. Results come back in a TaskResult that carries a success
 * flag, the parsed value and, on failure, an error message. releaseReservation returns nothing and
 * only prints failures. The deal calls send the user id and session key from AppSettings, and
 * reservation errors are turned into localised strings through the application context's
 * resources.
 */
package nz.co.zenteto.net;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.data_and_sync.net.HTTPException;
import nz.co.zenteto.deals.payment.ProductOrder;
import nz.co.zenteto.deals.payment.Reservation;
import nz.co.zenteto.profile.gallery.GalleryImage;
import nz.co.zenteto.tasks.TaskResult;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.JSONHelper;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIClient {

    /**
     * Posts the reservation's deal id and order id to the deal release path. The reply body is
     * parsed but discarded, and every failure is only printed, so the caller cannot tell whether
     * the request worked.
     */
    public static void releaseReservation(Reservation r){
        HttpURLRequest httpClient = new HttpURLRequest(AppSettings.getUserAgent());
        httpClient.setHost(AppSettings.getAPIPathDealRelease());

        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", String.valueOf(AppSettings.getUserId())));
        params.add(new BasicNameValuePair("session_key", AppSettings.getSessionKey()));
        params.add(new BasicNameValuePair("id", String.valueOf(r.getDealId())));
        params.add(new BasicNameValuePair("order_id", String.valueOf(r.getOrderId())));

        try {
            HttpURLRequest.parseHttpResponse(httpClient.doPost(params));
        } catch (IOException | URISyntaxException e) {
            e.printStackTrace();
        } catch (HTTPException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a request for amount vouchers of the deal and builds a Reservation from the reply's
     * "order" and "reserved" objects. On failure success is false, and the message is the general
     * text, a localised availability or expiry string, or the server's "message". It is left unset
     * when the error body has no "error" or is not JSON.
     */
    public static TaskResult<Reservation> requestReserveVoucherForDeal(final long dealId, final int amount){
        TaskResult<Reservation> taskResult = new TaskResult<>();
        HttpURLRequest httpClient = new HttpURLRequest(AppSettings.getUserAgent());
        httpClient.setHost(AppSettings.getAPIPathDealReserve());
        Reservation reservation = new Reservation();

        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", String.valueOf(dealId)));
        params.add(new BasicNameValuePair("user_id", String.valueOf(AppSettings.getUserId())));
        params.add(new BasicNameValuePair("session_key", AppSettings.getSessionKey()));
        params.add(new BasicNameValuePair("required", String.valueOf(amount)));

        try{
            String src = HttpURLRequest.parseHttpResponse(httpClient.doPost(params));
            JSONObject jsonObject = new JSONObject(src);

            JSONObject reserved = JSONHelper.getJsonObjectSafe(jsonObject,"order");
            reservation.setOrderId(JSONHelper.getLongSafe(reserved, "id"));
            reservation.setTotalFormatted(JSONHelper.getStringSafe(reserved, "total"));

            reserved = JSONHelper.getJsonObjectSafe(jsonObject,"reserved");
            // The "for" value is scaled by 1000 and treated as seconds kept in milliseconds, so
            // 600 is stored as 600000.
            reservation.setDuration(1000L * JSONHelper.getLongSafe(reserved, "for"));
            reservation.setEnds(JSONHelper.getDateTimeWithTimeZoneSafe(reserved, "until"));
            reservation.setSavedCardDetails(JSONHelper.getBooleanSafe(jsonObject, "has_saved_details"));
            // Amount and deal id come from the arguments, not from the reply.
            reservation.setAmount(amount);
            reservation.setDealId(dealId);
            reservation.setPaymentUrl(JSONHelper.getStringSafe(jsonObject, "webview_url"));



            taskResult.setSuccess(true);
            taskResult.setResult(reservation);
            // Success returns here, so the setSuccess(false) at the end runs only after a caught
            // exception.
            return taskResult;
        } catch (IOException | JSONException | URISyntaxException e) {
            e.printStackTrace();
            taskResult.setErrorMessage(TaskResult.ERROR_MESSAGE_GENERAL);
        } catch (HTTPException e) {
            JSONObject temp;
            try {
                // The exception carries the error response body, which is parsed as JSON to choose
                // a message.
                temp = new JSONObject(e.getResponse());
                final String errorString = JSONHelper.getStringSafe(temp, "error");
                if(errorString != null){
                    String errorMsg = null;

                    if(errorString.equalsIgnoreCase("NOT_ENOUGH_AVAILABLE")){
                        int available = JSONHelper.getIntSafe(temp, "available");

                        // The available count picks the wording: 0 and 1 have their own strings,
                        // and any other count, such as 3, is formatted into not_enough_available.
                        switch(available){
                            case 0:
                                errorMsg = GeoZoneApplication.getAppContext().getResources().getString(R.string.not_enough_available0);
                                break;
                            case 1:
                                errorMsg = GeoZoneApplication.getAppContext().getResources().getString(R.string.not_enough_available1);
                                break;
                            default:
                                errorMsg = String.format(GeoZoneApplication.getAppContext().getResources()
                                        .getString(R.string.not_enough_available), available);
                                break;
                        }
                    } else {
                        if(errorString.equalsIgnoreCase("DEAL_EXPIRED")){
                            errorMsg = GeoZoneApplication.getAppContext().getResources().getString(R.string.deal_expired);
						} else {
                            // Any other error code falls back to the server's own "message" text.
                            errorMsg = JSONHelper.getStringSafe(temp, "message");
                        }
                    }
                    taskResult.setErrorMessage(errorMsg);
                }
            } catch (JSONException e1) {
                // If the error body is not JSON, no message is set and only success false reaches
                // the caller.
                e1.printStackTrace();
            }
        }
        taskResult.setSuccess(false);
        return taskResult;
    }

    /**
     * GETs the photo list for a POI and turns each array element into a GalleryImage. The list is
     * set as the result even on failure, so the caller gets an empty or partly filled list with
     * success false.
     */
    public static TaskResult<List<GalleryImage>> getImagesForPOI(final long poiId){
        HttpURLRequest httpClient = new HttpURLRequest(AppSettings.getUserAgent());
        String apiUrl = AppSettings.getAPIPathPhotos();

        List<GalleryImage> l = new ArrayList<>();

        httpClient.setHost(apiUrl);
        // The query string travels inside the appended path, so POI 42 gives "list?poi_id=42".
        httpClient.appendPath("list?poi_id=" + String.valueOf(poiId));

        TaskResult<List<GalleryImage>> taskResult = new TaskResult<>();

        try {
            String src = HttpURLRequest.parseHttpResponse(httpClient.doGet());
            JSONArray json = new JSONArray(src);

            for(int i = 0; i < json.length(); ++i){
                l.add(new GalleryImage(json.getJSONObject(i)));
            }
            taskResult.setSuccess(true);
        } catch (IOException | URISyntaxException | JSONException | HTTPException e) {
            e.printStackTrace();
            taskResult.setSuccess(false);
        }
        taskResult.setResult(l);
        return taskResult;
    }

    /**
     * GETs the order's receipt URL with its email address and records the outcome on the order,
     * which is returned as the result on a parsed reply.
     */
    public static TaskResult<ProductOrder> sendReceiptEmail(ProductOrder order){
        HttpURLRequest httpClient = new HttpURLRequest(AppSettings.getUserAgent());
        // The receipt URL is expected to carry a query string already, since the email is appended
        // with & and is percent-encoded.
        httpClient.setHost(order.getReceiptUrl() + "&email=" + Uri.encode(order.getEmail()));
        TaskResult<ProductOrder> taskResult = new TaskResult<>();

        try {
            String src = HttpURLRequest.parseHttpResponse(httpClient.doGet());
            JSONObject json = new JSONObject(src);
            // A reply without "sent" still returns the order, without setting success or an error
            // message here.
            if(json.has("sent")){
                // receiptSent is only written while it is false, so once true it stays true even
                // if a later reply says false.
                if(!order.isReceiptSent()){
                    order.setReceiptSent(JSONHelper.getBooleanSafe(json, "sent"));
                }
                // Only a true "sent" marks the email as successfully sent and the task as
                // successful; false gives the general error.
                if(JSONHelper.getBooleanSafe(json, "sent")){
                    order.setEmailReceiptSuccessfullySent(JSONHelper.getBooleanSafe(json, "sent"));
                    taskResult.setSuccess(true);
                } else {
                    taskResult.setSuccess(false);
                    taskResult.setErrorMessage(TaskResult.ERROR_MESSAGE_GENERAL);
                }
            }
            taskResult.setResult(order);
            return taskResult;
        } catch (IOException | URISyntaxException | JSONException e) {
            e.printStackTrace();
        } catch (HTTPException e) {
            e.printStackTrace();
        }
        taskResult.setErrorMessage(TaskResult.ERROR_MESSAGE_GENERAL);
        taskResult.setSuccess(false);
        return taskResult;
    }

}
