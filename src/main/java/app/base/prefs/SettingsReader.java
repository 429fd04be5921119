/*
 * Fetches the manifest's application meta-data on every call and reads one boolean or string from
 * it. When the package info can't be found or has no meta-data, an empty Bundle is used instead,
 * so the caller's default comes back.
 */
package app.base.prefs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest. A missing key gives the default.
 */
public final class SettingsReader {

	private static Bundle getMetaData(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null)
				return metaData;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return new Bundle();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return getMetaData(context).getBoolean(key, defaultValue);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getMetaData(context).getString(key, defaultValue);
	}
}
