package nz.co.zenteto.menu;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.util.LanguageUtil;
import nz.co.zenteto.util.ResourceUtil;

/**
 * Reads the drawer's custom menu from the asset menu.json: "text_group" holds the entries listed as
 * text and "icon_group" those shown as a row of icons. Each entry has title_default and optionally
 * title_string_resource (the name of a string resource, so the title follows the app's language),
 * slider_icon_id, type (email, phone, custom_activity, url, content, html) and the type's target
 * (email, phone, activity_name, url, layout_id, html_content_res_id), email_subject and email_body.
 */
public class MenuCategroyDAO {

    private static final String MENU_ASSET = "menu.json";

    public List<MenuCategory> getTextMenuCategories() {
        return readGroup("text_group");
    }

    public List<MenuCategory> getIconMenuCategories() {
        return readGroup("icon_group");
    }

    private List<MenuCategory> readGroup(String group) {
        List<MenuCategory> categories = new ArrayList<>();
        Context context = GeoZoneApplication.getAppContext();
        try {
            // The asset is read and parsed again for each group.
            JSONArray items = new JSONObject(readAsset(context)).optJSONArray(group);
            // A missing group gives an empty list.
            if (items == null) return categories;
            for (int i = 0; i < items.length(); i++) {
                categories.add(fromJson(context, items.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            // A read or parse error ends the loop: entries read before the failing one are still
            // returned, and none after it.
            e.printStackTrace();
        }
        return categories;
    }

    private MenuCategory fromJson(Context context, JSONObject item) throws JSONException {
        // title_default is required; an entry without it throws and ends its group at that entry.
        String titleDefault = item.getString("title_default");
        String title = titleDefault;
        // Only a title taken from the string resources is in the app's language; the default
        // title is English.
        String language = LanguageUtil.LanguageCode.en.name();
        String titleResource = item.optString("title_string_resource", null);
        if (titleResource != null) {
            try {
                title = context.getString(ResourceUtil.getStringResourceId(titleResource));
                // The language changes only when the resource resolves; otherwise the default
                // title keeps en.
                language = LanguageUtil.getLanguage();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                title = titleDefault;
            }
        }
        String type = item.optString("type", null);
        return new MenuCategory(titleDefault, language, title, item.optInt("slider_icon_id", 0), type,
                item.optString(targetKey(type), null), item.optString("email_subject", null),
                item.optString("email_body", null));
    }

    private static String targetKey(String type) {
        // An empty key finds nothing, so an entry without a type gets a null target.
        if (type == null) return "";
        switch (type) {
            case MenuCategory.TYPE_EMAIL:
                return "email";
            case MenuCategory.TYPE_PHONE:
                return "phone";
            case MenuCategory.TYPE_CUSTOM_ACTIVITY:
                return "activity_name";
            case MenuCategory.TYPE_CONTENT:
                return "layout_id";
            case MenuCategory.TYPE_HTML:
                return "html_content_res_id";
            default:
                // Unknown types read "url", but getMenuIntent still opens nothing for them.
                return "url";
        }
    }

    private static String readAsset(Context context) throws IOException {
        try (InputStream in = context.getAssets().open(MENU_ASSET)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            // The asset is decoded as UTF-8.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
