/*
 * Groups the constant names the app uses: server command names, keys for stored complex and user
 * values, how network status is announced, keys of the report sent to the server, and which
 * WebView is showing.
 */
package apps;

/*-------------------------------------------------------------------------
 @ Summary : 앱스 상수 (명령, 설정 Key, 전송 Key, WebView 구분)
 ---------------------------------------------------------------------------*/
public class ENV {

	/* 서버 요청 명령 */
	public enum CommandType {
		APPS_INTRO,
		SET_PUSH_ALERT,
		SET_AUTO_LOGIN
	}

	/* 아파트 & 사용자 정보 Key */
	public enum Config {
		US_IDX,
		US_NM,
		US_ID,
		US_PW,
		APT_NAME,
		APT_TEL,
		APT_MAP,
		APT_URL,
		HOME_URL,
		HOME_URL_Mobile,
		HOME_URL_PC,
		APT_LogOut_Proc,
		APT_FILE_DOWNLOAD
	}

	/* 네트워크 상태 안내 방식 */
	public enum InetStatusMsg {
		None,
		Toast,
		Message
	}

	/* Report 전송 Key */
	public enum Send {
		APT_CODE,
		APP_VER,
		OS_VER,
		TOKEN_ID,
		PHONE,
		NUMBER,
		USER_ID,
		IS_ALERT,
		AUTO_LOGIN,
		AGREE_DATE,
		TYPE,
		NOW
	}

	/* 화면에 보이는 WebView */
	public enum ShowWebId {
		/**
		 * None is ordinal 0, which matches APP._ActiveWebId's starting value. Reordering these
		 * constants changes every ordinal held there.
		 */
		None,
		Loading,
		Intro,
		Home
	}
}
