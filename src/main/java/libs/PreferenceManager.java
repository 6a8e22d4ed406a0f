/*
 * Keeps one shared PreferenceManager per process and exposes typed setter and getter pairs over
 * BasePreferenceManager's put and get, each pair tied to one key string below. A setter and its
 * getter share a name and differ only by argument, so one method name both writes and reads the
 * same key.
 */
package libs;

import android.content.Context;

public class PreferenceManager extends BasePreferenceManager {

	/**
	 * The key strings are what gets persisted; renaming a constant is harmless, but changing its
	 * string value leaves earlier saved data unread.
	 */
	private static final String
	GCM_Extra_Param = "APPs_GCM_Extra_Param"
	, GCM_Is_Notice = "APPs_GCM_Is_Notice"
	, APPs_USER_ID = "APPs_USER_ID"
	, APPs_PrivateAgree = "PrivateAgree"
	, GCM_Is_AutoLogin = "APPs_Auto_Login"
	, APPs_USER_PW = "APPs_USER_PW"
	, APPs_TOKEN_ID = "APPs_Token_ID";


	private static PreferenceManager instance;

	/**
	 * The context from the first call builds the instance and contexts passed later are ignored;
	 * the second null check inside the lock stops two threads that both saw null from building two
	 * instances.
	 */
	public static PreferenceManager instance(Context context) {
		if (instance == null) {
			synchronized (PreferenceManager.class) {
				if (instance == null) {
					instance = new PreferenceManager(context);
				}
			}
		}
		return instance;
	}


	private PreferenceManager(Context context) {
		super(context);
	}

	public void setTokenID(String tokenID) { put(APPs_TOKEN_ID, tokenID); }
	public String getTokenID() { return get(APPs_TOKEN_ID); }

	public void extraParam(String message){ put(GCM_Extra_Param, message); }
	public String extraParam(){ return get(GCM_Extra_Param); }

	public void IsAutoLogin(boolean message){ put(GCM_Is_AutoLogin, message); }
	/**
	 * Defaults differ: auto-login reads false when nothing was saved, while notices read true.
	 */
	public boolean IsAutoLogin(){ return get(GCM_Is_AutoLogin, false); }

	public void IsNotice(boolean message){ put(GCM_Is_Notice, message); }
	public boolean IsNotice(){ return get(GCM_Is_Notice, true); }

	public void IsAPPsAgree(String message){ put(APPs_PrivateAgree, message); }
	public String IsAPPsAgree(){ return get(APPs_PrivateAgree); }

	public void UserID(String message){ put(APPs_USER_ID, message); }
	public String UserID(){
		String msg = get(APPs_USER_ID);
		// Turns null or empty into "", so callers can test length without a null check; the token,
		// extra parameter and agreement getters return get's result unchanged.
		if (msg == null || msg.length() < 1){ msg = ""; } return msg;
	}

	public void UserPW(String message){ put(APPs_USER_PW, message); }
	public String UserPW(){
		String msg = get(APPs_USER_PW);
		if (msg == null || msg.length() < 1){ msg = ""; } return msg;
	}
}
