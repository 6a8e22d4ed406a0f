/*
 * Wraps the app's private SharedPreferences file, named after the package, with string and boolean
 * get and put for subclasses such as PreferenceManager.
 */
package libs;

import android.content.Context;
import android.content.SharedPreferences;

/*-------------------------------------------------------------------------
 @ Summary : SharedPreferences 저장 / 조회
 ---------------------------------------------------------------------------*/
public class BasePreferenceManager {

	private final SharedPreferences preferences;

	protected BasePreferenceManager(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	protected void put(String key, String value) {
		// commit writes synchronously, so a get right after a put sees the new value, which the
		// tests rely on.
		preferences.edit().putString(key, value).commit();
	}

	protected void put(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	/* 저장된 값이 없으면 "" */
	protected String get(String key) {
		return preferences.getString(key, "");
	}

	protected boolean get(String key, boolean defValue) {
		// Boolean reads return the caller's default when the key is absent.
		return preferences.getBoolean(key, defValue);
	}
}
