/*
 * Holds one point of interest as a mutable bean and computes values from its fields for screens.
 * Its fields cross process boundaries through a Parcel, written and read in one fixed order. Its
 * categories come from CategoryDAO on first use, and the main one is resolved from them. Distances
 * are measured from the user's last fetched location, or from a default one, using the Android
 * location API. Equality and hashing go by id alone, so two loads of the same row count as one
 * place.
 */
package nz.co.zenteto.poi;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.deals.model.DealDAO;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.poi.category.CategoryDAO;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.LanguageUtil;
import nz.co.zenteto.util.LocationException;
import nz.co.zenteto.util.ResourceUtil;
import nz.co.zenteto.util.SharedConstants;

/**
 * A point of interest as the DAOs read it from the poi table and the poll hands it in: a mutable
 * bean, with its details text in each supported language.
 */
public class PointOfInterest implements Parcelable {
    /**
     * The key for every database lookup here (categories, deals) and for the booking link, and the
     * only field that equals and hashCode compare.
     */
    private long id;
    private int iconId;
    private double longitude;
    private double latitude;
    private double priority;
    private String name;
    private String phoneNumber;
    private String emailAddress;
    private String mobileNumber;
    private String address;
    private String hours;
    private String fees;
    private String directions;
    private String comment;
    private String website;
    private String image;
    private int rating;
    private int begins;
    private int ends;
    private int expires;
    private boolean disabled;
    private boolean showBooking;
    private boolean showContactDetails;
    private int countryId;
    private boolean showSocialMediaLinks;
    private String twitterUrl;
    private String instagramUrl;
    private String facebookUrl;
    private int nzmcaDirectoryId;
    private boolean showTripAdvisorReviews;
    private boolean showProfileVideo;
    private String profileVideoUrl;
    private boolean featured;
    private boolean recommended;
    private String maximumStay;
    private String promoText;
    private int majorCategoryId;
    private int categoryIcon;
    private String categoryColorCode;
    /**
     * Extra category ids, as opposed to the Category rows read from the database.
     * containsCategoryId checks them too. They are parcelled, unlike categories.
     */
    private List<Integer> categroyOthersIds = new ArrayList<>();
    /**
     * One details text per language, which may be absent (null) for any code. The parcel carries
     * exactly one string per LanguageCode constant, so the set of constants fixes the parcel
     * layout.
     */
    private final EnumMap<LanguageUtil.LanguageCode, String> details = new EnumMap<>(LanguageUtil.LanguageCode.class);
    private SharedConstants.ImportAction importAction;
    // Read from the database on first use; not parcelled.
    private List<Category> categories;
    /**
     * Cache for getMainCategory, which setMainCategory can override; like categories it is not
     * parcelled, so a copy from a Parcel resolves it again from the database.
     */
    private Category mainCategory;

