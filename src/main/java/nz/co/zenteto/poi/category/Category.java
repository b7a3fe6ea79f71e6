/*
 * Holds one point-of-interest category: ids, a short name, full names and subtitles in English,
 * German, French and Chinese, a flags bit field and display data. Instances come from three
 * sources: the JSON constructor for an import record, the Parcel constructor for Android
 * parceling, and the no-argument constructor filled by setters, which is how CategoryDAO builds
 * one per database row. The no-argument getName and getSubtitle first call getCategoryLanguage,
 * which picks the device language only when this category has a non-blank full name in it, and
 * English otherwise. Boolean helpers each read single bits of flags, and equality and hashing rest
 * on id alone.
 */
package nz.co.zenteto.poi.category;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.menu.MenuSelectable;
import nz.co.zenteto.util.JSONHelper;
import nz.co.zenteto.util.LanguageUtil;
import nz.co.zenteto.util.ParcelableUtils;
import nz.co.zenteto.util.ResourceUtil;
import nz.co.zenteto.util.SharedConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Parcelable, MenuSelectable {
    // icon ids that are drawn without a tint
    public static List<Integer> noTintCategoryIcons = new ArrayList<>(Arrays.asList(
            10,
            33,
            34,
            47,
            48,
            51,
            56,
            57,
            58,
            59,
            60,
            92,
            138,
            139,
            143,
            156,
            157
    ));
    /**
     * Server and database key; equals, hashCode and the MenuSelectable category id all use this
     * one field.
     */
    private int id;
    /**
     * Links this category to its parent; CategoryDAO follows these links to collect subtrees.
     */
    private int parentCategoryId;
    private int iconId;
    private String shortName;
    private String nameEn;
    private String nameDe;
    private String nameFr;
    private String nameZh;
    private String subtitleEn;
    private String subtitleDe;
    private String subtitleFr;
    private String subtitleZh;
    private String catAd;
    private String imageName;
    /**
     * Bit field; isUsePoiMapIcon, the can* methods and the three is* methods at the end each test
     * one bit of it.
     */
    private int flags;
    /**
     * Sort weight; CategoryDAO orders its query results by it, highest first.
     */
    private int coef;
    /**
     * Parsed from a JSON string; stays null when the source had none.
     */
    private JSONObject custom;
    /**
     * Set only by the JSON constructor, so it is null on objects built by the other two
     * constructors.
     */
    private SharedConstants.ImportAction importAction;
    /**
     * Set only for categories loaded together with a POI link row; false otherwise.
     */
    private boolean isMajorForPoi;
    private String colorCode;

    public Category() {
        super();
    }

    /**
     * The action is parsed first because a DELETE record needs only its id, and every other field
     * keeps its default for it. A malformed custom string makes new JSONObject throw, and this
     * constructor passes that JSONException on to its caller.
     */
    public Category(JSONObject json) throws JSONException {
        setImportAction(JSONHelper.getStringSafe(json, "action"));
        setId(JSONHelper.getIntSafe(json, "_id"));

        if (getImportAction() != SharedConstants.ImportAction.DELETE) {
            setParentCategoryId(JSONHelper.getIntSafe(json, "parent__id"));
            setIconId(JSONHelper.getIntSafe(json, "menu_icon_id"));
            setShortName(JSONHelper.getStringSafe(json, "display"));
            setSubtitleEn(JSONHelper.getStringSafe(json, "subtitle"));
            setSubtitleDe(JSONHelper.getStringSafe(json, "subtitle_de"));
            setSubtitleFr(JSONHelper.getStringSafe(json, "subtitle_fr"));
            setSubtitleZh(JSONHelper.getStringSafe(json, "subtitle_zh"));
            setNameEn(JSONHelper.getStringSafe(json, "display_full"));
            setNameDe(JSONHelper.getStringSafe(json, "display_full_de"));
            setNameFr(JSONHelper.getStringSafe(json, "display_full_fr"));
            setNameZh(JSONHelper.getStringSafe(json, "display_full_zh"));
            setCatAd(JSONHelper.getStringSafe(json, "cat_ad"));
            setImageName(JSONHelper.getStringSafe(json, "cat_image"));
            setFlags(JSONHelper.getIntSafe(json, "flags"));
            setCoef(JSONHelper.getIntSafe(json, "coef"));
            String custom = JSONHelper.getStringSafe(json, "custom");

            // Null or empty custom text leaves custom null instead of reaching the JSONObject
            // parser.
            if (custom != null && !custom.isEmpty()) {
                setCustom(new JSONObject(custom));
            }

            setColorCode(JSONHelper.getStringSafe(json, "major_color"));
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a field added to one must be
     * added at the same position in the other. custom, importAction and isMajorForPoi are not
     * carried and come back as null, null and false.
     */
    public Category(Parcel in) {
        id = in.readInt();
        parentCategoryId = in.readInt();
        iconId = in.readInt();
        shortName = ParcelableUtils.readString(in);
        nameEn = ParcelableUtils.readString(in);
        nameDe = ParcelableUtils.readString(in);
        nameFr = ParcelableUtils.readString(in);
        nameZh = ParcelableUtils.readString(in);
        subtitleEn = ParcelableUtils.readString(in);
        subtitleDe = ParcelableUtils.readString(in);
        subtitleFr = ParcelableUtils.readString(in);
        subtitleZh = ParcelableUtils.readString(in);
        catAd = ParcelableUtils.readString(in);
        imageName = ParcelableUtils.readString(in);
        flags = in.readInt();
        coef = in.readInt();
        // colorCode is written with plain Parcel.writeString, so it is read back the same way
        // instead of through ParcelableUtils.
        colorCode = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * The per-language getters map a null field to an empty string, so callers can trim or test
     * for emptiness without a null check.
     */
    private String getNameEn() {
        return nameEn == null ? "" : nameEn;
    }

    private void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    private String getNameDe() {
        return nameDe == null ? "" : nameDe;
    }

    private void setNameDe(String nameDe) {
        this.nameDe = nameDe;
    }

    private String getNameFr() {
        return nameFr == null ? "" : nameFr;
    }

    private void setNameFr(String nameFr) {
        this.nameFr = nameFr;
    }

    private String getNameZh() {
        return nameZh == null ? "" : nameZh;
    }

    private void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    private String getSubtitleEn() {
        return subtitleEn == null ? "" : subtitleEn;
    }

    private void setSubtitleEn(String subtitleEn) {
        this.subtitleEn = subtitleEn;
    }

    private String getSubtitleDe() {
        return subtitleDe == null ? "" : subtitleDe;
    }

    private void setSubtitleDe(String subtitleDe) {
        this.subtitleDe = subtitleDe;
    }

    private String getSubtitleFr() {
        return subtitleFr == null ? "" : subtitleFr;
    }

    private void setSubtitleFr(String subtitleFr) {
        this.subtitleFr = subtitleFr;
    }

    private String getSubtitleZh() {
        return subtitleZh == null ? "" : subtitleZh;
    }

    private void setSubtitleZh(String subtitleZh) {
        this.subtitleZh = subtitleZh;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getCatAd() {
        return catAd;
    }

    public void setCatAd(String catAd) {
        this.catAd = catAd;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Returns the stored subtitle for exactly this language, with no fallback; an unset one comes
     * back as an empty string. Any other language code maps to English.
     */
    public String getSubtitle(LanguageUtil.LanguageCode lang) {
        String subtitle;

        switch (lang) {
            case en:
                subtitle = this.getSubtitleEn();
                break;
            case fr:
                subtitle = this.getSubtitleFr();
                break;
            case zh:
                subtitle = this.getSubtitleZh();
                break;
            case de:
                subtitle = this.getSubtitleDe();
                break;
            default:
                subtitle = this.getSubtitleEn();
                break;
        }
        return subtitle;
    }

    /**
     * Follows the language chosen by getCategoryLanguage, which looks at the name, not the
     * subtitle; so with a German name but an empty German subtitle, the de branch falls back to
     * the English subtitle.
     */
    public String getSubtitle() {
        String lang = getCategoryLanguage();

        String subtitle;

        switch (lang) {
            case "en":
                subtitle = getSubtitleEn();
                break;
            case "de":
                subtitle = this.getSubtitleDe() == null || this.getSubtitleDe().isEmpty() ? this.getSubtitleEn() : this.getSubtitleDe();
                break;
            case "fr":
                subtitle = this.getSubtitleFr() == null || this.getSubtitleFr().isEmpty() ? this.getSubtitleEn() : this.getSubtitleFr();
                break;
            case "zh":
                subtitle = this.getSubtitleZh() == null || this.getSubtitleZh().isEmpty() ? this.getSubtitleEn() : this.getSubtitleZh();
                break;
            default:
                subtitle = this.getSubtitleEn();
                break;
        }

        return subtitle;
    }

    /**
     * Mirrors getSubtitle(lang): codes other than the four known ones overwrite the English
     * subtitle.
     */
    public void setSubtitle(LanguageUtil.LanguageCode lang, String subtitle) {

        switch (lang) {
            case en:
                this.setSubtitleEn(subtitle);
                break;
            case fr:
                this.setSubtitleFr(subtitle);
                break;
            case zh:
                this.setSubtitleZh(subtitle);
                break;
            case de:
                this.setSubtitleDe(subtitle);
                break;
            default:
                this.setSubtitleEn(subtitle);
                break;
        }
    }

    public String getName(LanguageUtil.LanguageCode lang) {

        String name;

        switch (lang) {
            case en:
                name = this.getNameEn();
                break;
            case fr:
                name = this.getNameFr();
                break;
            case zh:
                name = this.getNameZh();
                break;
            case de:
                name = this.getNameDe();
                break;
            default:
                name = this.getNameEn();
                break;
        }

        return name;
    }

    /**
     * The non-English branches trim, and they are reached only when getCategoryLanguage found a
     * non-blank name, so their result is never empty. Example: device language fr with nameFr "
     * Plage " returns "Plage"; nameFr "   " makes the language en and returns nameEn untrimmed.
     */
    public String getName() {
        String lang = getCategoryLanguage();
        String name;

        switch (lang) {
            case "en":
                name = getNameEn();
                break;
            case "de":
                name = this.getNameDe().trim();
                break;
            case "fr":
                name = this.getNameFr().trim();
                break;
            case "zh":
                name = this.getNameZh().trim();
                break;
            default:
                name = this.getNameEn();
                break;
        }

        return name;
    }

    /**
     * Codes other than the four known ones write the English name.
     */
    public void setName(LanguageUtil.LanguageCode lang, String name) {

        switch (lang) {
            case en:
                this.setNameEn(name);
                break;
            case fr:
                this.setNameFr(name);
                break;
            case zh:
                this.setNameZh(name);
                break;
            case de:
                this.setNameDe(name);
                break;
            default:
                this.setNameEn(name);
                break;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format that the Parcel constructor reads back; flags is
     * qualified with this because the parameter of the same name shadows the field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parentCategoryId);
        dest.writeInt(iconId);
        ParcelableUtils.write(dest, shortName);
        ParcelableUtils.write(dest, nameEn);
        ParcelableUtils.write(dest, nameDe);
        ParcelableUtils.write(dest, nameFr);
        ParcelableUtils.write(dest, nameZh);
        ParcelableUtils.write(dest, subtitleEn);
        ParcelableUtils.write(dest, subtitleDe);
        ParcelableUtils.write(dest, subtitleFr);
        ParcelableUtils.write(dest, subtitleZh);
        ParcelableUtils.write(dest, catAd);
        ParcelableUtils.write(dest, imageName);
        dest.writeInt(this.flags);
        dest.writeInt(coef);
        dest.writeString(colorCode);
    }

    public int getCoef() {
        return this.coef;
    }

    public void setCoef(int coef) {
        this.coef = coef;
    }

    /**
     * True when bit 0x800 (2048) is clear. Example: flags 2049 gives 2049 & 2048 = 2048, so false;
     * flags 1 gives 0, so true.
     */
    public boolean isUsePoiMapIcon() {
        return (flags & 0x800) != 2048;
    }

    public SharedConstants.ImportAction getImportAction() {
        return importAction;
    }

    /**
     * Matching ignores case; any other text, including an empty string, yields NEW.
     */
    private void setImportAction(String action) {
        if (action.equalsIgnoreCase("update")) {
            importAction = SharedConstants.ImportAction.UPDATE;
        } else if (action.equalsIgnoreCase("delete")) {
            importAction = SharedConstants.ImportAction.DELETE;
        } else {
            importAction = SharedConstants.ImportAction.NEW;
        }
    }

    public JSONObject getCustom() {
        return custom;
    }

    public void setCustom(JSONObject custom) {
        this.custom = custom;
    }

    public boolean isMajorForPoi() {
        return isMajorForPoi;
    }

    public void setIsMajorForPoi(boolean isMajorForPoi) {
        this.isMajorForPoi = isMajorForPoi;
    }

    /**
     * Set-bit test: true only when 0x200 (512) is present, unlike the next two methods, which
     * return true when their bit is clear.
     */
    public boolean canComment() {
        return ((flags & 0x200) == 512);
    }

    /**
     * True unless bit 0x80 (128) is set.
     */
    public boolean canReportProblem() {
        return ((flags & 0x80) != 128);
    }

    /**
     * True unless bit 0x100 (256) is set.
     */
    public boolean canEdit() {
        return ((flags & 0x100) != 256);
    }

    /**
     * Returns en when translation support is off, when the device language is none of de, fr or
     * zh, or when this category's full name in that language is blank after trimming. Example:
     * device language de with nameDe empty gives en.
     */
    public String getCategoryLanguage() {
        String categoryLanguage;

        if (!LanguageUtil.isLanguageTranslationSupported()) {
            categoryLanguage = "en";
        } else {
            String lang = LanguageUtil.getLanguage();
            if (lang.equalsIgnoreCase("de")) {
                categoryLanguage = this.getNameDe().trim().isEmpty() ? "en" : "de";
            } else if (lang.equalsIgnoreCase("fr")) {
                categoryLanguage = this.getNameFr().trim().isEmpty() ? "en" : "fr";
            } else if (lang.equalsIgnoreCase("zh")) {
                categoryLanguage = this.getNameZh().trim().isEmpty() ? "en" : "zh";
            } else {
                categoryLanguage = "en";
            }

        }
        return categoryLanguage;
    }

    /**
     * Resolves iconId through ResourceUtil on every call, so it reflects any later setIconId.
     */
    public int getIconResourceId() {
        return ResourceUtil.getSliderIconResourceId(getIconId());
    }

    /**
     * Two categories are equal when their classes and ids match, whatever their names or flags;
     * hashCode returns the id, so both stay consistent in hash sets and maps.
     */
    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (this == other) {
            result = true;
        } else if (other == null || getClass() != other.getClass()) {
            result = false;
        } else {
            Category category = (Category) other;
            if (id != category.id) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * The MenuSelectable category id is the same field as id, so setting it also changes equality
     * and hashing.
     */
    @Override
    public void setCategoryId(int categoryId) {
        this.setId(categoryId);
    }

    @Override
    public int getCategoryId() {
        return this.getId();
    }

    /**
     * Lets Android rebuild a Category from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<Category> CREATOR
            = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    /**
     * Bit 8 marks accommodation, bit 8192 marks business and bit 4096 marks a facility.
     */
    public boolean isAccomodationCagetory() {
        return (this.getFlags() & 8) == 8;
    }

    public boolean isBusinessCagetory() {
        return (this.getFlags() & 8192) == 8192;
    }

    public boolean isFacility() {
        return (this.getFlags() & 4096) == 4096;
    }

    /**
     * Builds a new CategoryFilterDAO on the application context and runs a count on every call, so
     * calling it in a loop queries the database each time.
     */
    public int getFilterCount() {
        CategoryFilterDAO categoryFilterDAO = new CategoryFilterDAO(GeoZoneApplication.getAppContext());
        return categoryFilterDAO.countFilters(this);
    }
}
