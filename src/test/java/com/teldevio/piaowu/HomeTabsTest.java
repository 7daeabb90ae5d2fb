/*
 * Starts the app with Flow.main and checks the first screen, then each bottom tab in turn, against
 * data the server already holds. The home screen must show the located city and the ad dialog. The
 * second tab must fill its list with shows whose time text is in a known form. The third, fourth
 * and fifth tabs must react as they should for a user who is not logged in.
 */
package com.teldevio.piaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldevio.piaowu.entity.PiaoInfo;
import com.teldevio.piaowu.ui.activity.MainActivity;
import com.teldevio.piaowu.ui.activity.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: MainActivity's home tab and each other tab, with their data from the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	@Test
	public void startShowsHomeWithAdThenEachTab() {
		MainActivity main = Flow.main();
		assertEquals("上海市", ((TextView) main.findViewById(R.id.tv_address)).getText().toString());
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ad.isShowing());
		assertTrue(ad.findViewById(R.id.advertise_image) != null);

		Flow.click(main, R.id.tab_second);
		ListAdapter adapter = ((PullToRefreshListView) main.findViewById(R.id.listView)).getRefreshableView().getAdapter();
		// Pull-to-refresh wraps the list's adapter in a HeaderViewListAdapter once it adds
		// headers, so the real adapter is taken out before its count and items are read.
		if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		assertTrue(adapter.getCount() > 0);
		Flow.settle(); // the count-down ticks once a second
		PiaoInfo first = (PiaoInfo) adapter.getItem(0);
		// The time text is either the on-sale text or anything ending in a hh:mm:ss count-down,
		// such as "...01:02:03". The value itself is the failure message.
		assertTrue(first.getShowTime(), first.getShowTime().matches("正在抢票|.*\\d\\d:\\d\\d:\\d\\d"));

		Flow.click(main, R.id.tab_three); // the fans circle asks for login first
		Flow.next(UserLoginActivity.class);

		Flow.click(main, R.id.tab_four);
		assertEquals("请先登录", Flow.toast());

		Flow.click(main, R.id.tab_five);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
	}
}