    public PointOfInterest() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. An insertion or swap on one
     * side only shifts every later value into the wrong field. importAction, categories and
     * mainCategory are not carried.
     */
    protected PointOfInterest(Parcel in) {
        id = in.readLong();
        iconId = in.readInt();
        longitude = in.readDouble();
        latitude = in.readDouble();
        priority = in.readDouble();
        name = in.readString();
        phoneNumber = in.readString();
        emailAddress = in.readString();
        mobileNumber = in.readString();
        address = in.readString();
        hours = in.readString();
        fees = in.readString();
        directions = in.readString();
        comment = in.readString();
        website = in.readString();
        image = in.readString();
        rating = in.readInt();
        begins = in.readInt();
        ends = in.readInt();
        expires = in.readInt();
        // Booleans travel as ints: writeToParcel writes 1 or 0 and any other value reads back as
        // false.
        disabled = in.readInt() == 1;
        showBooking = in.readInt() == 1;
        showContactDetails = in.readInt() == 1;
        countryId = in.readInt();
        showSocialMediaLinks = in.readInt() == 1;
        twitterUrl = in.readString();
        instagramUrl = in.readString();
        facebookUrl = in.readString();
        nzmcaDirectoryId = in.readInt();
        showTripAdvisorReviews = in.readInt() == 1;
        showProfileVideo = in.readInt() == 1;
        profileVideoUrl = in.readString();
        featured = in.readInt() == 1;
        recommended = in.readInt() == 1;
        maximumStay = in.readString();
        promoText = in.readString();
        majorCategoryId = in.readInt();
        categoryIcon = in.readInt();
        categoryColorCode = in.readString();
        // readList appends into the empty list that the field initializer has already created.
        in.readList(categroyOthersIds, Integer.class.getClassLoader());
        // Same enum order as the write loop, so each string lands on its own language; a null
        // written for a missing language reads back as null.
        for (LanguageUtil.LanguageCode code : LanguageUtil.LanguageCode.values()) {
            details.put(code, in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor mirrors this sequence, so the two must be
        // changed together.
        dest.writeLong(id);
        dest.writeInt(iconId);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeDouble(priority);
        dest.writeString(name);
        dest.writeString(phoneNumber);
        dest.writeString(emailAddress);
        dest.writeString(mobileNumber);
        dest.writeString(address);
        dest.writeString(hours);
        dest.writeString(fees);
        dest.writeString(directions);
        dest.writeString(comment);
        dest.writeString(website);
        dest.writeString(image);
        dest.writeInt(rating);
        dest.writeInt(begins);
        dest.writeInt(ends);
        dest.writeInt(expires);
        dest.writeInt(disabled ? 1 : 0);
        dest.writeInt(showBooking ? 1 : 0);
        dest.writeInt(showContactDetails ? 1 : 0);
        dest.writeInt(countryId);
        dest.writeInt(showSocialMediaLinks ? 1 : 0);
        dest.writeString(twitterUrl);
        dest.writeString(instagramUrl);
        dest.writeString(facebookUrl);
        dest.writeInt(nzmcaDirectoryId);
        dest.writeInt(showTripAdvisorReviews ? 1 : 0);
        dest.writeInt(showProfileVideo ? 1 : 0);
        dest.writeString(profileVideoUrl);
        dest.writeInt(featured ? 1 : 0);
        dest.writeInt(recommended ? 1 : 0);
        dest.writeString(maximumStay);
        dest.writeString(promoText);
        dest.writeInt(majorCategoryId);
        dest.writeInt(categoryIcon);
        dest.writeString(categoryColorCode);
        dest.writeList(categroyOthersIds);
        for (LanguageUtil.LanguageCode code : LanguageUtil.LanguageCode.values()) {
            dest.writeString(details.get(code));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable contract looks up this static field to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<PointOfInterest> CREATOR = new Creator<PointOfInterest>() {
        public PointOfInterest createFromParcel(Parcel in) {
            return new PointOfInterest(in);
        }

        public PointOfInterest[] newArray(int size) {
            return new PointOfInterest[size];
        }
    };

    public String getDetails(LanguageUtil.LanguageCode languageCode) {
        return details.get(languageCode);
    }

    public void setDetails(LanguageUtil.LanguageCode languageCode, String text) {
        details.put(languageCode, text);
    }

    /**
     * @return the details in the device's language, or the English ones where that has none
     */
    public String getDetails() {
        // LanguageCode.valueOf throws for a name with no constant, so the lookup happens only when
        // translation is supported. Otherwise text stays null and the English text is used.
        String text = LanguageUtil.isLanguageTranslationSupported()
                ? details.get(LanguageUtil.LanguageCode.valueOf(LanguageUtil.getLanguage())) : null;
        // An empty translation falls back too. The English entry itself may be null, so callers
        // can still get null.
        return text == null || text.isEmpty() ? details.get(LanguageUtil.LanguageCode.en) : text;
    }

    public LatLng getLocation() {
        return new LatLng(latitude, longitude);
    }

    public SharedConstants.ImportAction getImportAction() {
        return importAction;
    }

    /**
     * @param action the poll's action text: new, update or delete (any case); null leaves none
     */
    public void setImportAction(String action) {
        // Uppercasing maps "update" or "Update" to UPDATE; text that names no ImportAction
        // constant makes valueOf throw IllegalArgumentException.
        importAction = action == null ? null : SharedConstants.ImportAction.valueOf(action.toUpperCase());
    }

    /**
     * @return the distance in km from the user's last known location, else from the default
     * location
     */
    public Double getDistance() {
        // With no fetched location, AppSettings throws LocationException and the default location
        // stands in, so a distance is always returned.
        Location from;
        try {
            from = AppSettings.getLastFetchedLocation();
        } catch (LocationException e) {
            from = SharedConstants.DEFAULT_LOCATION;
        }
        float[] meters = new float[1];
        // distanceBetween writes the metres into the first slot of the array; for example 12345 m
        // becomes 12.345 km below.
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), latitude, longitude, meters);
        return meters[0] / 1000d;
    }

    /**
     * @return the distance to one decimal, e.g. "12.3 km"
     */
    public String getDistanceRounded() {
        // 12.345 km formats as "12.3 km"; the default locale may print a comma as the decimal
        // separator.
        return String.format(Locale.getDefault(), "%.1f km", getDistance());
    }

    /**
     * @return the address of the place's image
     */
    public String getImageUrl() {
        return image;
    }

    /**
     * @return the placeholder drawable of the place's main category
     */
    public int getPlaceholderImageId() {
        return ResourceUtil.getPlaceholderImageId(majorCategoryId);
    }

    /**
     * @return the distance as shown in lists: one decimal under 10 km, whole km beyond, e.g.
     * "3.4 km", "27 km"
     */
    public String getDistanceKmStr() {
        double km = getDistance();
        // 3.44 gives "3.4 km" and 27.4 rounds to 27 for "27 km". 9.96 is still under 10, so it
        // shows as "10.0 km". Math.round returns a long, which %d accepts.
        return km < 10 ? String.format(Locale.getDefault(), "%.1f km", km)
                : String.format(Locale.getDefault(), "%d km", Math.round(km));
    }

    /**
     * @return the page that takes a booking for this place: the server's booking redirect for this
     * POI and user
     */
    public String getBookingUrl() {
        String userAgent;
        try {
            // The user agent is URL-encoded so its spaces and slashes survive as query text; if
            // encoding fails the raw text is used.
            userAgent = URLEncoder.encode(AppSettings.getUserAgent(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            userAgent = AppSettings.getUserAgent();
        }
        // The booking link from AppSettings is a format string whose placeholders take, in order,
        // the user agent, this POI's id and the user id; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, AppSettings.getBookingLink(), userAgent, id, AppSettings.getUserId());
    }

    /**
     * @return every category of this POI (poicat), the main one included, highest coef first; read
     * from the database on first use
     */
    public List<Category> getAllCategories() {
        // Loaded once and kept for the object's life, so later database changes are not seen. An
        // empty result is cached too, since only null triggers the query.
        if (categories == null) {
            categories = new CategoryDAO(GeoZoneApplication.getAppContext()).getCategoriesByPoiId(id);
        }
        return categories;
    }

    /**
     * @return the category marked major for this POI, else the one of majorCategoryId, else the
     * first; null when the POI has none
     */
    public Category getMainCategory() {
        // The cache only counts once a category is found. When none is, each call queries again
        // and returns null.
        if (mainCategory == null) {
            for (Category category : getAllCategories()) {
                if (category.isMajorForPoi()) {
                    mainCategory = category;
                    break;
                }
            }
            // A majorCategoryId of 0 means none is set, so no lookup is made by id.
            if (mainCategory == null && majorCategoryId != 0) {
                mainCategory = new CategoryDAO(GeoZoneApplication.getAppContext()).getCategoryById(majorCategoryId);
            }
            if (mainCategory == null && !getAllCategories().isEmpty()) {
                // The first of getAllCategories, whose order comes from CategoryDAO.
                mainCategory = getAllCategories().get(0);
            }
        }
        return mainCategory;
    }

    public void setMainCategory(Category mainCategory) {
        this.mainCategory = mainCategory;
    }

    /**
     * @return the categories other than the main one that are not facilities
     */
    public List<Category> getSecondaryCategories() {
        // Main and facility categories are excluded; getFacilities applies the same main-category
        // filter, so the two lists never share a category.
        List<Category> secondary = new ArrayList<>();
        Category main = getMainCategory();
        for (Category category : getAllCategories()) {
            if (!category.equals(main) && !category.isFacility()) {
                secondary.add(category);
            }
        }
        return secondary;
    }

    /**
     * @return the facility categories of this POI (flag 4096, as CategoryDAO marks facilities)
     */
    public List<Category> getFacilities() {
        List<Category> facilities = new ArrayList<>();
        Category main = getMainCategory();
        for (Category category : getAllCategories()) {
            if (!category.equals(main) && category.isFacility()) {
                facilities.add(category);
            }
        }
        return facilities;
    }

    /**
     * Checks the database categories first, then the bare ids. categroyOthersIds.contains
     * autoboxes the int to an Integer, so it matches by value, not by list index.
     */
    public boolean containsCategoryId(int categoryId) {
        for (Category category : getAllCategories()) {
            if (category.getId() == categoryId) {
                return true;
            }
        }
        return majorCategoryId == categoryId || categroyOthersIds.contains(categoryId);
    }

    /**
     * @return true for a campground (category 4 or 114) below the premium priority (2), whose
     * profile advertises nearby premium campgrounds
     */
    public boolean isFreePlanBusinessCampground() {
        // priority is a double, so for example 1.5 also counts as below the premium level.
        return (containsCategoryId(4) || containsCategoryId(114)) && priority < 2;
    }

    /**
     * @return this POI's deals, best discount first, or null when it has none
     */
    public List<Deal> getDeals() {
        // Queries the database on every call, with no caching. An empty result becomes null, so
        // callers test for null rather than for emptiness.
        List<Deal> deals = new DealDAO(GeoZoneApplication.getAppContext()).getDealsByPoiId(id);
        return deals.isEmpty() ? null : deals;
    }

    /**
     * Returns the live list, so changes by the caller alter this POI's parcelled ids and
     * containsCategoryId.
     */
    public List<Integer> getCategroyOthersIds() {
        return categroyOthersIds;
    }

    /**
     * Replaces the list reference outright; a null passed here makes containsCategoryId and
     * writeToParcel fail where they use it.
     */
    public void setCategroyOthersIds(List<Integer> categroyOthersIds) {
        this.categroyOthersIds = categroyOthersIds;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getPriority() {
        return priority;
    }

    public void setPriority(double priority) {
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getBegins() {
        return begins;
    }

    public void setBegins(int begins) {
        this.begins = begins;
    }

    public int getEnds() {
        return ends;
    }

    public void setEnds(int ends) {
        this.ends = ends;
    }

    public int getExpires() {
        return expires;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isShowBooking() {
        return showBooking;
    }

    public void setShowBooking(boolean showBooking) {
        this.showBooking = showBooking;
    }

    public boolean isShowContactDetails() {
        return showContactDetails;
    }

    public void setShowContactDetails(boolean showContactDetails) {
        this.showContactDetails = showContactDetails;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public boolean isShowSocialMediaLinks() {
        return showSocialMediaLinks;
    }

    public void setShowSocialMediaLinks(boolean showSocialMediaLinks) {
        this.showSocialMediaLinks = showSocialMediaLinks;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public void setInstagramUrl(String instagramUrl) {
        this.instagramUrl = instagramUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public int getNzmcaDirectoryId() {
        return nzmcaDirectoryId;
    }

    public void setNzmcaDirectoryId(int nzmcaDirectoryId) {
        this.nzmcaDirectoryId = nzmcaDirectoryId;
    }

    public boolean isShowTripAdvisorReviews() {
        return showTripAdvisorReviews;
    }

    public void setShowTripAdvisorReviews(boolean showTripAdvisorReviews) {
        this.showTripAdvisorReviews = showTripAdvisorReviews;
    }

    public boolean isShowProfileVideo() {
        return showProfileVideo;
    }

    public void setShowProfileVideo(boolean showProfileVideo) {
        this.showProfileVideo = showProfileVideo;
    }

    public String getProfileVideoUrl() {
        return profileVideoUrl;
    }

    public void setProfileVideoUrl(String profileVideoUrl) {
        this.profileVideoUrl = profileVideoUrl;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public String getMaximumStay() {
        return maximumStay;
    }

    public void setMaximumStay(String maximumStay) {
        this.maximumStay = maximumStay;
    }

    public String getPromoText() {
        return promoText;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public int getMajorCategoryId() {
        return majorCategoryId;
    }

    public void setMajorCategoryId(int majorCategoryId) {
        this.majorCategoryId = majorCategoryId;
    }

    public int getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(int categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public String getCategoryColorCode() {
        return categoryColorCode;
    }

    public void setCategoryColorCode(String categoryColorCode) {
        this.categoryColorCode = categoryColorCode;
    }

    /** The same place, whichever query loaded it: DealDAO groups deals by their place. */
    @Override
    public boolean equals(Object o) {
        // Any two instances with the same id are equal, even when their other fields differ, which
        // lets an instance from one query match one from another.
        return o instanceof PointOfInterest && ((PointOfInterest) o).id == id;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals, so hashed collections keyed by POI group the same
        // place together.
        return Long.hashCode(id);
    }
}
