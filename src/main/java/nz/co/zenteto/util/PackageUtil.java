/*
 * Asks the PackageManager whether an app package is present, and for the intent that launches it.
 */
package nz.co.zenteto.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class PackageUtil
{

	/**
	 * The package counts as installed unless getPackageInfo throws NameNotFoundException;
	 * GET_ACTIVITIES only adds activity details that the result ignores.
	 */
	public static boolean isPackageInstalled(String packagename, Context context) {
		boolean found = true;
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			found = false;
		}
		return found;
	}

	public static Intent getIntentForCustomApplication(Context context, String packageName) {
		PackageManager manager = context.getPackageManager();
		// Returns null when the package is not installed or has no launcher entry.
		return manager.getLaunchIntentForPackage(packageName);
	}
}
