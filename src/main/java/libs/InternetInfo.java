/*
 * Takes a one-time snapshot of the device's network state when constructed, storing it in public
 * fields that callers read directly. It uses ConnectivityManager to check WiMAX, mobile and Wi-Fi
 * in that order.
 */
package libs;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/*-------------------------------------------------------------------------
 @ Summary : Check Internet connections
 ---------------------------------------------------------------------------*/
public class InternetInfo {

	private static final String TAG = "InternetInfo";
	/**
	 * Always true, so construction errors are always logged.
	 */
	private static final Boolean _DEBUG = true;

	public String NetworkName = ""; // 현재 연결 네트워크 이름
	public boolean IsMobile = false; // Mobile 연결
	public boolean IsWiFi = false; // WiFi 연결
	public boolean IsConnection = false; // Internet 연결상태
	public String WiFi_Mac = ""; // WiFi.MacAddress

	public InternetInfo(Activity activity) {
		try {

			/*
			 ConnectivityManager 초기화
			 */
			ConnectivityManager manager =
					(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

			/*
			 네트워크 타입 조사
			 */
			NetworkInfo lte_4g = manager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
			// Any of these may be null when the device lacks that network type; each is
			// null-checked before use.
			NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			/*
			 4G네트워크가 연결인지 확인
			 */
			if (lte_4g != null) {
				if (lte_4g.isConnected()) {
					NetworkName = "4G/LTE";
					IsMobile = true;
					IsConnection = true;
				}
			}
			/*
			 모바일네트워크가 연결인지 확인
			 */
			if (!IsMobile && mobile != null && mobile.isConnected()) {
				// Checked only when WiMAX was not already connected, so "4G/LTE" keeps priority
				// over "Mobile".
				NetworkName = "Mobile";
				IsMobile = true;
				IsConnection = true;
			}

			/*
			 WiFi네트워크가 연결인지 확인
			 */
			if (wifi != null && wifi.isConnected()) {
				// Wi-Fi overrides NetworkName. With both mobile and Wi-Fi up, NetworkName is
				// "WiFi" while IsMobile and IsWiFi are both true.
				NetworkName = "WiFi";
				IsWiFi = true;
				IsConnection = true;

				WifiManager mng = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifi_info = mng.getConnectionInfo();
				WiFi_Mac = wifi_info.getMacAddress();
			}

		} catch (Exception ex) {

			// Any exception resets every field, so a failed check never leaves partial results and
			// IsConnection reads false.
			NetworkName = "";
			IsMobile = false;
			IsWiFi = false;
			IsConnection = false;
			WiFi_Mac = "";
			appLog.e(_DEBUG, TAG, "InternetInfo().Error - " + ex.getMessage());
		}
	}
}
