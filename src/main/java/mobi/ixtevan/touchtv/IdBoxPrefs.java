/*
 * Reads and writes a device id string and a last-push time in milliseconds. Both live in one
 * private shared-preferences file, which each accessor opens through the given context.
 */
package mobi.ixtevan.touchtv;

import android.content.Context;
import android.content.SharedPreferences;

public final class IdBoxPrefs {
	private static final String prefsName = "idboxprefs";
	private static final String keyDeviceID = "deviceid";
	private static final String keyPushLastUpdated = "pushlast";

	public static String getDeviceId(Context ctx) {
		return getStringPref(ctx, keyDeviceID, null);
	}

	/**
	 * Returns -1 until updatePushLast has run once.
	 */
	public static long getPushLast(Context ctx) {
		return getLongPref(ctx, keyPushLastUpdated, -1);
	}

	private static long getLongPref(Context ctx, String key, long defaultValue) {
		SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getLong(key, defaultValue);
	}

	private static String getStringPref(Context ctx, String key, String defaultValue) {
		SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getString(key, defaultValue);
	}

	public static boolean setDeviceId(Context ctx, String deviceId) {
		return putStringPref(ctx, keyDeviceID, deviceId);
	}	

	/**
	 * Stores the current wall-clock time, so getPushLast then returns milliseconds since the
	 * epoch.
	 */
	public static boolean updatePushLast(Context ctx) {
		return putLongPref(ctx, keyPushLastUpdated, System.currentTimeMillis());
	}	

	private static boolean putLongPref(Context ctx, String key, long value) {
		SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		// commit writes synchronously and returns false if the write failed; both setters hand
		// that result to their callers.
		return editor.commit();
	}

	private static boolean putStringPref(Context ctx, String key, String s) {
		SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, s);
		return editor.commit();
	}
}
