package com.teldevio.piaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.project.base.TestClientApp;
import com.teldevio.piaowu.ui.activity.MainActivity;
import com.teldevio.piaowu.ui.activity.UserLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Runs the app as a user does: from MainActivity, through its views, against the stub server. */
public final class Flow {

	public static StubServer server() {
		return TestClientApp.SERVER;
	}

	/** Lets the main looper run until the stub server's replies have arrived and been handled. */
	public static void settle() {
		long quietSince = System.currentTimeMillis(), end = quietSince + 15000;
		int seen = server().handled();
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(15);
			int now = server().handled();
			if (now != seen || server().busy() > 0) {
				seen = now;
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 250 && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
		}
	}

	public static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	/** Starts the activity the app asked for last, as the host would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Class<T> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		settle();
		return activity;
	}

	/** Hands a finished child's result back to the activity that started it. */
	public static void returnResult(Activity child, Activity parent) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	public static void click(View view) {
		assertNotNull("view not found", view);
		view.performClick();
		settle();
	}

	/** Scrolls the list to its end and drags it upwards by half its height, as a user pulls for the next page. */
	public static void pullUp(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		for (int i = 0; i < 200 && list.canScrollList(1); i++) {
			list.scrollListBy(list.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idle();
		}
		float x = pull.getWidth() / 2f, y = pull.getHeight() * 3 / 4f;
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - i * pull.getHeight() / 20f, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - pull.getHeight() / 2f, 0));
		settle();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in as a user does: mine tab, login, phone and password; returns the MainActivity shown after it. */
	public static MainActivity login(MainActivity main, String phone, String password) {
		click(main, R.id.tab_five);
		click(main, R.id.tv_login);
		UserLoginActivity login = next(UserLoginActivity.class);
		type(login, R.id.et_user_num, phone);
		type(login, R.id.et_psd, password);
		click(login, R.id.tv_login);
		return next(MainActivity.class);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private Flow() {
	}
}
