/*
 * Finishes the activity only when back is pressed twice within two seconds. The first press, or
 * any press after the window, shows a hint toast and starts a new window.
 */
package libs;

import android.app.Activity;
import android.widget.Toast;

/*-------------------------------------------------------------------------
 @ Summary : 종료 설정 (두번 클릭)
 ---------------------------------------------------------------------------*/
public class BackPressCloseSystem {

	private static final long CLOSE_INTERVAL = 2000; // 2초

	private final Activity activity;
	private long backKeyPressedTime = 0;
	private Toast toast;

	public BackPressCloseSystem(Activity activity) {
		this.activity = activity;
	}

	public void onBackPressed() {
		// Example: a press at 10,000 ms stores that time. A second press at 11,500 is not past
		// 12,000, so the activity finishes.
		if (System.currentTimeMillis() > backKeyPressedTime + CLOSE_INTERVAL) {
			backKeyPressedTime = System.currentTimeMillis();
			toast = Toast.makeText(activity, "'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}

		// toast is always set by this point, because backKeyPressedTime starts at 0 and the first
		// press therefore takes the branch above.
		toast.cancel();
		activity.finish();
	}
}
