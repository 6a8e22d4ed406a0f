/*
 * Runs the app's single screen: three stacked WebViews (a bundled loading page, a posted intro
 * page and the apartment's mobile home page), with only one visible at a time and the visible one
 * recorded in APP._ActiveWebId. onCreate fills the shared APP globals and the static sendParam
 * report, gathers device data and sends an APPS_INTRO report. The encrypted JSON reply comes back
 * through HttpResponseHandler, which stores apartment and user data. The loading page's
 * onPageFinished then drives a fixed chain: check the network, post the intro page, load the
 * logout URL into the home view, and once the intro finishes set isOnLoadWeb so pending push data
 * in extraParam can be shown. Page JavaScript calls back through AndroidBridge, exposed as
 * "AppInterface", to switch views, dial, or open the browser with an encrypted login. The options
 * menu changes auto-login and push settings and reports each change through the same handler.
 */
package kr.velrorex.free.communication.age12.a97;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import apps.APP;
import apps.ENV.CommandType;
import apps.ENV.Config;
import apps.ENV.InetStatusMsg;
import apps.ENV.Send;
import apps.ENV.ShowWebId;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.net.URLEncoder;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import libs.AESEncrypter;
import libs.APPsRegistrationIntentService;
import libs.BackPressCloseSystem;
import libs.HttpRequestClient;
import libs.InternetInfo;
import libs.PhoneInfo;
import libs.PreferenceManager;
import libs.TOOLs;
import libs.appLog;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class MainActivity extends Activity {
	private final static String TAG = "MainActivity";
	/**
	 * Passed as the first argument of most appLog calls; failure paths pass a literal true
	 * instead.
	 */
	private final static Boolean _DEBUG = false;
	/**
	 * Request code given to the Play services error dialog in checkPlayServices; onActivityResult
	 * does not test for it.
	 */
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Request code for the file chooser; onActivityResult matches it before handing the picked Uri
	 * to mUploadMsg.
	 */
	private final static int RC_FILE_CHOOSE = 9001;
	
	/**
	 * Pending push payload (a JSON alert) or link URL. onResume sets it from the intent data and
	 * extraParamLoading falls back to the preference copy; extraParamReset clears both copies once
	 * it is handled. It is static, so it outlives a single activity instance in the same process.
	 */
	private static String extraParam = "";
	/**
	 * One report object reused by every server request. setSend only overwrites keys, so values
	 * such as TYPE from an earlier push or auto-login change are still present when a later report
	 * is sent.
	 */
	private static JSONObject sendParam = null;
	/**
	 * Filled in setDeviceInfo from PhoneInfo's map and handed to page JavaScript by
	 * AndroidBridge.getDeviceID.
	 */
	private static String _DeviceID = "";
	/**
	 * Stays false until the intro page has finished loading or the network check has failed;
	 * extraParamLoading does nothing while it is false, so alerts never appear over the loading
	 * screen.
	 */
	private static Boolean isOnLoadWeb = false;
	
	/**
	 * Visibility among these three views is switched only through setWebViewMode;
	 * WebViewClientClass tells them apart by their layout resource entry names.
	 */
	private WebView webViewLoading;
	private WebView webViewIntro;
	private WebView webViewHome;
	/**
	 * Created in registBroadcastReceiver during onCreate, registered in onResume and unregistered
	 * in onPause, so it exists before the first registration.
	 */
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	private ProgressBar mPBar;
	private BackPressCloseSystem backPressCloseSystem;
	/**
	 * File chooser callback from the WebView, held until onActivityResult delivers a Uri or null
	 * and then cleared, so each callback receives exactly one value.
	 */
	private ValueCallback<Uri> mUploadMsg = null;

	/**
	 * HTTP 응답 처리...
	 */
	private final Handler HttpResponseHandler = new Handler() {
		// Receives the results posted by HttpRequestClient, with bundle keys COMMAND, STATUS (an
		// integer in string form), RESULT and RESPONSE. Any parsing, decryption or JSON failure
		// falls to the outer catch, which shows a generic error toast.
		@Override
		public void handleMessage(Message msg) {
			appLog.e(_DEBUG, TAG, "$$$$$-----> HttpResponseHandler > handleMessage()");
			try {
				String bundleType = msg.getData().getString("COMMAND");
				// A missing or non-numeric STATUS throws NumberFormatException, which the outer
				// catch turns into the generic toast.
				int bundleStatus = Integer.parseInt(msg.getData().getString("STATUS"));
				boolean bundleResult = msg.getData().getBoolean("RESULT");
				String bundleResponse = msg.getData().getString("RESPONSE");
				
				String _debug = "";
				_debug += "- bundleType: " + bundleType + "\n";
				_debug += "- bundleStatus: " + bundleStatus + "\n";
				_debug += "- bundleResult: " + bundleResult + "\n";
				_debug += "- bundleResponse: " + bundleResponse + "\n";
				appLog.d(_DEBUG, TAG, "=== HTTP.REQUEST.RESPONSE.HANDLER ===\n" + _debug);
				
				// Only a successful transport with HTTP 200 is decrypted. The body is AES text
				// that must decrypt to JSON with Status, Result and, on failure, Message.
				if (bundleResult && bundleStatus == HttpStatus.SC_OK) {
					AESEncrypter AESV = new AESEncrypter();
					String resultObject = AESV.decrypt(bundleResponse);
					appLog.d(_DEBUG, TAG, "@@@===> HTTP.RESULT(" + bundleType + "): " + resultObject);
					JSONObject jsonResult = new JSONObject(resultObject);
					appLog.d(_DEBUG, TAG, "@@@========== HTTP.JSON ==========@@@\n" + jsonResult.toString());
					
					// Status true means Result holds the reply object. The branch chosen depends
					// on which command the request carried.
					if (jsonResult.getBoolean("Status")) {
						JSONObject info = jsonResult.getJSONObject("Result");
						appLog.d(_DEBUG, TAG, "@===> APPS.Result --->\n" + info.toString());
						
						// For the intro report, a missing APT_CODE or a code different from the
						// fixed one put into sendParam in onCreate leads to a non-cancellable
						// alert offering restart or exit.
						if (bundleType.equals(CommandType.APPS_INTRO.name())) {
							if (!info.has("APT_CODE")) {
								appLog.e(true, TAG, "@=> APT.INTRO().Error.APT.Code - is null...");
								onAppsExitAlert(null, true, true);
							} else if (info.getString("APT_CODE").equals("FD0079")) {
								String info_message = "";
								
								//-- 아파트 정보 --
								try {
									// getString returns the nested object in text form, so the
									// length check skips empty values. For example "{}" has length
									// 2 and is ignored.
									if (info.has("APT") && info.getString("APT").length() > 3) {
										JSONObject _Apt = info.getJSONObject("APT");
										appLog.d(_DEBUG, TAG, "@===> APT --->\n" + _Apt.toString());
										setAptInfo(_Apt);
									}
								} catch (Exception ex) {
									appLog.d(true, TAG, "@=> APT.Info().Error - " + ex.getMessage());
								}
								
								//-- 서비스 동의 정보 (로컬 동의 정보가 없으면 서버 값 저장 후 재시작) --
								try {
									// A stored agreement string shorter than 10 characters counts
									// as absent. When the server holds an agreement and the device
									// does not, the server value is saved and the app restarts, so
									// setDeviceInfo runs again as agreed and collects the line
									// number.
									if (info.has("AGREE")) {
										String getAPPsAgree = "";
										try {
											getAPPsAgree = PreferenceManager.instance(getApplicationContext()).IsAPPsAgree();
										} catch (Exception ex2) {
											;
										}
										if (getAPPsAgree == null || getAPPsAgree.length() < 10)
											getAPPsAgree = "";
										
										String chkAgree = info.getString("AGREE");
										appLog.e(true, TAG, "@=> AGREE - " + getAPPsAgree + " vs " + chkAgree);
										if (getAPPsAgree.equals("") && !chkAgree.equals("")) {
											PreferenceManager.instance(getApplicationContext()).IsAPPsAgree(chkAgree);
											Toast.makeText(getApplicationContext(), "사용자 정보 갱신을 위해 앱을 재시작합니다.", Toast.LENGTH_SHORT).show();
											onAppsReStart();
										}
									}
								} catch (Exception ex) {
									appLog.e(true, TAG, "@=> AGREE.Info().Error - " + ex.getMessage());
								}
								
								//-- 사용자 정보 --
								try {
									// Uses the same empty-object check as APT. setConfig then
									// drops any field of length 1 or less, which keeps the empty
									// defaults from onCreate.
									if (info.has("USER") && info.getString("USER").length() > 3) {
										JSONObject _User = info.getJSONObject("USER");
										appLog.d(_DEBUG, TAG, "@===> USER --->\n" + _User.toString());
										setConfig(Config.US_IDX.name(), _User.getString("US_IDX"));
										setConfig(Config.US_NM.name(), _User.getString("US_NM"));
										setConfig(Config.US_ID.name(), _User.getString("US_ID"));
										setConfig(Config.US_PW.name(), _User.getString("US_PW"));
									}
								} catch (Exception ex) {
									appLog.d(true, TAG, "@=> USER.Info().Error - " + ex.getMessage());
									// Messages from the failed blocks are joined with newlines and
									// shown in a single toast after all blocks have run.
									if (!info_message.equals(""))
										info_message += "\n";
									info_message += "이용자 정보를 확인할 수 없습니다.";
								}
								
								if (!info_message.equals(""))
									Toast.makeText(getApplicationContext(), info_message, Toast.LENGTH_SHORT).show();
							} else {
								appLog.e(true, TAG, "@=> APT.INTRO().Error.APT.Code - " + info.getString("APT_CODE"));
								onAppsExitAlert(null, true, true);
							}
						} else if (bundleType.equals(CommandType.SET_PUSH_ALERT.name())) {
							// For the push and auto-login replies, SET_TYPE "Y" picks the enabled
							// wording and any other value picks the disabled wording.
							if (info.getString("APT_CODE").equals("FD0079")) {
								String status;
								if (info.getString("SET_TYPE").equals("Y"))
									status = "수신";
								else
									status = "거부";
								Toast.makeText(getApplicationContext(), "푸시 알림 메시지 " + status + " 설정을 저장하였습니다.", Toast.LENGTH_SHORT).show();
							}
						} else if (bundleType.equals(CommandType.SET_AUTO_LOGIN.name())) {
							if (info.getString("APT_CODE").equals("FD0079")) {
								String status = info.getString("SET_TYPE").equals("Y") ? "인증" : "해제";
								Toast.makeText(getApplicationContext(), "자동 로그인 " + status + " 설정을 저장하였습니다.", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						// Status false: push and auto-login failures only show a toast. For any
						// other command, a non-empty Message is shown in the exit alert with a
						// restart option.
						appLog.e(_DEBUG, TAG, "HttpResult().Error - " + bundleType + ": " + jsonResult.getString("Message"));
						if (bundleType.equals(CommandType.SET_PUSH_ALERT.name()))
							Toast.makeText(getApplicationContext(), "푸시 메시지 수신여부 설정을 저장하지 못 하였습니다.", Toast.LENGTH_SHORT).show();
						else if (bundleType.equals(CommandType.SET_AUTO_LOGIN.name()))
							Toast.makeText(getApplicationContext(), "자동 로그인 인증 설정을 저장하지 못 하였습니다.", Toast.LENGTH_SHORT).show();
						else if (!jsonResult.getString("Message").equals(""))
							onAppsExitAlert(jsonResult.getString("Message"), true, true);
					}
				} else {
					// A transport failure or a non-200 status only shows a toast; the request is
					// not retried.
					appLog.e(_DEBUG, TAG, "HttpStatus().Error - " + bundleType + ": " + bundleStatus + " > " + bundleResponse);
					Toast.makeText(getApplicationContext(), "서버 응답 처리 시 오류가 발생하였습니다.\n이 메시지가 반복되는 경우 네트워크 연결 상태를 확인 후 다시 이용하여 주십시오.", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				// Also catches failures in the inner branches, such as a missing SET_TYPE, so no
				// reply can end the activity.
				appLog.e(true, TAG, "HttpResponseHandler().Error - " + ex.getMessage());
				Toast.makeText(getApplicationContext(), "서버 응답 처리 시 오류가 발생하였습니다.\n이 메시지가 반복되는 경우 잠시 후 다시 이용하여 주십시오.", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: APP globals and sendParam must exist before setDeviceInfo may
		// send a report, and the WebViews must be configured by setApplicationInit before
		// setApplicationStart loads into them.
		super.onCreate(savedInstanceState);
		// 스크린 모드 조정 - 항상 Portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 메인 레이아웃 연결
		setContentView(R.layout.activity_main);

		// 종료 설정 (두번 클릭)
		backPressCloseSystem = new BackPressCloseSystem(this);
		
		// APP Assign
		APP._activity = MainActivity.this;
		// sendAppsReport passes APP._activity to HttpRequestClient and onAppsExitAlert builds its
		// dialog on it, so these are assigned before any request starts.
		APP._context = getApplicationContext();
		APP._apps_name = getString(R.string.app_name);
		APP._UsNumber = "";
		APP._gcm_defaultSenderId = getString(R.string.gcm_defaultSenderId);
		
		// Send Data Init.
		try {
			// Every key starts as an empty string, so the server always receives the full key set.
			// setSend later fills in only non-empty values.
			sendParam = new JSONObject();
			sendParam.put(Send.APT_CODE.name(), "FD0079");
			sendParam.put(Send.APP_VER.name(), "");
			sendParam.put(Send.OS_VER.name(), "");
			sendParam.put(Send.TOKEN_ID.name(), "");
			sendParam.put(Send.PHONE.name(), "");
			sendParam.put(Send.NUMBER.name(), "");
			sendParam.put(Send.USER_ID.name(), "");
			sendParam.put(Send.IS_ALERT.name(), "");
			sendParam.put(Send.AUTO_LOGIN.name(), "");
			sendParam.put(Send.AGREE_DATE.name(), "");
			sendParam.put(Send.TYPE.name(), "");
			sendParam.put(Send.NOW.name(), "");
			
			// Apt Data Init.
			APP._AptInfo = null;
			
			// User Data Init.
			APP._UserInfo = new JSONObject();
			APP._UserInfo.put(Config.US_IDX.name(), "");
			APP._UserInfo.put(Config.US_NM.name(), "");
			APP._UserInfo.put(Config.US_ID.name(), "");
			APP._UserInfo.put(Config.US_PW.name(), "");			
		} catch (Exception ex) {
			;
		}

		// 알림 수신 거부 상태 안내
		boolean IsNotice = PreferenceManager.instance(getApplicationContext()).IsNotice();
		// Warns at each launch when push notices were turned off in preferences.
		if (!IsNotice)
			Toast.makeText(getApplicationContext(), "알림 메시지 수신 거부 상태입니다.", Toast.LENGTH_LONG).show();
		
		// 장치 정보 생성 및 INTRO.Send
		setDeviceInfo();
		
		// 앱스 초기화 (WebView)
		setApplicationInit();
		
		// 앱스 시작
		setApplicationStart();
	}

	/**
	 * 장치정보 & Google Play Service 연결
	 */
	private void setDeviceInfo() {
		//-- Check Apps Agree... PopUP --
		boolean isAPPsAgree = true;
		// Agreement counts as given when the stored string is non-empty. Any exception, including
		// a null stored value, clears the saved ID and password and treats the user as not agreed.
		try {
			if (PreferenceManager.instance(getApplicationContext()).IsAPPsAgree().equals("")) 
				isAPPsAgree = false;
			else
				isAPPsAgree = true;
		} catch (Exception ex) {
			appLog.e(true, TAG, "getPackageManager(IsAgree).Error - " + ex.getMessage());
			PreferenceManager.instance(getApplicationContext()).UserID("");
			PreferenceManager.instance(getApplicationContext()).UserPW("");
			isAPPsAgree = false;
		}
		appLog.e(true, TAG, "IsAPPs.Agree: " + isAPPsAgree);
		
		// Get Apps Version
		try {
			// The version name and OS release go into APP_VER and OS_VER. A missing package only
			// logs, and the empty defaults stay in place.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);

			// Log Debugging
			String _debug = "";
			_debug += "- Android.VER: " + android.os.Build.VERSION.RELEASE + "\n";
			_debug += "- packageName: " + pi.packageName + "\n";
			_debug += "- versionName: " + pi.versionName + "\n";
			_debug += "- versionCode: " + pi.versionCode + "\n";
			appLog.d(_DEBUG, TAG, "@ PackageManager\n" + _debug);
			
			setSend(Send.APP_VER.name(), pi.versionName);
			setSend(Send.OS_VER.name(), android.os.Build.VERSION.RELEASE);
		} catch (PackageManager.NameNotFoundException e) {
			appLog.e(true, TAG, "getPackageManager().Error - " + e.getMessage());
		}
		
		// Get Device
		try {
			PhoneInfo phoneInfo = new PhoneInfo(MainActivity.this);
			// PhoneInfo receives the agreement flag. The line number is read, and stored in
			// APP._UsNumber, only after agreement.
			setSend(Send.PHONE.name(), phoneInfo.getPhoneInfo(isAPPsAgree).toString());
			_DeviceID = phoneInfo.InfoMap.get(PhoneInfo.MethodType.DeviceId);
			
			// After the receiver is created, agreed users request a push token, and its completion
			// broadcast sends the report. Users who have not agreed send the report right away,
			// without a token.
			if (isAPPsAgree) {
				setSend(Send.NUMBER.name(), phoneInfo.getLineNumber());
				APP._UsNumber = phoneInfo.getLineNumber();				
			}
		} catch (Exception ex) {
			appLog.e(true, TAG, "setDeviceInfo().Error - " + ex.getMessage());
		}
				
		// GCM Push 수신 (btnRegistrationId 는 동의 전에도 Token 을 요청한다)
		registBroadcastReceiver();

		//서비스 약관 동의 시 실행...
		if (isAPPsAgree) {
			// GCM(Google Play Service) 연결
			getInstanceIdToken();
		} else
			sendAppsReport();
	}

	/**
	 * WebView Init...
	 */
	private void setApplicationInit() {
		// Views are configured in order, and once one fails the later ones are skipped. A failure
		// closes the activity after a toast, and clearHistory runs on all three views either way.
		try {
			mPBar = findViewById(R.id.progress01);
			mPBar.setVisibility(View.GONE);
			
			Boolean isWebView = true;
			
			webViewLoading = findViewById(R.id.webViewLoading);
			if (isWebView)
				isWebView = setWebView(webViewLoading, true);

			webViewIntro = findViewById(R.id.webViewIntro);
			if (isWebView)
				isWebView = setWebView(webViewIntro, true);

			webViewHome = findViewById(R.id.webViewHome);
			if (isWebView)
				isWebView = setWebView(webViewHome, true);

			webViewLoading.clearHistory();
			webViewIntro.clearHistory();
			webViewHome.clearHistory();
			
			if (!isWebView) {
				Toast.makeText(getApplicationContext(), "앱을 초기화 할 수 없습니다.", Toast.LENGTH_SHORT).show();
				onAppsClose(false);
			}
		} catch (Exception ex) {
			appLog.e(true, TAG, "setApplicationInit().Error - " + ex.getMessage());
			Toast.makeText(getApplicationContext(), "앱 초기화 중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show();
			onAppsClose(false);
		}
	}

	/**
	 * 앱스 시작
	 */
	private void setApplicationStart() {
		// Resetting the active view to None and isOnLoadWeb to false restarts the loading-to-intro
		// chain in onPageFinished. Account changes and page errors reuse this method to run that
		// chain again.
		try {			
			// WebView Loading ...
			APP._ActiveWebId = ShowWebId.None.ordinal();
			isOnLoadWeb = false;
			setWebLoading();
		} catch (Exception ex) {
			appLog.e(true, TAG, "setApplicationStart().Error - " + ex.getMessage());
			Toast.makeText(getApplicationContext(), "앱 시작 중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show();
			onAppsClose(false);			
		}
	}
	
	/**
	 * WebView 뷰모드 변경
	 */
	private void setWebViewMode(ShowWebId _mode) {
		// Shows exactly one view. A view that is already visible is left alone, so choosing Home
		// again does not reload the current page.
		appLog.e(_DEBUG, TAG, "setWebViewMode()==> " + _mode.name());
		try {
			//-- WebView Mode Change --
			if (_mode == ShowWebId.Loading) {
				if (webViewLoading.getVisibility() != View.VISIBLE) {
					webViewIntro.setVisibility(View.GONE);
					webViewHome.setVisibility(View.GONE);
					
					appLog.e(_DEBUG, TAG, "@ViewMode()--> Loading()");
					webViewLoading.setVisibility(View.VISIBLE);
				}
			} else if (_mode == ShowWebId.Intro) {
				if (webViewIntro.getVisibility() != View.VISIBLE) {
					webViewLoading.setVisibility(View.GONE);
					webViewHome.setVisibility(View.GONE);
					
					appLog.e(_DEBUG, TAG, "@ViewMode()--> Intro()");
					webViewIntro.setVisibility(View.VISIBLE);
				}
			} else {
				if (webViewHome.getVisibility() != View.VISIBLE) {
					webViewLoading.setVisibility(View.GONE);
					webViewIntro.setVisibility(View.GONE);
					
					appLog.e(_DEBUG, TAG, "@ViewMode()--> Home() ... " + webViewHome.getUrl());
					webViewHome.setVisibility(View.VISIBLE);
					try {
						// getUrl is null before the home view's first load. The mobile home URL is
						// loaded only then or on a blank page, which keeps whatever page the user
						// had open.
						if (webViewHome.getUrl() == null || webViewHome.getUrl().equals("about:blank"))
							webViewHome.loadUrl(getAptInfo(Config.HOME_URL_Mobile.name()));						
					} catch (Exception ex) {
						appLog.e(true, TAG, "setWebViewMode(webViewHome).Error - " + ex.getMessage());
						webViewHome.loadUrl(getAptInfo(Config.HOME_URL_Mobile.name()));
					}
				}
			}
			
			// Updated only after a switch succeeds; onBackPressed, onCreateOptionsMenu and the
			// intro load all branch on this value.
			APP._ActiveWebId = _mode.ordinal();
		} catch (Exception ex) {
			appLog.e(true, TAG, "setWebViewMode().Error - " + ex.getMessage());
			
			// On any failure the intro view is forced visible, so the screen is never left with
			// all three views hidden.
			APP._ActiveWebId = ShowWebId.Intro.ordinal();
			webViewLoading.setVisibility(View.GONE);
			webViewHome.setVisibility(View.GONE);
			webViewIntro.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 네트워크 상태 체크
	 */
	private boolean getNetworkStatus(InetStatusMsg _statusMsg) {
		// Starts as true, so an exception while probing counts as connected. Message mode reports
		// through JavaScript functions in the loading page, Toast mode shows a toast, and None
		// stays silent.
		boolean status = true;
		try {
			InternetInfo inetInfo = new InternetInfo(MainActivity.this);
			boolean net_is_connection = inetInfo.IsConnection;
			boolean net_is_mobile = inetInfo.IsMobile;
			boolean net_is_wifi = inetInfo.IsWiFi;
			appLog.d(_DEBUG, TAG, "@ getNetworkStatus: IsConnection: " + net_is_connection + " / IsMobile: " + net_is_mobile + " / IsWiFi: " + net_is_wifi);
			// Example: no connection in Message mode calls setStatus(msg, false, false) in the
			// loading page and returns false.
			if (net_is_connection) {
				String status_msg = "인터넷이 " + inetInfo.NetworkName + "에 연결되어 있습니다.";
				if (_statusMsg == InetStatusMsg.Toast)
					Toast.makeText(getApplicationContext(), status_msg, Toast.LENGTH_SHORT).show();
				else if (_statusMsg == InetStatusMsg.Message)
					webViewLoading.loadUrl("javascript:setInternetStatus('" + status_msg + "')");
			} else {
				String status_msg = "단말기가 인터넷에 연결되어 있지 않습니다.";
				if (_statusMsg == InetStatusMsg.Toast)
					Toast.makeText(getApplicationContext(), status_msg, Toast.LENGTH_SHORT).show();
				else if (_statusMsg == InetStatusMsg.Message)
					webViewLoading.loadUrl("javascript:setStatus('" + status_msg + "', false, false)");
				status = false;
			}
		} catch (Exception ex) {
			appLog.e(true, TAG, "getNetworkStatus().Error - " + ex.getMessage());
		}
		return status;
	}
	
	/**
	 * WebView Loading...
	 */
	private void setWebLoading() {
		// Loads the bundled intro.html into the loading view. Its onPageFinished starts the
		// network check and the intro post.
		try {
			// LOADING.WebView
			String assetPath = "file:///android_asset/";
			String introURL = assetPath + "intro.html";
			appLog.d(_DEBUG, "MainActivity > webViewLoading", "loadUrl: " + introURL);
			setWebViewMode(ShowWebId.Loading);
			webViewLoading.loadUrl(introURL);			
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "앱 로딩 중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show();
			onAppsClose(false);
		}
	}
	
	/**
	 * extraParam 처리 (알림 JSON 또는 링크 Url)...
	 */
	private void extraParamLoading() {
		// Called from onResume and after every page finish, so it must consume a value exactly
		// once. That is why extraParamReset runs before the dialog is shown.
		try {
			appLog.d(true, TAG, "@extraParamLoading(isOnWeb: " + isOnLoadWeb + ").Data: " + extraParam);
			// extraParam이 Url일때...
			if (isOnLoadWeb) {
				// A value shorter than 5 characters is refreshed from preferences. A value of
				// exactly 5 characters is neither refreshed nor handled, because the next test
				// requires more than 5.
				if (extraParam == null || extraParam.length() < 5)
					extraParam = PreferenceManager.instance(getApplicationContext()).extraParam();

				if (extraParam != null && extraParam.length() > 5) {
					appLog.d(_DEBUG, TAG, "@ extraParam - " + extraParam);

					// extraParamJSON...
					try {
						JSONObject alertInfo = new JSONObject(extraParam);
						appLog.d(_DEBUG, TAG, "extraParamLoading().JSON: " + alertInfo.toString());
						// Resetting before the dialog means a later page finish or resume cannot
						// show the same alert twice.
						extraParamReset();
						
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(alertInfo.getString("Title"));
						builder.setMessage(Html.fromHtml(alertInfo.getString("Message")));
						builder.setCancelable(false);
						
						final String linkMsg = alertInfo.getString("Link");
						// 전화걸기 위한 TEL 링크 처리...
						final String goUrl = URLEncoder.encode(linkMsg);
						// The action button appears only for links longer than 5 characters. For
						// example, "EXIT" has 4 characters and gets no action button.
						if (linkMsg != null && linkMsg.length() > 5) {
							String linkCmd;
							if (linkMsg.startsWith("tel:"))
								linkCmd = "전화걸기";
							else
								linkCmd = "연결하기";
							
							if (!linkCmd.equals("")) {
								builder.setPositiveButton(linkCmd, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
										
										// tel: links open the dialer with the number filled in
										// (ACTION_DIAL does not place the call). Any other link
										// opens inside the home view through reurl, and the view
										// switches to Home.
										if (linkMsg.startsWith("tel:")) {
											Uri uri = Uri.parse(linkMsg);
											Intent intent = new Intent(Intent.ACTION_DIAL, uri);
											startActivity(intent);
										} else {
											webViewHome.loadUrl(getAptInfo(Config.HOME_URL_Mobile.name()) + "/?reurl=" + goUrl);
											setWebViewMode(ShowWebId.Home);
										}
									}
								});
							}
						}
						
						// A Link of "EXIT", in any letter case, turns the close button into an
						// exit button that ends the app.
						final boolean isExit = linkMsg.toUpperCase().equals("EXIT");
						builder.setNegativeButton(isExit ? "종료" : "닫기", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								if (isExit)
									onAppsClose(true);
							}
						});
						AlertDialog _dialog = builder.create();
						_dialog.show();						
					} catch (Exception ex2) {
						// PUSH에서 링크 요청한 경우...
						String reUrl = URLEncoder.encode(extraParam);
						// When extraParam is not JSON, parsing throws and the whole value is
						// treated as a link: it is passed as reurl to the mobile home page,
						// cleared, and the Home view is shown.
						webViewHome.loadUrl(getAptInfo(Config.HOME_URL_Mobile.name()) + "/?reurl=" + reUrl);
						extraParamReset();
						setWebViewMode(ShowWebId.Home);
					}
				}
			}
		} catch (Exception ex) {
			appLog.e(true, TAG, "@extraParamLoading().Error - " + ex.getMessage());
		}
	}
	
	/**
	 * extraParamReset...
	 */
	private void extraParamReset() {
		try {
			// Clears both the in-memory and the stored copy; otherwise extraParamLoading would
			// reload the stored one when the field is short.
			extraParam = "";
			PreferenceManager.instance(getApplicationContext()).extraParam("");
		} catch (Exception ex) {
			appLog.e(true, TAG, "@extraParamReset().Error - " + ex.getMessage());
		}
	}
	
	/**
	 * Intro 페이지 Post Data...
	 */
	private String getIntroPostData() {
		// Builds the form-urlencoded body posted to the intro page, using the same fixed values
		// that getAptInfo returns as defaults. UTF-8 is always supported, so the empty catch is
		// not expected to run.
		String postData = "";
		try {
			postData += "APT_ID=" + URLEncoder.encode("FD0079","UTF-8");
			postData += "&APT_NM=" + URLEncoder.encode("예시단지","UTF-8");
			postData += "&APT_URL=" + URLEncoder.encode("apt-sample.example","UTF-8");
			postData += "&APT_TEL=" + URLEncoder.encode("000-000-0000","UTF-8");
			postData += "&APT_MAP=" + URLEncoder.encode("37.0000000, 127.0000000","UTF-8");
		} catch(Exception e) {
			;
		}
		return postData;
	}
	
	/**
	 * 알림 Report Data...
	 */
	private void setSend(String key, String value) {
		try {
			// Null or empty values are ignored and the earlier value stays. For example,
			// setSend(TOKEN_ID, "") leaves a previously received token in place.
			if (value != null && value.length() > 0)
				sendParam.put(key, value);
		} catch (Exception ex) {
			;
		}
	}
	
	/**
	 * Report Data 가져오기
	 */
	private String getSend(String key) {
		String data = "";
		try {
			// Returns "" when the key is missing or the read fails.
			data = sendParam.getString(key);
		} catch (Exception ex) {
			;
		}
		return data;
	}
	
	/**
	 * setAptInfo: 아파트 정보 설정하기...
	 */
	private void setAptInfo(JSONObject info) {
		try {
			// Rebuilds APP._AptInfo from scratch for each reply. Name, phone and map are copied
			// only when longer than 2 characters; otherwise getAptInfo's defaults apply.
			APP._AptInfo = null;			
			if (info != null && info.length() > 0) {
				APP._AptInfo = new JSONObject();
				if (info.has(Config.APT_NAME.name()) && info.getString(Config.APT_NAME.name()).length() > 2)
					APP._AptInfo.put(Config.APT_NAME.name(), info.getString(Config.APT_NAME.name()));
				if (info.has(Config.APT_TEL.name()) && info.getString(Config.APT_TEL.name()).length() > 2)
					APP._AptInfo.put(Config.APT_TEL.name(), info.getString(Config.APT_TEL.name()));
				if (info.has(Config.APT_MAP.name()) && info.getString(Config.APT_MAP.name()).length() > 2)
					APP._AptInfo.put(Config.APT_MAP.name(), info.getString(Config.APT_MAP.name()));
				
				if (info.has(Config.APT_URL.name())) {
					String apt_url = info.getString(Config.APT_URL.name());
					if (apt_url.length() > 5) {
						APP._AptInfo.put(Config.APT_URL.name(), apt_url);
						
						String apt_url_home = "http://" + apt_url;
						String apt_url_mobile = "http://m." + apt_url;
						String apt_url_pc = "http://www." + apt_url;						
						
						APP._AptInfo.put(Config.HOME_URL.name(), apt_url_home);
						APP._AptInfo.put(Config.HOME_URL_Mobile.name(), apt_url_mobile);
						APP._AptInfo.put(Config.HOME_URL_PC.name(), apt_url_pc);
						APP._AptInfo.put(Config.APT_LogOut_Proc.name(), apt_url_mobile + "/common/mLogOut.php?mode=apps");
						APP._AptInfo.put(Config.APT_FILE_DOWNLOAD.name(), apt_url_mobile + "/common/files.php");
					}
				}
			}
			appLog.d(_DEBUG, TAG, "@-> setAptInfo()\n" + APP._AptInfo.toString());
		} catch (Exception ex) {
			appLog.e(true, TAG, "@setAptInfo().Error - " + ex.getMessage() + " ==> " + info.toString());
			APP._AptInfo = null;
		}
	}

	/**
	 * getAptInfo: 아파트 Key에 따라서 정보 가져오기...
	 */
	private String getAptInfo(String key) {
		String data = "";
		try {
			appLog.d(_DEBUG, TAG, "@ getAptInfo()\n" + APP._AptInfo.toString());
			// A stored value is used only when it is longer than 5 characters; anything else falls
			// through to the per-key defaults below. For example, a stored APT_NAME of "ABC" (3
			// characters) is kept by setAptInfo but replaced here by the default name. When
			// APP._AptInfo is null the defaults are used as well.
			if (APP._AptInfo != null && APP._AptInfo.length() > 0) {
				if (APP._AptInfo.has(key))
					data = APP._AptInfo.getString(key);
				appLog.d(_DEBUG, TAG, "@ AptInfo(KEY." + key + ") - "+ data);
				// For a key with no default entry below, a short stored value is still returned as
				// it is, and a missing key returns "".
				if (data != null && data.length() > 5)
					return data;
			}
		} catch (Exception ex) {
			;
		}
		
		// Default Value
		if (key.equals(Config.APT_NAME.name()))
			data = "예시단지";
		else if (key.equals(Config.APT_URL.name()))
			data = "apt-sample.example";
		else if (key.equals(Config.APT_TEL.name()))
			data = "000-000-0000";
		else if (key.equals(Config.APT_MAP.name()))
			data = "37.0000000, 127.0000000";
		else if (key.equals(Config.HOME_URL.name()))
			data = "http://apt-sample.example";
		else if (key.equals(Config.HOME_URL_Mobile.name()))
			data = "http://m.apt-sample.example";
		else if (key.equals(Config.HOME_URL_PC.name()))
			data = "http://www.apt-sample.example";
		else if (key.equals(Config.APT_LogOut_Proc.name()))
			data = "http://m.apt-sample.example/common/mLogOut.php?mode=apps";
		else if (key.equals(Config.APT_FILE_DOWNLOAD.name()))
			data = "http://m.apt-sample.example/common/files.php";
		
		appLog.d(_DEBUG, TAG, "@ getAptInfo(ENV." + key + ") - "+ data);
		return data;
	}
	
	/**
	 * setConfig: 사용자 정보 설정하기...
	 */
	private void setConfig(String key, String value) {
		try {			
			// Values of length 1 or less are ignored, so the empty strings set in onCreate remain.
			if (value != null && value.length() > 1)
				APP._UserInfo.put(key, value);
		} catch (Exception ex) {
			;
		}
	}
	
	/**
	 * getConfig: 사용자 정보 가져오기...
	 */
	private String getConfig(String key) {
		String data = "";
		try {
			// Returns "" for a missing key, which lets callers compare with "" without null
			// checks.
			data = APP._UserInfo.getString(key);
		} catch (Exception ex) {
			;
		}
		return data;
	}
	
	/**
	 * 앱스 종료
	 */
	public void onAppsClose(boolean is_exit) {
		// Clear APPs Variables
		PreferenceManager.instance(getApplicationContext()).extraParam("");
		
		// The stored extraParam was cleared just above, so a pending push is not processed on the
		// next launch; the in-memory copy is left as it is.
		if (is_exit)
			Toast.makeText(getApplicationContext(), "감사합니다.", Toast.LENGTH_SHORT).show();
		
		// System Garbage Collector
		System.gc();
		
		finish();
	}
	
	/**
	 * 앱스 재시작
	 */
	public void onAppsReStart() {
		//-- 앱스 종료 후 재부팅 --
		onAppsClose(false);
		// onAppsClose calls finish, but startActivity still launches a fresh MainActivity.
		// CLEAR_TOP with SINGLE_TOP clears any activities above an existing instance.
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("KILL_ACT", true);
		startActivity(intent);
	}
	
	/**
	 * 앱스 종료 알림
	 */
	public void onAppsExitAlert(String message, boolean is_restart, boolean is_exit) {
		// With a null or empty message, a default HTML notice is shown. Html.fromHtml renders the
		// <br /> tags.
		String msg = (message == null || message.equals("")) ? "아파트 기본 정보를 확인할 수 없습니다.<br /><br />잠시 후 다시 이용하여 주십시오.<br /><br />앱을 종료합니다." : message;
		String exitMsg = is_exit ? "종료" : "확인";
		
		AlertDialog.Builder builder = new AlertDialog.Builder(APP._activity);
		builder.setTitle("=== 알림 ===");
		builder.setMessage(Html.fromHtml(msg));
		builder.setCancelable(false);
		// The dialog cannot be cancelled, so the user must choose restart, exit or confirm. With
		// is_exit false the negative button only closes the dialog.
		if (is_restart) {
			builder.setPositiveButton("재시작", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					onAppsReStart();
				}
			});
		}
		builder.setNegativeButton(exitMsg, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				if (is_exit)
					onAppsClose(true);
			}
		});
		AlertDialog _dialog = builder.create();
		_dialog.show();
	}	
	
	// ######################################################################################
	// ##################################### WebView Setting ################################
	// ######################################################################################
	@SuppressLint("SetJavaScriptEnabled")
	private Boolean setWebView(WebView webview, Boolean isScript) {
		// Returns true only when every setting and client was applied. Any exception leaves false,
		// and setApplicationInit then closes the app.
		Boolean b = false;
		try {
			webview.setVerticalScrollbarOverlay(true);
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setSupportZoom(false);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setAllowFileAccess(true);			
			webSettings.setUserAgent(1);
			webSettings.setAppCacheEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setSupportMultipleWindows(true);
			webSettings.setPluginsEnabled(true);
			webSettings.setBlockNetworkImage(false);
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setDefaultTextEncodingName("UTF-8");
			
			if (isScript) {
				// Page load progress from any of the three views drives the one shared mPBar.
				webview.setWebChromeClient(new WebChromeClient() {
					public void onProgressChanged(WebView view, int newProgress) {						
						mPBar.setProgress(newProgress);
					}
					
					@Override
					public Bitmap getDefaultVideoPoster() {						
						appLog.e(_DEBUG, TAG, "WebChromeClient().getDefaultVideoPoster()");
						
						return super.getDefaultVideoPoster();
					}
					
					//-- File Choose...
					// For Android 3.0+
					public void openFileChooser(ValueCallback<Uri> uploadMsg){
						appLog.e(_DEBUG, TAG, "openFileChooser().ver 3.0 <");
						openFileChooser(uploadMsg, "");
					}			 
				    // For Android 3.0+
				    public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType ) {
				    	appLog.e(_DEBUG, TAG, "openFileChooser().ver 3.0 +");
				        // Held until onActivityResult. A new request replaces an unanswered
				        // callback.
				        mUploadMsg = uploadMsg;
				        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				        i.addCategory(Intent.CATEGORY_OPENABLE);
				        i.setType("*/*");
				        startActivityForResult(Intent.createChooser(i, "파일 선택"), RC_FILE_CHOOSE);
				    }	 
				    // For Android 4.1+
				    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
				    	appLog.e(_DEBUG, TAG, "openFileChooser().ver 4.1+");
				    	openFileChooser(uploadMsg, acceptType);
				    }
				    
				});
				// The same WebViewClientClass logic serves all three views, branching on each
				// view's resource name.
				webview.setWebViewClient(new WebViewClientClass());  
				// Each view gets its own bridge, so getUserInfo can check the URL of the page that
				// called it.
				webview.addJavascriptInterface(new AndroidBridge(webview), "AppInterface");
			}
			
			b = true;
		} catch (Exception ex) {
			appLog.d(true, TAG, "setWebView().Error - " + ex.getMessage());
		}
		return b;
	}
	
	/*
	 * JavaScript와 Java 간 데이터 전달 Interface
	 */
	private class AndroidBridge {
		/**
		 * Bridge methods are called from page JavaScript, which runs off the UI thread. Methods
		 * that touch views therefore hop to the UI thread with runOnUiThread.
		 */
		private final WebView webView; // 이 Interface를 호출하는 화면

		AndroidBridge(WebView webView) {
			this.webView = webView;
		}

		/**
		 * WebView의 현재 Url (UI Thread에서 읽기)...
		 */
		private String getPageUrl(final WebView view) throws Exception {
			// WebView.getUrl must run on the UI thread. The FutureTask is posted there and get()
			// blocks the bridge thread until the URL is returned. On the UI thread itself,
			// runOnUiThread runs the task at once, so get() does not wait.
			FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
				public String call() {
					return view.getUrl();
				}
			});
			runOnUiThread(task);
			return task.get();
		}

		/**
		 * 아파트 홈페이지 (또는 그 하위 도메인) 화면인지...
		 */
		private boolean isAptPage(String pageUrl) {
			// Matches the page host against the configured home host. With the default host,
			// "m.apt-sample.example" matches through the dot suffix, while "xapt-sample.example"
			// does not. A null URL never matches.
			String pageHost = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
			String aptHost = Uri.parse(getAptInfo(Config.HOME_URL.name())).getHost();
			return pageHost != null && (pageHost.equals(aptHost) || pageHost.endsWith("." + aptHost));
		}

		@Override
		public String toString() {
			String s = "";
			try {
				s = "AppInterface";
			} catch (Exception ex) {
				s = "ERROR: " + ex.getMessage();
			}
			
			return s;
		}
		
		/**
		 * Android OS Version...
		 */
		public String getVersion() {
			String s = "0.0.0";
			try {
				s = Build.VERSION.RELEASE;
			} catch (Exception ex) {
				;
			}
			return s;
		}
		
		/**
		 * Device ID...
		 */
		public String getDeviceID() {
			String s = "";
			try {
				s = _DeviceID;
			} catch (Exception ex) {
				;
			}
			return s;
		}
		
		/**
		 * Is File Select... (Android 4.4.x 에서는 N)
		 */
		public String isFileSelect() {
			String isSelect = "N";
			try {
				// Example: a release of "4.4.2" returns "N" and "5.0" returns "Y"; if the check
				// throws, the initial "N" is returned.
				if (Build.VERSION.RELEASE.startsWith("4.4."))
					isSelect = "N";  
				else
					isSelect = "Y";
			} catch (Exception ex) {
				;
			}
			return isSelect;
		}
		
		/**
		 * Apps... setViewHome
		 */
		public void setViewHome(final String _url) {
			appLog.d(_DEBUG, TAG, "setViewHome(" + _url + ");");			
			try {
				// The new thread only posts back to the UI thread, so the bridge call returns
				// immediately. An empty URL loads the mobile home page before the view mode switch
				// is requested.
				new Thread(new Runnable() {
			         public void run() {
			            runOnUiThread(new Runnable() {
			               public void run() {
			            	   if (_url.equals(""))
			            		   webViewHome.loadUrl(getAptInfo(Config.HOME_URL_Mobile.name()));
			            	   else
			            		   webViewHome.loadUrl(_url);
							   setViewMode(ShowWebId.Home.name());
			               }
			            });
			         }
			      }).start();
			} catch (Exception ex) {
				appLog.e(true, TAG, "JavascriptInterface.setViewHome().Error - " + ex.getMessage());
			}
		}
		/**
		 * Apps... Apps Service 동의...
		 */
		public String setAppsAgree() {
			String s = "";
			try {
				// Stores the current date string from TOOLs.date_Full as the agreement marker; the
				// intro reply handler treats stored values shorter than 10 characters as absent.
				// Returns "OK" or the error text to the page.
				PreferenceManager.instance(getApplicationContext()).IsAPPsAgree(TOOLs.date_Full(new Date()));
				s = "OK";
			} catch (Exception ex) {
				s = "- ERROR - " + ex.getMessage();					
			}
			return s;
		}
		
		/**
		 * Apps... view_mode change...
		 */
		public void setViewMode(final String _mode) {
			appLog.d(_DEBUG, TAG, "setViewMode(" + _mode + ");");
			
			try {
				new Thread(new Runnable() {
			         public void run() {
			            runOnUiThread(new Runnable() {
			               public void run() {
			            	   try {
			            		   // This pause runs on the UI thread, before the view switch.
			            		   Thread.sleep(500);
			            	   } catch(InterruptedException e) {
				   					e.printStackTrace();
			            	   }
			            	   
				            	// Compared without regard to case. Any value other than LOADING or
				            	// INTRO, including an unknown one, selects Home.
				            	if (_mode.toUpperCase().equals("LOADING"))
				            		setWebViewMode(ShowWebId.Loading);
				            	else if (_mode.toUpperCase().equals("INTRO"))
				            		setWebViewMode(ShowWebId.Intro);
				            	else
				            		setWebViewMode(ShowWebId.Home);
			               }
			            });
			         }
			      }).start();
			} catch (Exception ex) {
				appLog.e(true, TAG, "JavascriptInterface.setViewMode(" + _mode + ").Error - " + ex.getMessage());
			}
		}
		
		/**
		 * Apps... Device Setting / Restart / Exit...
		 */
		public void callDeviceSetting(String setMode) {
			appLog.d(_DEBUG, TAG, "callDeviceSetting(" + setMode + ");");
			try {
				// Recognised modes are WIFI, MOBILE (wireless settings), RESTART and EXIT, in any
				// letter case. Other values and any exception are ignored.
				if (setMode.toUpperCase().equals("WIFI"))
					startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
				else if (setMode.toUpperCase().equals("MOBILE"))
					startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
				else if (setMode.toUpperCase().equals("RESTART"))
					onAppsReStart();
				else if (setMode.toUpperCase().equals("EXIT"))
					onAppsClose(true);
			} catch (Exception ex) {
				;
			}
		}

		/**
		 * Apps... Call Phone Action...
		 */
		public void appsTel(String number) {//from WebView
			appLog.d(_DEBUG, TAG, "appsTel(" + number + ");");
			
			try {
				// "OFFICE" is replaced by the apartment phone from getAptInfo and a blank number
				// returns without action. Only the dialer opens; no call is placed.
				if (number.trim().equals("OFFICE"))
					number = getAptInfo(Config.APT_TEL.name());
				else if (number.trim().equals(""))
					return;
				
				Uri uri = Uri.parse("tel:" + number);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} catch(Exception ex) {
				appLog.e(true, TAG, "appsTel().Error - " + ex.getMessage());
				Toast.makeText(getApplicationContext(), "전화걸기를 요청할 수 없습니다.", Toast.LENGTH_LONG).show();
			}
		}
		
		/**
		 * Apps... getUserInfo (자동로그인 시 아파트 홈페이지 화면에만 ID / PW / URL 전달)
		 */
		public String getUserInfo(String param) {
			appLog.d(_DEBUG, TAG, "getUserInfo(" + param + ");");
			String s = null;
			
			try {
				JSONObject usInfo = new JSONObject();
				boolean IsAutoLogin = PreferenceManager.instance(getApplicationContext()).IsAutoLogin();
				appLog.d(_DEBUG, TAG, "@-> getUserInfo().IsAutoLogin: " + IsAutoLogin);
				
				JSONObject us_info = getUserAccount();
				appLog.d(_DEBUG, TAG, "@-> getUserInfo().UserAccount: " + us_info.toString());
				
				// Returns "{}" unless auto-login is on, the calling view shows the apartment site,
				// and the ID and password each have more than 2 characters. Any exception,
				// including a failed URL read, returns null instead.
				if (IsAutoLogin && isAptPage(getPageUrl(webView)) && us_info.getString("ID").length() > 2 && us_info.getString("PW").length() > 2) {					
					usInfo.put("ID", us_info.getString("ID"));
					usInfo.put("PW", us_info.getString("PW"));

					appLog.d(_DEBUG, TAG, "@ getUserInfo().PARAM - " + extraParam);
					// A pending extraParam longer than 5 characters is sent as URL so the page can
					// go there after logging in; it is not cleared here.
					if (extraParam != null && extraParam.length() > 5)
						usInfo.put("URL", extraParam);
					
					String userInfoAlert = "";
					// NM is filled only when the account came from server user data. The greeting
					// then uses US_NM from APP._UserInfo.
					if (us_info.getString("NM").length() > 1) {
						userInfoAlert += getConfig(Config.US_NM.name()) + "님\n";						
					}
					userInfoAlert += "홈페이지 방문을 환영합니다.";
					Toast.makeText(getApplicationContext(), userInfoAlert, Toast.LENGTH_SHORT).show();
				}
				appLog.d(_DEBUG, TAG, "@-> getUserInfo() -----> " + usInfo.toString());
				s = usInfo.toString();
			} catch (Exception ex) {
				appLog.e(true, TAG, "getUserInfo().Error - " + ex.getMessage());
			}
			return s;
		}
		
		/**
		 * Apps... Open Map...
		 */
		public void appsMap() {
			try {
				String mapPos = getAptInfo(Config.APT_MAP.name());
				appLog.d(_DEBUG, TAG, "appsMap: " + mapPos);
				// APT_MAP is split on the comma: the first part becomes pos_y and the second
				// pos_x, both trimmed. A value without a comma throws
				// ArrayIndexOutOfBoundsException, which shows the error toast.
				if (mapPos != null && mapPos.length() > 1) {
					String[] pos = mapPos.split(",");
					String url = "http://apps.vendor.example/apt/intro/app_map.php";
					url += "?title=" + URLEncoder.encode(getAptInfo(Config.APT_NAME.name()));
					url += "&pos_y=" + pos[0].trim();
					url += "&pos_x=" + pos[1].trim();
					appLog.d(_DEBUG, TAG, "appsMap.URL: " + url);
					
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);					
				} else
					Toast.makeText(getApplicationContext(), "아파트 위치 정보를 확인할 수 없습니다.", Toast.LENGTH_SHORT).show();
			} catch (Exception ex) {
				appLog.e(true, TAG, "appsMap().Error - " + ex.getMessage());				
				Toast.makeText(getApplicationContext(), "지도 사이트를 연결할 수 없습니다.", Toast.LENGTH_LONG).show();
			}
		}
		
		/**
		 * Apps... Open Url...
		 */
		public void appsOpenUrl(String url) {
			appLog.d(_DEBUG, TAG, "appsOpenUrl(" + url + ");");
			
			try {
				// A blank URL is ignored. When no app can handle the URL,
				// ActivityNotFoundException is caught and a toast is shown.
				if (!url.trim().equals("")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
			} catch (Exception ex) {
				appLog.e(true, TAG, "OpenUrl().Error - " + ex.getMessage());				
				Toast.makeText(getApplicationContext(), "사이트를 연결할 수 없습니다.", Toast.LENGTH_LONG).show();
			}
		}
		
		/**
		 * Apps... Open Mobile Homepage (자동로그인 시 procLogin.php 경유)...
		 */
		public void appsMobileHome(String url) {// from WebView
			appLog.d(_DEBUG, TAG, "appsMobileHome(" + url + ");");
			
			try {
				boolean IsAutoLogin = PreferenceManager.instance(getApplicationContext()).IsAutoLogin();
			
				// "THIS" means the page currently open in the home view, read on the UI thread
				// through getPageUrl.
				if (url.equals("THIS"))
					url = getPageUrl(webViewHome);

				String homeUrl;					
				JSONObject usInfo = getUserAccount();
				appLog.d(_DEBUG, TAG, "@-> appsMobileHome().UserAccount: " + usInfo.toString());
				if (IsAutoLogin && usInfo.getString("ID").length() > 2 && usInfo.getString("PW").length() > 2) {
					JSONObject post = new JSONObject();
					post.put("ID", usInfo.getString("ID"));
					post.put("PW", usInfo.getString("PW"));
					post.put("Url", url);
					post.put("NOW", System.currentTimeMillis());
					
					appLog.e(_DEBUG, TAG, "@--> MobileHome ==> URL: " + url);
					
					// Login...
					AESEncrypter AESV = new AESEncrypter();
					String login_src = AESV.encrypt(post.toString());
					homeUrl = getAptInfo(Config.HOME_URL_Mobile.name()) + "/exec/procLogin.php";
					homeUrl += "?_src_=" + URLEncoder.encode(login_src);
				} else
					homeUrl = Uri.parse(url).isAbsolute() ? url : getAptInfo(Config.HOME_URL_Mobile.name()) + "/" + url;

				appLog.d(_DEBUG, TAG, "@--> MobileHome.URL: " + homeUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(homeUrl));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
				startActivity(intent);
			} catch (Exception ex) {
				appLog.e(true, TAG, "appsMobileHome().Error - " + ex.getMessage());
				Toast.makeText(getApplicationContext(), "모바일 홈페이지 사이트를 연결할 수 없습니다.", Toast.LENGTH_LONG).show();
			}
		}
		
		/**
		 * Apps... Open PC Homepage...
		 */
		public void appsPcHomepage() {// from WebView
			appLog.d(_DEBUG, TAG, "appsPcHomepage();");
			
			try {
				boolean IsAutoLogin = PreferenceManager.instance(getApplicationContext()).IsAutoLogin();
			
				String homeUrl;					
				JSONObject usInfo = getUserAccount();
				appLog.d(_DEBUG, TAG, "@-> appsPcHomepage().UserAccount: " + usInfo.toString());
				if (IsAutoLogin && usInfo.getString("ID").length() > 2 && usInfo.getString("PW").length() > 2) {
					JSONObject post = new JSONObject();
					post.put("ID", usInfo.getString("ID"));
					post.put("PW", usInfo.getString("PW"));
					// Same login flow as appsMobileHome, but with the PC home URL plus the
					// isM=velroRexMobile query as the target. The browser intent carries this
					// package's ID so the browser can reuse one window for the app.
					post.put("Url", getAptInfo(Config.HOME_URL_PC.name()) + "?isM=velroRexMobile");
					post.put("NOW", System.currentTimeMillis());
					
					// Login...
					AESEncrypter AESV = new AESEncrypter();
					String login_src = AESV.encrypt(post.toString());
					homeUrl = getAptInfo(Config.HOME_URL_PC.name()) + "/exec/procLogin.php";
					homeUrl += "?_src_=" + URLEncoder.encode(login_src);
				} else
					homeUrl = getAptInfo(Config.HOME_URL_PC.name()) + "?isM=velroRexMobile";

				appLog.d(_DEBUG, TAG, "@--> PcHomepage.URL: " + homeUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(homeUrl));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
				startActivity(intent);
			} catch (Exception ex) {
				appLog.e(true, TAG, "appsPcHomepage().Error - " + ex.getMessage());
				Toast.makeText(getApplicationContext(), "홈페이지 사이트를 연결할 수 없습니다.", Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * Apps... File Download By File_URL...
		 */
		public void appsFileDownload(String file_url, String file_nm) {// from WebView
			appLog.d(_DEBUG, TAG, "appsFileDownload(" + file_url + " / " + file_nm + ");");
			
			try {				
				String fileUrl;					
				JSONObject usInfo = getUserAccount();
				appLog.d(_DEBUG, TAG, "@-> appsFileDownload().UserAccount: " + usInfo.toString());
				
				JSONObject post = new JSONObject();
				// There is no auto-login check here. Credentials are added only when both have
				// more than 2 characters, and the file URL, name and time are always encrypted
				// into _src_.
				if (usInfo.getString("ID").length() > 2 && usInfo.getString("PW").length() > 2) {
					post.put("ID", usInfo.getString("ID"));
					post.put("PW", usInfo.getString("PW"));
				}
				post.put("FileUrl", file_url);
				post.put("FileNM", file_nm);
				post.put("NOW", System.currentTimeMillis());
				
				// Login...
				AESEncrypter AESV = new AESEncrypter();
				String login_src = AESV.encrypt(post.toString());
				fileUrl = getAptInfo(Config.APT_FILE_DOWNLOAD.name());
				fileUrl += "?_src_=" + URLEncoder.encode(login_src);

				appLog.d(_DEBUG, TAG, "@--> appsFileDownload.URL: " + fileUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
				startActivity(intent);
			} catch (Exception ex) {
				appLog.e(true, TAG, "appsFileDownload().Error - " + ex.getMessage());
				Toast.makeText(getApplicationContext(), "파일 다운로드 링크를 연결할 수 없습니다.", Toast.LENGTH_LONG).show();
			}
		}
		
	} /*-- End class AndroidBridge --*/
	
	/**
	 * WebViewClient Class ...
	 */
	private class WebViewClientClass extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The view is identified by its layout resource entry name, so the ids in
			// activity_main must keep the names compared in these callbacks.
			String viewId = view.getResources().getResourceEntryName(view.getId());
			appLog.d(_DEBUG, TAG, viewId + ".shouldOverrideUrlLoading() - " + url);

			boolean override = false;
			// Video links and .mp4 or .swf files are handed to an external app. The method returns
			// true only when that activity started; otherwise the WebView loads the URL itself.
			if (url.contains("youtube.com/") || url.endsWith(".mp4") ||  url.endsWith(".swf") || url.contains("youtu.be")) {
				override = false;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
				
				try {
					startActivity(intent);
					override = true;
				} catch (ActivityNotFoundException ex ) {
					;
				}
			}
			return override;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)   {
			super.onPageStarted(view, url, favicon);
			// The progress bar is shown for any view. The home view clears its back stack on blank
			// pages and on procLogin.php loads, so Back cannot step into those pages.
			mPBar.setVisibility(View.VISIBLE);
			String viewId = view.getResources().getResourceEntryName(view.getId());
			appLog.d(_DEBUG, TAG, viewId + ".onPageStarted() - " + url);			
			
			if (viewId.equals("webViewHome")) {
				if (url.equals("about:blank") || url.contains("/exec/procLogin.php")) {
					webViewHome.clearHistory();
				}
			}
		}
		
		@Override
        public void onLoadResource(WebView view, String url) {
			String viewId = view.getResources().getResourceEntryName(view.getId());
            try {
            	if (url.contains("youtube.com/get_video_info?")) {
                    String[] split1 = url.split("[?]");
                	String youtubeHttp = "https://www.youtube.com";
                    if (split1[0].startsWith("http://"))
                    	youtubeHttp = "http://www.youtube.com";
                    String queryStringWithParms= split1[1];
                    String[] params = queryStringWithParms.split("&");
                    String youtubeVideoId = null;
                    for (String item: params){
                            if (item.startsWith("video_id")){
                                    // Takes the text after the first "=" in the video_id
                                    // parameter. A parameter with no value throws, and the catch
                                    // below logs it and lets the resource load.
                                    youtubeVideoId = item.split("=")[1];
                                    break;
                            }
                    }
                    if (youtubeVideoId != null) {
                        String youtubeUrl = youtubeHttp + "/embed/" + youtubeVideoId;
                        
                        appLog.e(_DEBUG, TAG, viewId + ".onLoadResource().youtube.url ==> " + youtubeUrl);
                        
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeHttp)).setData(Uri.parse(youtubeUrl)));
                        // Loading about:blank in the home view makes onPageFinished go back in its
                        // history, or switch to Intro when there is none.
                        view.stopLoading();
                        view.loadUrl("about:blank");
                        return;
                    }
            	}
            } catch(Exception ex) {
				appLog.e(true, TAG, viewId + ".onLoadResource().Error - " + ex.getMessage());
            }
            
            super.onLoadResource(view, url);
        }
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mPBar.setVisibility(View.INVISIBLE);
			String viewId = view.getResources().getResourceEntryName(view.getId());
			
			try {
				appLog.d(_DEBUG, TAG, viewId + ".onPageFinished() - " + url);

				if (viewId.equals("webViewHome")) {
					// A blank page in the home view means its content was sent elsewhere. Back
					// goes to the previous page, or when none exists the intro view is shown, and
					// extraParamLoading is skipped for this event.
					if (url.equals("about:blank")) {
						if (webViewHome.canGoBack())
							webViewHome.goBack();
						else {
							webViewHome.clearHistory();
							setWebViewMode(ShowWebId.Intro);
						}
						return;
					}
				}
				
				// These steps run only during startup, until isOnLoadWeb turns true.
				if (!isOnLoadWeb) {
					if (viewId.equals("webViewLoading")) {
						webViewLoading.loadUrl("javascript:setTitle('" + APP._apps_name + "')");
						// Online: the intro page is posted with the fixed form data and the home
						// view loads the logout URL, so it starts without a session. Offline: the
						// loading page shows its settings buttons and isOnLoadWeb turns true, so
						// the startup chain stops.
						if (getNetworkStatus(InetStatusMsg.Message)) {
							String homeUrl = "http://apps.vendor.example/apt/intro/app_intro.php";
							appLog.d(_DEBUG, TAG, viewId + " > webViewHome.onLoad() - " + homeUrl);
							webViewIntro.postUrl(homeUrl, getIntroPostData().getBytes());
							webViewHome.loadUrl(getAptInfo(Config.APT_LogOut_Proc.name()));
						} else {
							webViewLoading.loadUrl("javascript:showSetting()");
							isOnLoadWeb = true;
						}
					} else if (viewId.equals("webViewIntro")) {
						appLog.d(_DEBUG, TAG, viewId + " > webViewIntro.onLoad()");
						isOnLoadWeb = true;
						webViewIntro.clearHistory();
						// Switches to Intro only while the loading screen is still showing. A view
						// chosen earlier by page JavaScript is kept, and the 500 ms pause runs on
						// the UI thread.
						if (APP._ActiveWebId == ShowWebId.Loading.ordinal()) {
							TOOLs.ThreadSleep(500);
							setWebViewMode(ShowWebId.Intro);
						}
					}
				}

				// Runs after every finished page, but extraParamLoading itself stays inactive
				// until isOnLoadWeb is true.
				extraParamLoading();

			} catch (Exception ex) {
				appLog.e(true, TAG, viewId + ".onPageFinished().Error - " + ex.getMessage());
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			mPBar.setVisibility(View.INVISIBLE);
			String viewId = view.getResources().getResourceEntryName(view.getId());
			
			try {
				appLog.d(_DEBUG, TAG, viewId + ".onReceivedError: " + errorCode + " / " + description + " > " + failingUrl);
			} catch (Exception ex) {
				appLog.e(true, TAG, viewId + ".onReceivedError().Error - " + ex.getMessage());
			}
			
			// An error during the loading screen shows a status line in the loading page. In any
			// other view the whole start sequence runs again through setApplicationStart.
			if (APP._ActiveWebId == ShowWebId.Loading.ordinal()) {
				webViewLoading.loadUrl("javascript:setStatus('네트워크 통신 중 오류가 발생하였습니다.', false)");
				setWebViewMode(ShowWebId.Loading);				
			} else
				setApplicationStart();
		}
	}

	// #######################################################################################
	// ##################################### Activity LifeCycle ##############################
	// #######################################################################################
	
	/**
	 * 앱스 정보 Report 전송
	 */
	private void sendAppsReport() {
		try {
			// Sends nothing when offline. Otherwise it refreshes the user, alert, auto-login,
			// agreement and time fields in sendParam, then posts it as APPS_INTRO for
			// HttpResponseHandler to handle.
			if (getNetworkStatus(InetStatusMsg.None)) {
				//-- Apps User --
				String UserID = PreferenceManager.instance(getApplicationContext()).UserID();
				boolean IsNotice = PreferenceManager.instance(getApplicationContext()).IsNotice();
				boolean IsAutoLogin = PreferenceManager.instance(getApplicationContext()).IsAutoLogin();
				setSend(Send.USER_ID.name(), UserID);
				setSend(Send.IS_ALERT.name(), IsNotice ? "Y" : "N");
				setSend(Send.AUTO_LOGIN.name(), IsAutoLogin ? "Y" : "N");
				
				//-- Apps 서비스 동의 --
				// 엡스 정보 Send.
				String strAPPsAgree = "";
				try {
					strAPPsAgree = PreferenceManager.instance(getApplicationContext()).IsAPPsAgree();
				} catch (Exception ex2) {
					;
				}
				
				// An unreadable agreement leaves "", which setSend ignores, so the previous
				// AGREE_DATE stays in the report.
				setSend(Send.AGREE_DATE.name(), strAPPsAgree);
				setSend(Send.NOW.name(), TOOLs.date_Full(new Date()));
				appLog.e(_DEBUG, TAG, "@===> sendAppsReport().Data ===>\n" + sendParam.toString());
				
				// Each request gets its own client but shares the one handler; the command name
				// set here selects the handler's branch for the reply.
				HttpRequestClient httpRequest = new HttpRequestClient(APP._activity);
				httpRequest.setHandler(HttpResponseHandler);
				httpRequest.setContextType(CommandType.APPS_INTRO.name());
				httpRequest.SendData(sendParam);			
			}
		} catch (Exception ex) {
			appLog.e(true, TAG, "sendAppsReport().Error - " + ex.getMessage());
		}
	}

	/**
	 * 알림메시지 설정...
	 */
	private void sendPushStatus(boolean is_status) {
		try {
			// The preference is written only when a connection exists, and the server reply is
			// reported through the SET_PUSH_ALERT branch of the handler.
			if (getNetworkStatus(InetStatusMsg.None)) {
				//-- Apps Config
				PreferenceManager.instance(getApplicationContext()).IsNotice(is_status);
				appLog.e(_DEBUG, TAG, "@ sendPushStatus().IsNotice: " + is_status);
				setSend(Send.TYPE.name(), is_status ? "Y" : "N");
				setSend(Send.NOW.name(), TOOLs.date_Full(new Date()));
				appLog.e(_DEBUG, TAG, "@ 푸시알림메시지 설정 > sendPushStatus().Data\n" + sendParam.toString());
				
				HttpRequestClient httpRequest = new HttpRequestClient(APP._activity);
				httpRequest.setHandler(HttpResponseHandler);
				httpRequest.setContextType(CommandType.SET_PUSH_ALERT.name());
				httpRequest.SendData(sendParam);
			}
		} catch (Exception ex) {
			appLog.e(true, TAG, "sendPushStatus().Error - " + ex.getMessage());
		}
	}

	/**
	 * 자동로그인 인증여부 설정...
	 */
	private void sendAutoLoginStatus(boolean is_auto) {
		try {
			// Same pattern as sendPushStatus: nothing changes while offline. The TYPE value
			// written here stays in sendParam for later reports.
			if (getNetworkStatus(InetStatusMsg.None)) {
				String msg = "자동 로그인 인증을 " + (is_auto ? "설정" : "해제") + "합니다.";
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				
				//-- Apps Config
				PreferenceManager.instance(getApplicationContext()).IsAutoLogin(is_auto);
				appLog.e(_DEBUG, TAG, "@ sendAutoLoginStatus().is_auto: " + is_auto);
				setSend(Send.TYPE.name(), is_auto ? "Y" : "N");
				setSend(Send.NOW.name(), TOOLs.date_Full(new Date()));
				appLog.e(_DEBUG, TAG, "@ 자동로그인 인증 설정 > sendAutoLoginStatus().Data\n" + sendParam.toString());
				
				HttpRequestClient httpRequest = new HttpRequestClient(APP._activity);
				httpRequest.setHandler(HttpResponseHandler);
				httpRequest.setContextType(CommandType.SET_AUTO_LOGIN.name());
				httpRequest.SendData(sendParam);
			}
		} catch (Exception ex) {
			appLog.e(true, TAG, "sendAutoLoginStatus().Error - " + ex.getMessage());
		}
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	appLog.e(_DEBUG, TAG, "onActivityResult() - requestCode: " + requestCode + " / resultCode: " + resultCode);
    	
		// A cancelled pick or missing data delivers null, so the WebView's chooser request always
		// gets an answer.
		if (requestCode == RC_FILE_CHOOSE && mUploadMsg != null) {
			Uri result = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
			mUploadMsg.onReceiveValue(result);
			mUploadMsg = null;
		}
	}

	/**
	 * Menu Create...
	 */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			// Returning false hides the menu, both while the loading screen shows and until the
			// user has agreed. The agreement check matches setDeviceInfo, including clearing
			// stored credentials when the read fails.
			if (APP._ActiveWebId == ShowWebId.Loading.ordinal())
				return false;
			
			//-- Check Apps Agree... PopUP --
			boolean isAPPsAgree = true;
			try {
				if (PreferenceManager.instance(getApplicationContext()).IsAPPsAgree().equals("")) 
					isAPPsAgree = false;
				else
					isAPPsAgree = true;
			} catch (Exception ex) {
				appLog.e(true, TAG, "getPackageManager(IsAgree).Error - " + ex.getMessage());
				PreferenceManager.instance(getApplicationContext()).UserID("");
				PreferenceManager.instance(getApplicationContext()).UserPW("");
				isAPPsAgree = false;
			}
			appLog.e(true, TAG, "onOptionsItemSelected().Agree: " + isAPPsAgree);

			if (!isAPPsAgree) {
				Toast.makeText(getApplicationContext(), "모바일 앱에서 로그인 기록이 없습니다.\n\n먼저 로그인을 실행하여 주십시오.", Toast.LENGTH_SHORT).show();
				return false;
			}
			
			getMenuInflater().inflate(R.menu.main, menu);
			
			if (!APP._UsNumber.equals("")) {
			}
			menu.findItem(R.id.mnuUserAccount).setVisible(true);
		} catch (Exception ex) {
			;
		}
		
		return true;
	}
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		appLog.d(_DEBUG, TAG, "@ onPrepareOptionsMenu()");
    	
		try {
			//-- 자동로그인 인증여부 --
			boolean IsAutoLogin = PreferenceManager.instance(getApplicationContext()).IsAutoLogin();
			if (IsAutoLogin)
				menu.findItem(R.id.mnuLogin).setChecked(true);
			else
				menu.findItem(R.id.mnuLogin).setChecked(false);
			appLog.d(_DEBUG, TAG, "@- 자동로그인: " + IsAutoLogin);
			
			//-- 푸시알림메시지 설정...
			boolean IsNotice = PreferenceManager.instance(getApplicationContext()).IsNotice();
			// Only the push item matching the stored value is checked.
			if (IsNotice)
				menu.findItem(R.id.mnuPushY).setChecked(true);
			else
				menu.findItem(R.id.mnuPushN).setChecked(true);
			appLog.d(_DEBUG, TAG, "@- 푸시메시지: " + IsNotice);			
		} catch (Exception ex) {
			;
		}

		return true;
    }

	/**
	 * Menu Select...
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			int mnuId = item.getItemId();
			
			if (mnuId == R.id.mnuIntro) {
				setWebViewMode(ShowWebId.Intro);
			} else if (mnuId == R.id.mnuHome) {
				setWebViewMode(ShowWebId.Home);
			} else if (mnuId == R.id.mnuLogin) {
				// is_auto Reverse...
				boolean is_auto = !item.isChecked();
				sendAutoLoginStatus(is_auto);
				
				// 자동로그인 && 전화번호가 없는 경우 로그인정보 체크...
				String us_id = PreferenceManager.instance(getApplicationContext()).UserID();
				String us_pw = PreferenceManager.instance(getApplicationContext()).UserPW();
				// After enabling auto-login, the account dialog opens when there is no line number
				// and either stored credential is empty.
				if (is_auto && APP._UsNumber.equals("") && (us_id.equals("") || us_pw.equals(""))) {
					setUserAccount();
				}
			} else if (mnuId == R.id.mnuUserAccount) {
				setUserAccount();				
			} else if (mnuId == R.id.mnuPushY) {
				sendPushStatus(true);
				Toast.makeText(getApplicationContext(), "푸시 알림 메시지를 수신합니다.", Toast.LENGTH_SHORT).show();
			} else if (mnuId == R.id.mnuPushN) {
				sendPushStatus(false);
				Toast.makeText(getApplicationContext(), "푸시 알림 메시지를 거부합니다.", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			;
		}
		return true;
	}

	/**
	 * 사용자 계정 가져오기...
	 */
	private JSONObject getUserAccount() {
		JSONObject usInfo = new JSONObject();
	
		try {
			String _id = PreferenceManager.instance(getApplicationContext()).UserID();
			String _pw = PreferenceManager.instance(getApplicationContext()).UserPW();
			String _nm = "";
			// Stored credentials take priority. If either is empty, both come from the
			// server-provided USER data, and only in that case is NM filled. For example, a stored
			// ID with an empty password uses the server ID and password instead.
			if (_id.equals("") || _pw.equals("")) {
				_id = getConfig(Config.US_ID.name());
				_pw = getConfig(Config.US_PW.name());
				if (!getConfig(Config.US_NM.name()).equals(""))
					_nm = getConfig(Config.US_NM.name());
			}
			appLog.e(_DEBUG, TAG, "getUserAccount().Account: " + _id + " / " + (_pw.equals("") ? "" : "****"));
			
			usInfo.put("NM", _nm);
			usInfo.put("ID", _id);
			usInfo.put("PW", _pw);			
		} catch (Exception ex) {
			appLog.e(true, TAG, "getUserAccount().Error - " + ex.getMessage());
		}
		
		return usInfo;
	}	
	
	/**
	 * 사용자 계정 설정...
	 */
	private void setUserAccount() {
		try {
			String message = "<b><font color='#FFFF80'>자동 로그인 설정</font> 입니다.</b><br />사용자 ID와 암호를 입력하여 주십시오.";
		
			String us_id = PreferenceManager.instance(getApplicationContext()).UserID();
			String us_pw = PreferenceManager.instance(getApplicationContext()).UserPW();
			
			// 계정 입력 레이아웃
		    LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        final View layout = inflater.inflate(R.layout.dialog_account, findViewById(R.id.dialog_account));
	        final EditText txtUserID = layout.findViewById(R.id.txtUserID);
	        final EditText txtUserPW = layout.findViewById(R.id.txtUserPW);
	        // Stored values are pre-filled only when longer than 2 characters.
	        if (us_id != null && us_id.length() > 2)
	        	txtUserID.setText(us_id);
	        if (us_pw != null && us_pw.length() > 2)
	        	txtUserPW.setText(us_pw);

	        //-- 입력
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("로그인 계정");
			builder.setMessage(Html.fromHtml(message));
			builder.setCancelable(true);
			builder.setView(layout); //-- 입력값 삽입...
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					String _id = txtUserID.getText().toString().trim();
					String _pw = txtUserPW.getText().toString().trim();
					boolean is_ok = true;
					// The trimmed values are saved even when one is empty. In that case the dialog
					// reopens instead of reporting, so the user can finish the entry.
					if (_id.equals(""))
						is_ok = false;
					if (_pw.equals(""))
						is_ok = false;
					
					//-- Preferences 설정...
					PreferenceManager.instance(getApplicationContext()).UserID(_id);
					PreferenceManager.instance(getApplicationContext()).UserPW(_pw);
					
					// New credentials are reported, the home view is logged out, and the start
					// sequence runs again, so the next automatic login uses the new account.
					if (is_ok) {
						//-- 매개변수 설정 --
						sendAppsReport();
						
						//-- 새로운 계정정보를 사용한 로그인 처리 --
						webViewHome.loadUrl(getAptInfo(Config.APT_LogOut_Proc.name()));
						webViewHome.clearHistory();
						setApplicationStart();

						Toast.makeText(getApplicationContext(), "계정 정보를 설정하였습니다.", Toast.LENGTH_LONG).show();
					} else
						setUserAccount();
				}
			});
			// Clears both stored credentials, then reports, logs out and restarts the same way as
			// the confirm button.
			builder.setNeutralButton("초기화", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					
					//-- Preferences 초기화...
					PreferenceManager.instance(getApplicationContext()).UserID("");
					PreferenceManager.instance(getApplicationContext()).UserPW("");
					
					//-- 매개변수 설정 --
					sendAppsReport();
					
					//-- 초기화된 계정정보를 사용한 로그아웃 후 재시작 --
					webViewHome.loadUrl(getAptInfo(Config.APT_LogOut_Proc.name()));
					webViewHome.clearHistory();
					setApplicationStart();

					Toast.makeText(getApplicationContext(), "계정 정보를 초기화 하였습니다.", Toast.LENGTH_LONG).show();
				}
			});
			builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			AlertDialog _dialog = builder.create();
			_dialog.show();	
		} catch (Exception ex) {
			appLog.e(true, TAG, "setUserAccount().Error - " + ex.getMessage());
			Toast.makeText(getApplicationContext(), "자동 로그인 인증을 위한 사용자 정보를 설정할 수 없습니다.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * BACK Key Press
	 */	
	@Override
	public void onBackPressed() {
		//--------------------------------------------------
		// Check WebView History => Go Back
		//--------------------------------------------------
		try {
			appLog.e(_DEBUG, TAG, "@ onBackPressed: " + APP._ActiveWebId + " ... is." + webViewHome.canGoBack());
			// In Home, Back walks the page history and then returns to Intro. In any other view
			// BackPressCloseSystem handles the press, which closes on a second press.
			if (APP._ActiveWebId == ShowWebId.Home.ordinal()) {
				if (webViewHome.canGoBack()) {
					appLog.e(_DEBUG, TAG, "@ onBackPressed--> Home => goBack()");
					webViewHome.goBack();
				} else {
					appLog.e(_DEBUG, TAG, "@ onBackPressed--> view -> Home => Intro()");
					webViewIntro.clearHistory();
					setWebViewMode(ShowWebId.Intro);
				}
			} else if (APP._ActiveWebId == ShowWebId.Intro.ordinal()) {
				appLog.e(_DEBUG, TAG, "@ onBackPressed--> view.Intro() => backProc()");
				backPressCloseSystem.onBackPressed();
			} else {
				appLog.e(_DEBUG, TAG, "@ onBackPressed--> backProc()");
				backPressCloseSystem.onBackPressed();
			}
		} catch(Exception ex) {
			;
		}
	}
	
	@Override
	protected void onPause() {
	    // The receiver is attached only while the activity is resumed, so broadcasts sent while
	    // paused are not delivered to it.
	    LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
	    super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    // The same receiver is registered once for each of the three actions it handles.
	    LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationReady"));
	    LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationGenerating"));
	    LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));

		try {
			Intent intent = getIntent();
			Uri data = intent.getData();
			// A link intent's data becomes the pending extraParam. onNewIntent's setIntent makes a
			// link delivered to the running instance visible here.
			if (data != null) {
				extraParam = data.toString();
				// Clearing the data stops a later resume from reading the same link again.
				intent.setData(null); // 한 번만 처리
			}
			
			appLog.d(_DEBUG, TAG, "@ onResume(isOn: " + isOnLoadWeb + ").PARAM - " + extraParam);
			extraParamLoading();
		} catch (Exception ex) {
			appLog.e(true, TAG, "@ onResume().Error - " + ex.getMessage());
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		appLog.d(_DEBUG, TAG, "@ onNewIntent() -------------------------");
	    super.onNewIntent(intent);
	    // Without setIntent, getIntent in onResume would keep returning the intent that first
	    // launched the activity.
	    setIntent(intent);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
	    try {
	    	// Stops cookie syncing and removes all WebView cookies, so the next launch starts with
	    	// no site session.
	    	CookieSyncManager.getInstance().stopSync();
	    	CookieManager.getInstance().removeAllCookie();	    	
	    } catch (Exception ex) {
	    	;
	    }
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged( newConfig );
	}
	
	//-- Create Button...
	public void onButtonClick(View v) {
		appLog.d(_DEBUG, TAG, "Button.Click() - " + v.getId());
		
		// Click handler wired from the layout. btnRegistrationId requests a token even before
		// agreement.
		switch(v.getId()) {
		case R.id.btnRegistrationId:			
			getInstanceIdToken();
			break;
		case R.id.btnIsNotice:
			//-- Apps Config
			boolean IsNotice = PreferenceManager.instance(getApplicationContext()).IsNotice();
			// Only the local preference flips and nothing is sent to the server. The toast
			// describes the new state: an old value of true shows the refusal wording.
			PreferenceManager.instance(getApplicationContext()).IsNotice(!IsNotice);
			Toast.makeText(getApplicationContext(), "알림을 " + (IsNotice ? "거부" : "수신") + " 합니다.", Toast.LENGTH_SHORT).show();			
			break;
		}
	}
	
	/**
	 * InstanceID를 위해 Google Play service를 사용할 수 있는지 체크하고, Registration ID를 요청함.
	 */
	public void getInstanceIdToken() {
		// With Play services available, the registration service starts and its completion
		// broadcast sends the report. Without them the report goes out at once, and setSend("")
		// keeps any earlier token.
		if (checkPlayServices()) {
			Intent intent = new Intent(this, APPsRegistrationIntentService.class); 
			startService(intent);
		} else {
			// setSend ignores the empty string, so TOKEN_ID keeps any token received earlier in
			// this process.
			setSend(Send.TOKEN_ID.name(), "");
			sendAppsReport();
		}
	}

	/**
	 * Registration 완료 후 BroadcastReceiver를 등록함.
	 */
	public void registBroadcastReceiver() {
		// Only the completion action does work: it stores the token in preferences and in
		// sendParam, then sends a report. The other two actions only log.
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// getAction is called on every intent; only these three action strings are
				// registered in onResume.
				if (action.equals("registrationReady")) {
					appLog.d(_DEBUG, TAG, "@ QuickstartPreferences.REGISTRATION_READY");
				} else if (action.equals("registrationGenerating")) {
					appLog.d(_DEBUG, TAG, "@ QuickstartPreferences: " + getString(R.string.registering_message_generating));
				} else if (action.equals("registrationComplete")) {
					// The token goes to preferences before sendParam, so it is kept even if
					// building the report fails.
					String token = intent.getStringExtra("token");
					appLog.d(_DEBUG, TAG, "@ QuickstartPreferences: " + getString(R.string.registering_message_complete));
					appLog.d(_DEBUG, TAG, "TOKEN: " + token);
					
					PreferenceManager.instance(getApplicationContext()).setTokenID(token);
					try {
						setSend(Send.TOKEN_ID.name(), token);
					} catch (Exception ex2) {
						appLog.e(true, TAG, "Token.onReceive().Error - " + ex2.getMessage());
					}
					sendAppsReport();
				}
			}
		};
	}
	
    /**
     * Google Play Service를 사용할 수 있는 환경이지 체크
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // A recoverable problem shows Google's fix dialog and returns false. An unsupported device
        // finishes the activity. Either way the caller sends its report without a token.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                appLog.d(_DEBUG, TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }
    
} /*-- End Activity --*/
