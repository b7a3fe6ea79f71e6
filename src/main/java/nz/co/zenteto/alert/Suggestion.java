/*
 * Models a suggestion or warning tied to a point of interest, with titles in four languages. It is
 * filled either from a server JSON object or, by SuggestionDAO, through the setters from a stored
 * row. getSuggestionLanguage chooses the display language and falls back to English when the
 * device language is not German, French or Chinese or that title is blank. getTitle,
 * getNotificationTitle and getTitleWithDistance all build on that choice. Identity is the id
 * alone, which SuggestionDAO relies on to tell new suggestions from stored ones.
 */
package nz.co.zenteto.alert;

import java.text.DecimalFormat;
import java.util.Date;

import nz.co.zenteto.R;
import nz.co.zenteto.util.JSONHelper;
import nz.co.zenteto.util.LanguageUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Suggestion {

    /**
     * The two type values; isTypeWarning compares against the warning value, so any other value,
     * including null, is treated as a plain suggestion.
     */
    public static String SUGGESTION_TYPE_WARNING = "warning";
    public static String SUGGESTION_TYPE_SUGGESTION = "suggestion";

	private long id;
	private long poiId;
	private String titleEN;
	private String titleFR;
	private String titleDE;
	private String titleZH;
	private double distance;
	private boolean isSeen;
    private String type;
	private Date dateReceived;
    private int iconId;
    private String imageURL;
    private String textColor;
	
	public Suggestion(){

    }

    /**
     * Titles and distance are set only when their keys exist, so a missing title stays null and a
     * missing distance stays 0; the other keys always go through JSONHelper.
     */
    public Suggestion(JSONObject o) throws JSONException {
        this.id = JSONHelper.getLongSafe(o, "id");
        this.poiId = JSONHelper.getLongSafe(o, "poi_id");
        if(o.has("title_de")) this.titleDE = JSONHelper.getStringSafe(o, "title_de");
        if(o.has("title_en")) this.titleEN = JSONHelper.getStringSafe(o, "title_en");
        if(o.has("title_fr")) this.titleFR = JSONHelper.getStringSafe(o, "title_fr");
        if(o.has("title_zh")) this.titleZH = JSONHelper.getStringSafe(o, "title_zh");
        if(o.has("distance")) this.distance = JSONHelper.getDoubleSafe(o, "distance");
        this.type = JSONHelper.getStringSafe(o, "type");
        // The received time is the moment of parsing, not a value taken from the JSON.
        this.dateReceived = new Date();
        this.iconId = JSONHelper.getIntSafe(o, "menu_icon_id");
        this.imageURL = JSONHelper.getStringSafe(o, "image_url");
        this.textColor = JSONHelper.getStringSafe(o, "text_color");
    }

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTitleEN(String titleEN) {
		this.titleEN = titleEN;
	}

	public void setTitleZH(String titleZH) {
		this.titleZH = titleZH;
	}

	public void setTitleDE(String titleDE) {
		this.titleDE = titleDE;
	}

	public void setTitleFR(String titleFR) {
		this.titleFR = titleFR;
	}


	public long getPoiId() {
		return poiId;
	}

	public void setPoiId(long poiId) {
		this.poiId = poiId;
	}



	/**
	 * Each title getter turns null into "", so SuggestionDAO stores "" for an absent title.
	 */
	public String getTitleEN(){
        return titleEN == null ? "" : titleEN;
    }
    
    public String getTitleZH() {
		return titleZH == null ? "" : titleZH;
	}
    
    public String getTitleDE() {
		return titleDE == null ? "" : titleDE;
	}
    
    public String getTitleFR() {
		return titleFR == null ? "" : titleFR;
	}

	public double getDistance() {
		// Rounds to at most two decimals and parses the text back: 3.14159 gives "3.14" and so
		// 3.14. Where the locale uses a comma as the decimal mark, "3,14" is rewritten to "3.14"
		// first so parseDouble accepts it.
		DecimalFormat df = new DecimalFormat("#.##");
		return Double.parseDouble(df.format(this.distance).replace(",", "."));
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public boolean isSeen() {
		return isSeen;
	}

	public void setSeen(boolean isSeen) {
		this.isSeen = isSeen;
	}
	
	public Date getDateReceived() {
		return dateReceived;
	}

	public void setDateReceived(Date dateReceived) {
		this.dateReceived = dateReceived;
	}

    public String getTitle(){
        String language = getSuggestionLanguage();

        // The chosen language's title is trimmed, while the English fallback is returned as
        // stored.
        return  language.equalsIgnoreCase("de") ? getTitleDE().trim():
                language.equalsIgnoreCase("fr") ? getTitleFR().trim():
                language.equalsIgnoreCase("zh") ? getTitleZH().trim():
                getTitleEN();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotificationTitle(){
        return getTitle().trim();
    }

    public String getTitleWithDistance(){
        // Example: a title of "Beach" with a distance of 1.256 gives "Beach (1.26km)".
        return getTitle() + " (" + getDistance() + "km)";
    }


    @Override
    public boolean equals(Object o) {
        // Equality uses the id only, so two suggestions with different titles or seen state but
        // the same id are equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Suggestion that = (Suggestion) o;

        if (id != that.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int, in step with equals comparing only the id.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Merges the fields that change into the instance that function is called on. The only field that
     * will change is is_seen.
     */
    public void merge(Suggestion suggestion){
        // Copies only the seen flag from the given suggestion.
        this.isSeen = suggestion.isSeen;
    }

    /**
     *
     * @return the current language code if that language is available for the suggestion, or english.
     */
    public String getSuggestionLanguage(){
        String language = LanguageUtil.getLanguage();
        // Examples: device language "fr" with a French title of two spaces gives "en", and with
        // "Plage" gives "fr"; device language "es" gives "en". The null checks always pass because
        // the getters return "" for null.
        return language.equalsIgnoreCase("de") && getTitleDE() != null ? getTitleDE().trim().isEmpty() ? "en" : "de" :
                language.equalsIgnoreCase("fr") && getTitleFR() != null ? getTitleFR().trim().isEmpty() ? "en" : "fr":
                        language.equalsIgnoreCase("zh") && getTitleZH() != null ? getTitleZH().trim().isEmpty() ? "en" : "zh": "en";

    }

    /**
     * Gets the resource id of the color resource for the trigger from this suggestion.
     */
    public int getColorResource(){
        // The warning type maps to the red colour and every other type to blue.
        return isTypeWarning() ?  R.color.action_red : R.color.action_blue;
    }

    public boolean isTypeWarning(){
        return type == null ? false : type.equals(SUGGESTION_TYPE_WARNING);
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getIconId() {
        return iconId;
    }
    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
