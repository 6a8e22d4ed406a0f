/*
 * Drives the activity's WebView clients, back key and notice button by calling their callbacks
 * directly through Robolectric shadows, since no page really loads. Each test starts a fresh
 * activity through AppTestBase. It then checks what the app leaves behind: started intents, last
 * loaded URLs, APP._ActiveWebId, toasts, the finishing state and the saved notice flag.
 */
package kr.velrorex.free.communication.age12.a97;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import apps.APP;
import apps.ENV.ShowWebId;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The WebView rules, the file chooser, the back key and the notice button. */
public class WebViewAndKeysTest extends AppTestBase {

	@Test
	public void videoLinksOpenOutsideAndBlankHomeGoesBack() throws Exception {
		MainActivity activity = startLoaded();
		WebView home = web(activity, R.id.webViewHome);
		WebViewClient client = shadowOf(home).getWebViewClient();

		// A YouTube watch page and .mp4 and .swf files are each kept out of the WebView and sent
		// as a started activity's data; an ordinary board page stays inside.
		for (String url : new String[] { "https://www.youtube.com/watch?v=abc", "http://m.sunny-apt.example/a.mp4", "http://m.sunny-apt.example/a.swf" }) {
			assertTrue(client.shouldOverrideUrlLoading(home, url));
			assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());
		}
		assertFalse(client.shouldOverrideUrlLoading(home, "http://m.sunny-apt.example/board/list.php"));

		// A get_video_info resource request passes its video_id, here abc, to an embed address
		// that is opened outside, and the home view is blanked.
		client.onLoadResource(home, "https://www.youtube.com/get_video_info?html5=1&video_id=abc&eurl=x");
		assertEquals("https://www.youtube.com/embed/abc", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals("about:blank", shadowOf(home).getLastLoadedUrl());

		// When a blank page finishes, the view goes back once if it has history; without history
		// the intro view becomes active.
		shadowOf(home).setCanGoBack(true);
		client.onPageFinished(home, "about:blank");
		assertEquals(1, shadowOf(home).getGoBackInvocations());
		shadowOf(home).setCanGoBack(false);
		client.onPageFinished(home, "about:blank");
		assertEquals(ShowWebId.Intro.ordinal(), APP._ActiveWebId);

		shadowOf(activity).clickMenuItem(R.id.mnuHome); // the home view is blank: the site loads again
		assertEquals("http://m.sunny-apt.example", shadowOf(home).getLastLoadedUrl());
	}

	@Test
	public void progressShowsWhileLoadingAndErrorsAreHandled() {
		MainActivity activity = start();
		WebView loading = web(activity, R.id.webViewLoading);
		WebViewClient client = shadowOf(loading).getWebViewClient();
		View progress = activity.findViewById(R.id.progress01);

		// Progress shows from page start until an error, and the error text reaches the loading
		// page through a javascript: setStatus call with false.
		client.onPageStarted(loading, LOADING_URL, null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onReceivedError(loading, WebViewClient.ERROR_HOST_LOOKUP, "host", INTRO_URL);
		assertEquals(View.INVISIBLE, progress.getVisibility());
		assertEquals("javascript:setStatus('네트워크 통신 중 오류가 발생하였습니다.', false)", shadowOf(loading).getLastLoadedUrl());

		finishLoading(activity);
		WebView intro = web(activity, R.id.webViewIntro);
		// The same client, given the intro view's error, restarts the app: the loading view
		// becomes active and visible and reloads LOADING_URL.
		client.onReceivedError(intro, WebViewClient.ERROR_HOST_LOOKUP, "host", INTRO_URL);
		assertEquals(ShowWebId.Loading.ordinal(), APP._ActiveWebId); // the app starts again
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals(LOADING_URL, shadowOf(loading).getLastLoadedUrl());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void fileChooserHandsThePickedFileToThePage() throws Exception {
		MainActivity activity = start();
		WebChromeClient chrome = shadowOf(web(activity, R.id.webViewHome)).getWebChromeClient();
		List<Uri> received = new ArrayList<>();
		ValueCallback<Uri> callback = received::add;
		Uri picked = Uri.parse("content://media/external/file/7");

		// The first pass returns a picked content URI with RESULT_OK and the second returns null
		// data with RESULT_CANCELED, so the callback gets the URI and then null.
		for (Intent data : new Intent[] { new Intent().setData(picked), null }) {
			// openFileChooser is looked up by reflection on the client's own class.
			chrome.getClass().getMethod("openFileChooser", ValueCallback.class).invoke(chrome, callback);
			IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
			// The started intent wraps a GET_CONTENT request for any type in its EXTRA_INTENT
			// extra.
			Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
			assertEquals("*/*", content.getType());
			shadowOf(activity).receiveResult(chooser.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
		}
		assertEquals(picked, received.get(0));
		assertNull(received.get(1));
	}

	@Test
	public void backKeyGoesBackThenAsksTwiceToClose() {
		MainActivity activity = start();
		finishLoading(activity);
		WebView home = web(activity, R.id.webViewHome);
		shadowOf(activity).clickMenuItem(R.id.mnuHome);

		// Back steps through home history first, then to the intro view; from there the first
		// press only shows a toast and the second finishes the activity.
		shadowOf(home).setCanGoBack(true);
		activity.onBackPressed();
		assertEquals(1, shadowOf(home).getGoBackInvocations());
		shadowOf(home).setCanGoBack(false);
		activity.onBackPressed();
		assertEquals(ShowWebId.Intro.ordinal(), APP._ActiveWebId);

		activity.onBackPressed();
		assertTrue(ShadowToast.showedToast("'뒤로' 버튼을 한번 더 누르시면 종료됩니다."));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noticeButtonTurnsPushesOffAndOn() {
		MainActivity activity = start();
		View button = activity.findViewById(R.id.btnIsNotice);

		// Each click flips the saved notice flag and shows a matching toast; the flag starts on.
		button.performClick();
		assertFalse(prefs().IsNotice());
		assertTrue(ShadowToast.showedToast("알림을 거부 합니다."));
		button.performClick();
		assertTrue(prefs().IsNotice());
		assertTrue(ShadowToast.showedToast("알림을 수신 합니다."));
	}
}
