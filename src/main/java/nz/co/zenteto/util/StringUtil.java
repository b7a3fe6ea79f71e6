/*
 * Small string helpers: joining a list with commas, looking up a string resource by name, and
 * checking email syntax.
 */
package nz.co.zenteto.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.List;
import java.util.Locale;

import nz.co.zenteto.GeoZoneApplication;

public class StringUtil {

	private static Context context = GeoZoneApplication.getAppContext();
	
	public static <T> String buildCommaSeparatedString(List<T> values) {
        //Crawl through the values and build a comma separated text out of them
        StringBuilder commaSepValueBuilder = new StringBuilder();
        // Example: [1, 2, 3] gives "1, 2, 3"; an empty list gives "", and a null element appends
        // "null".
        for ( int i=0; i<values.size(); i++ ) {
            commaSepValueBuilder.append(values.get(i));
            if ( i != values.size()-1 ) {
                commaSepValueBuilder.append(", ");
            }
        }
        return commaSepValueBuilder.toString();
    }

	public static String getStringResourceByName(String resourceName) {
		String packageName = context.getPackageName();
		// Lowercasing with Locale.US keeps the name stable across device locales; getIdentifier
		// returns 0 when no resource matches, which yields "".
		int resId = context.getResources().getIdentifier(resourceName.toLowerCase(Locale.US), "string", packageName);
		return resId == 0 ? "" : context.getString(resId);
	}

    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
