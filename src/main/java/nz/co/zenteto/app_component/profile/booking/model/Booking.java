/*
 * A mutable holder for one booking, converted to and from the JSONObject form that BookingStorage
 * keeps in a list. toJSON writes each field under a snake_case key, with the type as its enum name
 * and dates as epoch milliseconds. fromJSON reads these back: a missing key gives null for objects
 * and zero for numbers, so a round trip returns equal field values.
 */
package nz.co.zenteto.app_component.profile.booking.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * A booking the booking page reported paid: the place, the order and receipt, what was booked
 * (room type or product), its dates and total price, and a photo. Stored by
 * {@link nz.co.zenteto.app_component.booking.BookingStorage}, which gives it its id.
 */
public class Booking {
    /**
     * This is 0 until BookingStorage.save assigns the next free id.
     */
    private long id;
    private long poiId;
    private long orderId;
    /**
     * The type is stored by enum name. fromJSON's valueOf throws IllegalArgumentException on a
     * name the enum lacks.
     */
    private BookingType type;
    private String receipt;
    private String accommodationTypeId;
    private String roomTypeName;
    private Date date;
    private Date leaveDate;
    private String totalPrice;
    private String photo;

    public Booking() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public BookingType getType() {
        return type;
    }

    public void setType(BookingType type) {
        this.type = type;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getAccommodationTypeId() {
        return accommodationTypeId;
    }

    public void setAccommodationTypeId(String accommodationTypeId) {
        this.accommodationTypeId = accommodationTypeId;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(Date leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /** The stored form; dates as milliseconds. */
    public JSONObject toJSON() throws JSONException {
        // org.json's put with a null value removes the key, so unset fields are left out instead
        // of written as null, and fromJSON's has checks turn them back into null.
        return new JSONObject().put("id", id).put("poi_id", poiId).put("order_id", orderId)
                .put("type", type == null ? null : type.name()).put("receipt", receipt)
                .put("accommodation_type_id", accommodationTypeId).put("room_type_name", roomTypeName)
                .put("date", date == null ? null : date.getTime())
                .put("leave_date", leaveDate == null ? null : leaveDate.getTime())
                .put("total_price", totalPrice).put("photo", photo);
    }

    public static Booking fromJSON(JSONObject o) {
        Booking b = new Booking();
        // optLong gives 0 for a missing key, so an absent id, poi_id or order_id reads back as 0.
        b.id = o.optLong("id");
        b.poiId = o.optLong("poi_id");
        b.orderId = o.optLong("order_id");
        b.type = o.has("type") ? BookingType.valueOf(o.optString("type")) : null;
        b.receipt = o.has("receipt") ? o.optString("receipt") : null;
        b.accommodationTypeId = o.has("accommodation_type_id") ? o.optString("accommodation_type_id") : null;
        b.roomTypeName = o.has("room_type_name") ? o.optString("room_type_name") : null;
        // The stored number is epoch milliseconds. For example, 86400000 reads back as one day
        // after the epoch, in UTC.
        b.date = o.has("date") ? new Date(o.optLong("date")) : null;
        b.leaveDate = o.has("leave_date") ? new Date(o.optLong("leave_date")) : null;
        b.totalPrice = o.has("total_price") ? o.optString("total_price") : null;
        b.photo = o.has("photo") ? o.optString("photo") : null;
        return b;
    }
}
