/*
 * Checks the first screen. start loads the bundled loading page, every WebView carries the
 * AppInterface bridge, and finishing the loading and intro pages hides the loading view and shows
 * the intro.
 */
package kr.velrorex.free.communication.age12.a97;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import apps.APP;
import apps.ENV.ShowWebId;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class MainActivityStartTest extends AppTestBase {

	@Test
	public void startShowsTheLoadingPageThenTheIntro() throws Exception {
		MainActivity activity = start();
		WebView loading = web(activity, R.id.webViewLoading);
		WebView intro = web(activity, R.id.webViewIntro);

		assertEquals(LOADING_URL, shadowOf(loading).getLastLoadedUrl());
		// Reads the asset directly to confirm it is the page with the settings script, because
		// Robolectric does not run the page.
		try (InputStream page = activity.getAssets().open("intro.html")) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("function showSetting()"));
		}
		for (int id : new int[] { R.id.webViewLoading, R.id.webViewIntro, R.id.webViewHome })
			assertNotNull(shadowOf(web(activity, id)).getJavascriptInterface("AppInterface"));
		assertEquals(View.VISIBLE, loading.getVisibility());

		finishLoading(activity);

		assertEquals(View.VISIBLE, intro.getVisibility());
		assertEquals(View.GONE, loading.getVisibility());
		// The active id moves together with the visible view.
		assertEquals(ShowWebId.Intro.ordinal(), APP._ActiveWebId);
	}
}
