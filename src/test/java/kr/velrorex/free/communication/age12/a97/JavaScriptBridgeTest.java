/*
 * Tests the AppInterface bridge that each WebView exposes to its page script, calling its methods
 * by reflection, mostly after the activity has loaded the complex data from the server. The tests
 * cover device facts, the agreement, giving the saved account only to pages on the complex's own
 * site, switching the visible WebView, device settings and restarts, and the intents for dialing,
 * the map, pages and file downloads. Browser links that carry a login have an encrypted _src_
 * parameter, which source() decrypts so its fields can be checked.
 */
package kr.velrorex.free.communication.age12.a97;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import apps.APP;
import apps.ENV.ShowWebId;

import libs.AESEncrypter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The AppInterface object, called as a page's script calls it. */
public class JavaScriptBridgeTest extends AppTestBase {

	private Intent nextStarted(MainActivity activity) {
		// Pops the next started intent, so each check sees only what the latest bridge call
		// started, and null when it started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The login source that a browser link carries, decrypted. */
	private JSONObject source(Intent view, String page) throws Exception {
		String url = view.getDataString();
		// The link must be the page address followed directly by the _src_ query, with no other
		// parameter in front of it.
		assertTrue(url, url.startsWith(page + "?_src_="));
		// getQueryParameter URL-decodes the value, which is then decrypted and parsed as JSON.
		return new JSONObject(new AESEncrypter().decrypt(Uri.parse(url).getQueryParameter("_src_")));
	}

	@Test
	public void answersDeviceAgreementAndAccount() throws Exception {
		MainActivity activity = startLoaded();
		assertEquals(Build.VERSION.RELEASE, js(activity, "getVersion"));
		assertEquals(deviceId, js(activity, "getDeviceID"));
		assertEquals("Y", js(activity, "isFileSelect"));

		assertEquals("OK", js(activity, "setAppsAgree"));
		// The bridge stores the current time in this format, so only the shape is checked.
		assertTrue(prefs().IsAPPsAgree().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		prefs().UserID("sky101");
		prefs().UserPW("pw-sky101");
		WebView home = web(activity, R.id.webViewHome);
		// Gives the home view an address on the complex's mobile site, so its page counts as the
		// complex's own site for getUserInfo.
		home.loadUrl("http://m.sunny-apt.example/main.php");
		// Without auto-login the account stays empty, even for the complex's own site.
		assertEquals("{}", js(home, "getUserInfo", ""));
		prefs().IsAutoLogin(true);
		JSONObject account = new JSONObject((String) js(home, "getUserInfo", ""));
		assertEquals("sky101", account.getString("ID"));
		assertEquals("pw-sky101", account.getString("PW"));
		// Handing over the account also shows a welcome toast.
		assertTrue(ShadowToast.showedToast("홈페이지 방문을 환영합니다."));

		// only the complex's own site gets the account
		assertEquals("{}", js(activity, "getUserInfo", ""));
		// The site name appearing only in the path of another host does not count, so the check
		// goes by host and not by substring.
		home.loadUrl("http://example.org/m.sunny-apt.example");
		assertEquals("{}", js(home, "getUserInfo", ""));
	}

	@Test
	public void switchesViews() throws Exception {
		MainActivity activity = startLoaded();
		WebView home = web(activity, R.id.webViewHome);

		// The view switch is posted to the main thread, so the test waits for the active id to
		// change.
		js(activity, "setViewHome", "http://m.sunny-apt.example/board/list.php");
		waitUntil(() -> APP._ActiveWebId == ShowWebId.Home.ordinal());
		assertEquals("http://m.sunny-apt.example/board/list.php", shadowOf(home).getLastLoadedUrl());
		assertEquals(View.VISIBLE, home.getVisibility());

		// Modes are matched whatever their case, so both LOADING and intro work.
		js(activity, "setViewMode", "LOADING");
		waitUntil(() -> APP._ActiveWebId == ShowWebId.Loading.ordinal());
		js(activity, "setViewMode", "intro");
		waitUntil(() -> APP._ActiveWebId == ShowWebId.Intro.ordinal());
		assertEquals(View.VISIBLE, web(activity, R.id.webViewIntro).getVisibility());

		// An empty URL loads the complex's mobile home address as it is.
		js(activity, "setViewHome", "");
		waitUntil(() -> APP._ActiveWebId == ShowWebId.Home.ordinal());
		assertEquals("http://m.sunny-apt.example", shadowOf(home).getLastLoadedUrl());
	}

	@Test
	public void deviceSettingsRestartAndExit() throws Exception {
		// These cases need no server data, so a plain start() is enough.
		MainActivity activity = start();
		js(activity, "callDeviceSetting", "WIFI");
		assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted(activity).getAction());
		js(activity, "callDeviceSetting", "MOBILE");
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted(activity).getAction());

		// RESTART finishes this activity and starts MainActivity again.
		js(activity, "callDeviceSetting", "RESTART");
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

		// A second activity is used because the first one is already finishing.
		MainActivity other = start();
		js(other, "callDeviceSetting", "EXIT");
		assertTrue(other.isFinishing());
		assertTrue(ShadowToast.showedToast("감사합니다."));
		// EXIT finishes the activity and starts nothing.
		assertNull(nextStarted(other));
	}

