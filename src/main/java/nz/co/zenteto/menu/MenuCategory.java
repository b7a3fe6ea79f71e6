package nz.co.zenteto.menu;

import android.content.Intent;
import android.net.Uri;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.util.ResourceUtil;

/**
 * A category entry of the drawer menu, with its default title and the language of that title.
 * Entries read by MenuCategroyDAO also carry what a tap opens (their type and its target) and a
 * menu icon id.
 */
public class MenuCategory {
    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_CUSTOM_ACTIVITY = "custom_activity";
    public static final String TYPE_URL = "url";
    public static final String TYPE_CONTENT = "content";
    public static final String TYPE_HTML = "html";

    private final String titleDefault;
    private final String categoryLanguage;
    private String title;
    private int iconId;
    private String type;
    private String target;
    private String emailSubject;
    private String emailBody;

    public MenuCategory(String titleDefault, String categoryLanguage) {
        this.titleDefault = titleDefault;
        this.categoryLanguage = categoryLanguage;
    }

    /**
     * @param title  the title shown, in the app's language where the menu gives a string resource
     * @param type   one of the TYPE_ names
     * @param target what the type opens: an e-mail address, phone number, activity class name,
     *               URL, layout name (content) or string resource name (html)
     */
    public MenuCategory(String titleDefault, String categoryLanguage, String title, int iconId, String type,
                        String target, String emailSubject, String emailBody) {
        this(titleDefault, categoryLanguage);
        this.title = title;
        this.iconId = iconId;
        this.type = type;
        this.target = target;
        this.emailSubject = emailSubject;
        this.emailBody = emailBody;
    }

    public String getTitle() {
        // Entries built with the two-argument constructor have no title and show the default.
        return title != null ? title : titleDefault;
    }

    /**
     * @return the menu icon drawable, or 0 when the entry has no icon
     */
    public int getIconResourceId() {
        return ResourceUtil.getSliderIconResourceId(iconId);
    }

    /**
     * @return the intent a tap starts, or null when the entry's type or target is unknown
     */
    public Intent getMenuIntent() {
        // Entries from the two-argument constructor have neither, so a tap on them opens nothing.
        if (type == null || target == null) return null;
        switch (type) {
            case TYPE_EMAIL:
                // SENDTO with a mailto: URI, so only e-mail apps answer. The target is appended as
                // it is, without encoding.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + target));
                if (emailSubject != null) email.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                if (emailBody != null) email.putExtra(Intent.EXTRA_TEXT, emailBody);
                return email;
            case TYPE_PHONE:
                // DIAL only fills in the dialler, so no call permission is needed.
                return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + target));
            case TYPE_URL:
                return new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            case TYPE_CUSTOM_ACTIVITY:
                // The target must be a full class name inside this app's package.
                return new Intent().setClassName(GeoZoneApplication.getAppContext(), target);
            case TYPE_CONTENT:
                // The layout is looked up by name; an unknown name makes the entry open nothing
                // instead of throwing.
                try {
                    return new Intent().setClassName(GeoZoneApplication.getAppContext(), CONTENT_ACTIVITY)
                            .putExtra("layout_res_id", ResourceUtil.getLayoutResourceId(target));
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    return null;
                }
            case TYPE_HTML:
                try {
                    // As with content, an unknown string name makes the entry open nothing.
                    return new Intent().setClassName(GeoZoneApplication.getAppContext(), HTML_ACTIVITY)
                            .putExtra("html_content", ResourceUtil.getStringResourceId(target));
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    return null;
                }
            default:
                return null;
        }
    }

    /**
     * Class names resolved against this app's package, like custom_activity targets.
     */
    private static final String CONTENT_ACTIVITY = "nz.co.zenteto.app_component.main_menu.menu.SimpleContentActivity";
    private static final String HTML_ACTIVITY = "nz.co.zenteto.app_component.main_menu.menu.HTMLContentMenuActivity";

    public String getTitleDefault() {
        return titleDefault;
    }

    public String getCategoryLanguage() {
        return categoryLanguage;
    }
}
