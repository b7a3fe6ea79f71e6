/*
 * Holds one deal, fills it from a server JSON object, and passes it between Android components
 * through a Parcel. Its getters derive display values from the stored fields: remaining
 * redemptions, prices parsed from price-and-currency strings or worked out from cents and a
 * discount percentage, a rounded distance, and whether the deal has expired. The linked point of
 * interest is loaded lazily from a DAO using poiId and cached. merge copies the user's local flags
 * from another copy of the same deal. writeToParcel and the Parcel constructor must keep one field
 * order.
 */
package nz.co.zenteto.deals.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.util.Date;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.poi.PointOfInterestDAO;
import nz.co.zenteto.util.CurrencyUtil;
import nz.co.zenteto.util.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two deals are equal only when they share an id, so deals can be looked up and replaced in
 * collections by id alone.
 */
public class Deal implements Parcelable {
    private long id;
    private long poiId;
    private String title;
    private String description;
    private String termsAndConditions;
    /**
     * Price in whole cents; getPrice and the discount formulas divide it by 100 to get currency
     * units.
     */
    private long priceCents;
    /**
     * Percentage off priceCents, used only when discountedPrice is empty.
     */
    private float discount;
    private Date startsAt;
    private Date endsAt;
    private int claimedCount;
    private int redemptions;
    private int maximumRedemptions;
    private int maximumRedemptionsPerUser;
    private float radius;
    private String status;
    private boolean active;
    /**
     * Cache filled on the first getPointOfInterest call when it is null; it is also written to and
     * read from the Parcel.
     */
    private PointOfInterest pointOfInterest;
    private boolean hasNotifiedUser;
    private Date claimedDate;
    private boolean isClaimed;
    private boolean isSeen;
    /**
     * Raw server string holding both an amount and a currency; CurrencyUtil pulls out each part
     * when formatting.
     */
    private String originalPrice;
    private String discountedPrice;
    private boolean isInRange;
    private String promoLines;
    /**
     * Stored unrounded; getDistance rounds it on every read.
     */
    private double distance;
    private double lat;
    private double lon;
    private String redemptionType;


    public String getPromoLines() {
        return promoLines;
    }