	@Test
	public void dialsAndOpensMapAndPages() throws Exception {
		MainActivity activity = startLoaded();
		js(activity, "appsTel", "02-555-1234");
		Intent dial = nextStarted(activity);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02-555-1234", dial.getDataString());
		// OFFICE dials the complex's number from the server data, and an empty value starts no
		// call.
		js(activity, "appsTel", "OFFICE");
		assertEquals("tel:02-1234-5678", nextStarted(activity).getDataString());
		js(activity, "appsTel", "");
		assertNull(nextStarted(activity));

		js(activity, "appsMap");
		// The map link goes to the server's map page with the complex name. APT_MAP is split at
		// the comma, and the first value becomes pos_y and the second pos_x.
		Uri map = nextStarted(activity).getData();
		assertEquals("/apt/intro/app_map.php", map.getPath());
		assertEquals("햇살마을 아파트", map.getQueryParameter("title"));
		assertEquals("37.5665000", map.getQueryParameter("pos_y"));
		assertEquals("126.9780000", map.getQueryParameter("pos_x"));

		js(activity, "appsOpenUrl", "http://example.org/notice");
		Intent open = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://example.org/notice", open.getDataString());
	}

	@Test
	public void homepageAndFileLinksLogInWithTheSavedAccount() throws Exception {
		MainActivity activity = startLoaded();
		// Without auto-login, a relative path is joined to the mobile home URL with a slash. THIS
		// opens whatever the home view last loaded.
		js(activity, "appsMobileHome", "board/list.php");
		assertEquals("http://m.sunny-apt.example/board/list.php", nextStarted(activity).getDataString());
		web(activity, R.id.webViewHome).loadUrl("http://m.sunny-apt.example/board/view.php?id=3");
		js(activity, "appsMobileHome", "THIS");
		assertEquals("http://m.sunny-apt.example/board/view.php?id=3", nextStarted(activity).getDataString());
		js(activity, "appsPcHomepage");
		// The PC homepage link carries an extra isM parameter.
		assertEquals("http://www.sunny-apt.example?isM=velroRexMobile", nextStarted(activity).getDataString());
		js(activity, "appsFileDownload", "http://m.sunny-apt.example/data/a.pdf", "관리비 고지서.pdf");
		// Downloads always go through the complex's download page. Without auto-login, the
		// encrypted source has no ID.
		JSONObject file = source(nextStarted(activity), "http://m.sunny-apt.example/common/files.php");
		assertEquals("관리비 고지서.pdf", file.getString("FileNM"));
		assertEquals("http://m.sunny-apt.example/data/a.pdf", file.getString("FileUrl"));
		assertTrue(!file.has("ID"));

		// With auto-login on, the same calls go through the site's login page instead, and the
		// wanted page travels as Url in the encrypted source.
		prefs().IsAutoLogin(true);
		prefs().UserID("sky101");
		// A Korean password checks that the encrypted source keeps UTF-8 text intact.
		prefs().UserPW("비밀번호101");
		js(activity, "appsMobileHome", "board/list.php");
		JSONObject login = source(nextStarted(activity), "http://m.sunny-apt.example/exec/procLogin.php");
		assertEquals("sky101", login.getString("ID"));
		assertEquals("비밀번호101", login.getString("PW"));
		assertEquals("board/list.php", login.getString("Url"));
		js(activity, "appsPcHomepage");
		login = source(nextStarted(activity), "http://www.sunny-apt.example/exec/procLogin.php");
		// For the PC site, Url is the whole PC link, with isM included.
		assertEquals("http://www.sunny-apt.example?isM=velroRexMobile", login.getString("Url"));
		js(activity, "appsFileDownload", "http://m.sunny-apt.example/data/a.pdf", "a.pdf");
		assertEquals("sky101", source(nextStarted(activity), "http://m.sunny-apt.example/common/files.php").getString("ID"));
	}
}
