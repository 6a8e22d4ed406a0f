/*
 * Holds process-wide static state that MainActivity fills and other code reads: the current
 * activity and context, identifiers, the complex and user JSON returned by the server, and which
 * WebView is showing.
 */
package apps;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/*-------------------------------------------------------------------------
 @ Summary : 앱스 공용 상태 (MainActivity 가 설정하고 읽는다)
 ---------------------------------------------------------------------------*/
public class APP {
	public static Activity _activity = null;
	public static Context _context = null;
	public static String _apps_name = "";
	public static String _UsNumber = "";
	public static String _gcm_defaultSenderId = "";

	public static JSONObject _AptInfo = null; // 아파트 정보
	public static JSONObject _UserInfo = null; // 사용자 정보
	/**
	 * The starting value 0 is ShowWebId.None's ordinal, and the tests put it back to 0 before each
	 * run.
	 */
	public static int _ActiveWebId = 0; // ENV.ShowWebId.ordinal()
}