    public void setPromoLines(String promoLines) {
        this.promoLines = promoLines;
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public java.util.Date getStartsAt() {
        return startsAt;
    }

    public void setStartsAt(java.util.Date startsAt) {
        this.startsAt = startsAt;
    }

    public java.util.Date getEndsAt() {
        return endsAt;
    }

    public void setEndsAt(java.util.Date endsAt) {
        this.endsAt = endsAt;
    }

    public int getClaimedCount() {
        return claimedCount;
    }

    public void setClaimedCount(int claimedCount) {
        this.claimedCount = claimedCount;
    }

    public int getMaximumRedemptions() {
        return maximumRedemptions;
    }

    public void setMaximumRedemptions(int maximumRedemptions) {
        this.maximumRedemptions = maximumRedemptions;
    }

    public int getMaximumRedemptionsPerUser() {
        return maximumRedemptionsPerUser;
    }

    public void setMaximumRedemptionsPerUser(int maximumRedemptionsPerUser) {
        this.maximumRedemptionsPerUser = maximumRedemptionsPerUser;
    }

    /**
     * Leaves every field at its default (ids 0, strings and dates null, flags false).
     */
    public Deal() {
    }

    /**
     * Reads keys through JSONHelper's safe getters, but price and discount go through o.getString
     * first, so a JSON object without either key makes this constructor throw JSONException.
     */
    public Deal(JSONObject o) throws JSONException {
        super();
        setId(JSONHelper.getLongSafe(o, "id"));
        setPoiId(JSONHelper.getLongSafe(o, "poi_id"));
        setTitle(JSONHelper.getStringSafe(o, "title"));
        setDescription(JSONHelper.getStringSafe(o, "description"));
        setTermsAndConditions(JSONHelper.getStringSafe(o, "terms_and_conditions"));
        // An empty price string is skipped, leaving priceCents at 0 rather than parsing it.
        if (o.getString("price").length() > 0) {
            setPriceCents(JSONHelper.getLongSafe(o, "price"));
        }
        // Same empty-string guard as price; discount stays 0 and the fallback price equals the
        // full price.
        if (o.getString("discount").length() > 0) {
            setDiscount(JSONHelper.getFloatSafe(o, "discount"));
        }
        setStartsAt(JSONHelper.getDateTimeSafe(o, "starts_at"));
        setEndsAt(JSONHelper.getDateTimeSafe(o, "ends_at"));
        setClaimedCount(JSONHelper.getIntSafe(o, "claimed_count"));
        setRedemptions(JSONHelper.getIntSafe(o, "redemptions"));
        setMaximumRedemptions(JSONHelper.getIntSafe(o, "maximum_redemptions"));
        setMaximumRedemptionsPerUser(JSONHelper.getIntSafe(o, "maximum_redemptions_per_user"));
        setRadius(JSONHelper.getFloatSafe(o, "radius"));
        setActive(JSONHelper.getBooleanSafe(o, "active"));
        setDistance(JSONHelper.getDoubleSafe(o, "distance"));
        setLat(JSONHelper.getDoubleSafe(o, "latitude"));
        setLon(JSONHelper.getDoubleSafe(o, "longitude"));
        setRedemptionType(JSONHelper.getStringSafe(o, "redemption_redirect_type"));

        setOriginalPrice(JSONHelper.getStringSafe(o,"original_price"));
        setDiscountedPrice(JSONHelper.getStringSafe(o,"discount_price"));

        // Joins each promotional line and puts the platform line separator after each one, so two
        // lines "A" and "B" give "A", separator, "B", separator. A JSONException here is swallowed
        // and leaves promoLines unset, while the rest of the deal is still built.
        try {
            JSONObject presentation = JSONHelper.getJsonObjectSafe(o, "presentation");
            if (presentation != null) {
                StringBuilder builder = new StringBuilder();
                JSONArray promoLines = JSONHelper.getArraySafe(presentation, "promotional_lines");
                for(int i = 0; i < promoLines.length(); i++) {
                    builder.append(promoLines.getString(i));
                    builder.append(System.getProperty("line.separator"));
                }
                setPromoLines(builder.toString());
            }
        } catch (JSONException e) {
            //might not have it.
        }

        // Every deal parsed from JSON starts out marked in range.
        setInRange(true);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getRedemptions() {
        return redemptions;
    }

    public void setRedemptions(int redemptions) {
        this.redemptions = redemptions;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public double getDistance() {
        // Rounds to at most two decimals through text, so 3.14159 becomes 3.14 and 2.5 stays 2.5.
        // The comma is replaced because a locale with a comma decimal separator would format
        // "3,14", which Double.parseDouble rejects.
        DecimalFormat df = new DecimalFormat("#.##");
        return Double.parseDouble(df.format(distance).replace(",", "."));
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }


    public Location getLocation(){
        // The empty provider string is fine because only latitude and longitude are set; the
        // result is useful for distance math, not as a real fix.
        Location location = new Location("");
        location.setLatitude(getLat());
        location.setLongitude(getLon());
        return location;

    }

    public String getRedemptionType() {
        return redemptionType;
    }

    public void setRedemptionType(String redemptionType) {
        this.redemptionType = redemptionType;
    }



    /**
     * Uses the application context, so it works without an Activity. If the DAO returns null, the
     * field stays null and every call queries again.
     */
    public PointOfInterest getPointOfInterest() {
        if (this.pointOfInterest==null){
            this.pointOfInterest = new PointOfInterestDAO(GeoZoneApplication.getAppContext()).getPointOfInterestLightById(this.getPoiId());
        }
        return pointOfInterest;
    }

    public void setPointOfInterest(PointOfInterest placeOfInterest) {
        this.pointOfInterest = placeOfInterest;
    }

    /**
     * Takes the smaller of the per-user limit and what is left overall. Example: maximum 100,
     * redemptions 98, per user 5 gives min(5, 2) = 2. Nothing clamps at zero, so redemptions 12
     * against a maximum of 10 gives -2.
     */
    public int getAvailableRedemptionsPerUser() {

        return Math.min(getMaximumRedemptionsPerUser(), getMaximumRedemptions()-getRedemptions());

    }
    /**
     * Total left across all users, maximum minus used; it can also go below zero.
     */
    public int getTotalRemainingRedemtions() {

        return getMaximumRedemptions()-getRedemptions();

    }

    public long getPriceCents() {
        return priceCents;
    }

    public void setPriceCents(long priceCents) {
        this.priceCents = priceCents;
    }

    /**
     * 1999 cents gives 19.99f.
     */
    public float getPrice() {
        return priceCents / 100f;
    }





    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * With a non-empty originalPrice this gives the formatted amount, a space, then the currency
     * taken from the same string. Otherwise it returns the cents-based fallback text from
     * getOriginalPriceFormattedWithoutCurrency, with no currency.
     */
    public String getOriginalPriceFormated() {
        if (originalPrice != null && !originalPrice.isEmpty()) {
            return getOriginalPriceFormattedWithoutCurrency() + " " + CurrencyUtil.extractCurrency(originalPrice);
        }else{
            return getOriginalPriceFormattedWithoutCurrency();
        }
    }


    /**
     * When originalPrice is empty, the value comes from priceCents and discount through
     * getPriceDiscountedString.
     */
    public String getOriginalPriceFormattedWithoutCurrency() {
        if (originalPrice != null && !originalPrice.isEmpty()) {
            return CurrencyUtil.formatPrice(CurrencyUtil.extractPrice(originalPrice));
        }else{
            return getPriceDiscountedString();
        }
    }

    /**
     * Reads the currency only from originalPrice, even when the deal's prices came from
     * discountedPrice or priceCents.
     */
    public String getCurrency() {

        return CurrencyUtil.extractCurrency(originalPrice);
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }


    /**
     * Works like getOriginalPriceFormated but on discountedPrice, with the same cents-based
     * fallback.
     */
    public String getDiscountedPriceFormated(){
        if (discountedPrice != null && !discountedPrice.isEmpty()) {
            return getDiscountedPriceFormattedWithoutCurrency() + " " + CurrencyUtil.extractCurrency(discountedPrice);
        }else{
            return getDiscountedPriceFormattedWithoutCurrency();
        }
    }

    public String getDiscountedPriceFormattedWithoutCurrency() {
        if (discountedPrice != null && !discountedPrice.isEmpty()) {
            return CurrencyUtil.formatPrice(CurrencyUtil.extractPrice(discountedPrice));
        }else{
            return getPriceDiscountedString();
        }
    }
    /**
     * Example of the fallback: priceCents 2000, discount 25 gives (2000 - 500) / 100 = 15.0.
     */
    public float getDiscountedPriceFloat() {
        //without a discounted price, work it out from the price and the discount percentage:
        if (discountedPrice != null && !discountedPrice.isEmpty()) {
            return CurrencyUtil.extractPrice(discountedPrice);
        }else {
            return (priceCents - ((discount * priceCents) / 100f)) / 100f;
        }
    }

    @Deprecated
    public String getPriceString() {
        //old style:
        return CurrencyUtil.formatPrice(priceCents / 100f);
    }

    /**
     * Same formula as the fallback in getDiscountedPriceFloat, but returned as formatted text;
     * both formatted price getters fall back to it.
     */
    @Deprecated
    public String getPriceDiscountedString() {
        //old style, work out the discounted price from the price and the discount percentage:
        return CurrencyUtil.formatPrice((priceCents-((discount*priceCents)/100f))/100f);

    }


    public boolean isInRange() {
        return isInRange;
    }

    public void setInRange(boolean isInRange) {
        this.isInRange = isInRange;
    }

    public boolean isHasNotifiedUser() {
        return hasNotifiedUser;
    }

    public void setHasNotifiedUser(boolean hasNotifiedUser) {
        this.hasNotifiedUser = hasNotifiedUser;
    }

    public Date getClaimedDate() {
        return claimedDate;
    }

    public void setClaimedDate(Date claimedDate) {
        this.claimedDate = claimedDate;
    }

    public boolean isSeen() {
        return isSeen;
    }

    public void setSeen(boolean isSeen) {
        this.isSeen = isSeen;
    }

    public boolean isClaimed() {
        return isClaimed;
    }

    public void setClaimed(boolean isClaimed) {
        this.isClaimed = isClaimed;
    }

    /**
     * endsAt must be set: a deal from the no-arg constructor, or one parceled with no end date,
     * throws NullPointerException here.
     */
    public boolean isExpired(){
        return endsAt.before(new Date());

    }

    /**
     * Uses an exact class match, so an instance of a subclass never equals a plain Deal with the
     * same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Deal deal = (Deal) o;

        return id == deal.id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves. This matches equals,
        // since only id takes part.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Copies only the user-side state (notified, claimed, claim date, seen) from newDeal, keeping
     * this object's server fields. It sets in range to true whatever newDeal holds.
     */
    public void merge(Deal newDeal) {
        this.hasNotifiedUser = newDeal.isHasNotifiedUser();
        this.claimedDate = newDeal.getClaimedDate();
        this.isClaimed = newDeal.isClaimed();
        this.isSeen = newDeal.isSeen();
        this.isInRange = true;
    }

    /**
     * Returns the same language code for every deal, regardless of its content.
     */
    public String getDealLanguage() {
        return "en";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.poiId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.termsAndConditions);
        dest.writeLong(this.priceCents);
        dest.writeFloat(this.discount);
        dest.writeLong(this.startsAt != null ? this.startsAt.getTime() : -1);
        dest.writeLong(this.endsAt != null ? this.endsAt.getTime() : -1);
        dest.writeInt(this.claimedCount);
        dest.writeInt(this.redemptions);
        dest.writeInt(this.maximumRedemptions);
        dest.writeInt(this.maximumRedemptionsPerUser);
        dest.writeFloat(this.radius);
        dest.writeString(this.status);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        // Written as a nested Parcelable, so a null or not-yet-loaded point of interest is carried
        // as is.
        dest.writeParcelable(this.pointOfInterest, flags);
        dest.writeByte(this.hasNotifiedUser ? (byte) 1 : (byte) 0);
        dest.writeLong(this.claimedDate != null ? this.claimedDate.getTime() : -1);
        dest.writeByte(this.isClaimed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSeen ? (byte) 1 : (byte) 0);
        dest.writeString(this.originalPrice);
        dest.writeString(this.discountedPrice);
        dest.writeByte(this.isInRange ? (byte) 1 : (byte) 0);
        dest.writeString(this.promoLines);
        dest.writeDouble(this.distance);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeString(this.redemptionType);
    }

    /**
     * Must read in exactly the order writeToParcel writes; a mismatch shifts every later value.
     */
    protected Deal(Parcel in) {
        this.id = in.readLong();
        this.poiId = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.termsAndConditions = in.readString();
        this.priceCents = in.readLong();
        this.discount = in.readFloat();
        long tmpStartsAt = in.readLong();
        this.startsAt = tmpStartsAt == -1 ? null : new Date(tmpStartsAt);
        long tmpEndsAt = in.readLong();
        this.endsAt = tmpEndsAt == -1 ? null : new Date(tmpEndsAt);
        this.claimedCount = in.readInt();
        this.redemptions = in.readInt();
        this.maximumRedemptions = in.readInt();
        this.maximumRedemptionsPerUser = in.readInt();
        this.radius = in.readFloat();
        this.status = in.readString();
        this.active = in.readByte() != 0;
        // The PointOfInterest class loader is passed so the nested object can be rebuilt.
        this.pointOfInterest = in.readParcelable(PointOfInterest.class.getClassLoader());
        this.hasNotifiedUser = in.readByte() != 0;
        long tmpClaimedDate = in.readLong();
        this.claimedDate = tmpClaimedDate == -1 ? null : new Date(tmpClaimedDate);
        this.isClaimed = in.readByte() != 0;
        this.isSeen = in.readByte() != 0;
        this.originalPrice = in.readString();
        this.discountedPrice = in.readString();
        this.isInRange = in.readByte() != 0;
        this.promoLines = in.readString();
        this.distance = in.readDouble();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.redemptionType = in.readString();
    }

    /**
     * Android's Parcel machinery looks up this static field by name to rebuild Deal objects and
     * arrays.
     */
    public static final Parcelable.Creator<Deal> CREATOR = new Parcelable.Creator<Deal>() {
        @Override
        public Deal createFromParcel(Parcel source) {
            return new Deal(source);
        }

        @Override
        public Deal[] newArray(int size) {
            return new Deal[size];
        }
    };
}
