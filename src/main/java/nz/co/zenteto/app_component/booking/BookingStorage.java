package nz.co.zenteto.app_component.booking;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.app_component.profile.booking.model.Booking;
import nz.co.zenteto.util.SharedPreferencesHelper;

/**
 * The bookings made in the app, kept on the device in the app's settings (BOOKINGS, a JSON
 * list); each saved booking gets the next id.
 */
public class BookingStorage {
    private static final String KEY = "BOOKINGS";

    public BookingStorage(Context context) {
    }

    /** Adds the booking with a new id and returns that id. */
    public synchronized long save(Booking booking) throws JSONException {
        JSONArray all = read();
        // One past the highest stored id, starting at 1; e.g. ids 1, 2 and 5 give 6.
        long id = 1;
        for (int i = 0; i < all.length(); i++) {
            // getLong throws JSONException for an entry without an id, so the save fails.
            id = Math.max(id, all.getJSONObject(i).getLong("id") + 1);
        }
        booking.setId(id);
        all.put(booking.toJSON());
        SharedPreferencesHelper.storeSetting(KEY, all.toString());
        return id;
    }

    /** The bookings, oldest first. */
    public synchronized List<Booking> getAll() throws JSONException {
        JSONArray all = read();
        List<Booking> bookings = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            bookings.add(Booking.fromJSON(all.getJSONObject(i)));
        }
        return bookings;
    }

    /** The booking with this id, or null. */
    public Booking get(long id) throws JSONException {
        // Not synchronized itself, but getAll is, so it reads one whole list.
        for (Booking booking : getAll()) {
            if (booking.getId() == id) return booking;
        }
        return null;
    }

    private static JSONArray read() throws JSONException {
        String stored = SharedPreferencesHelper.getSettingString(KEY);
        // Nothing stored, or an empty string, reads as no bookings.
        return stored == null || stored.isEmpty() ? new JSONArray() : new JSONArray(stored);
    }
}
