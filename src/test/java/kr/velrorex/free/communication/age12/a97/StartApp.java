/*
 * Runs the main activity once and prints what it shows instead of asserting. It starts the
 * activity, finishes the loading view, and waits until APP._AptInfo is set or a toast or dialog
 * appears. It then prints the title, each visible WebView with its address, every toast and any
 * dialog still showing.
 */
package kr.velrorex.free.communication.age12.a97;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import apps.APP;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start (README): MainActivity under Robolectric with the push server stand-in running.
 * It plays the WebView engine's part, waits for the server's answer, and prints what the screen shows.
 * Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

	@Test
	public void run() throws Exception {
		MainActivity activity = start();
		finishLoading(activity);
		// Any of the three outcomes ends the wait, so a failure reported by toast or dialog is
		// still printed.
		waitUntil(() -> APP._AptInfo != null || ShadowToast.shownToastCount() > 0 || ShadowAlertDialog.getLatestAlertDialog() != null);

		System.out.println("== " + activity.getTitle() + " ==");
		for (int id : new int[] { R.id.webViewLoading, R.id.webViewIntro, R.id.webViewHome }) {
			WebView view = web(activity, id);
			if (view.getVisibility() == View.VISIBLE) {
				String url = id == R.id.webViewIntro ? INTRO_URL : shadowOf(view).getLastLoadedUrl();
				System.out.println("screen: " + activity.getResources().getResourceEntryName(id) + " " + url);
			}
		}
		// Toast text is read by reflection from the shadow's text field.
		for (Toast toast : shadowOf(activity.getApplication()).getShownToasts())
			System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
	}
}
