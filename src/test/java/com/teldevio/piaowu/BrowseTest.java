/*
 * Robolectric tests that drive the browsing screens against the stub server reached through Flow.
 * Each test starts from a home screen, taps views, takes the started screen with Flow.next, and
 * checks adapter contents, visible views, toasts or rows in the server's data. Lists are read
 * through items, which unwraps the HeaderViewListAdapter that a list with headers hands out.
 * clickRow and pickDay find a row or calendar cell by its value before clicking it, so the tests
 * do not depend on positions. follow reads the guanzhu table under the same data lock that the
 * inserting test holds.
 */
package com.teldevio.piaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldevio.piaowu.entity.DayInfo;
import com.teldevio.piaowu.entity.FirstCity;
import com.teldevio.piaowu.entity.HuoDongInfo;
import com.teldevio.piaowu.entity.ModuleInfo;
import com.teldevio.piaowu.ui.activity.ChooseFirstCityActivity;
import com.teldevio.piaowu.ui.activity.ChooseSecCityActivity;
import com.teldevio.piaowu.ui.activity.CollectHuoDongActivity;
import com.teldevio.piaowu.ui.activity.HuoDongActivity;
import com.teldevio.piaowu.ui.activity.HuoDongDetailActivity;
import com.teldevio.piaowu.ui.activity.HuoDongSeatPictureActivity;
import com.teldevio.piaowu.ui.activity.MainActivity;
import com.teldevio.piaowu.ui.activity.MakerDetailActivty;
import com.teldevio.piaowu.ui.activity.PiaoSourceActivity;
import com.teldevio.piaowu.ui.activity.PiaoSourceInfoActivity;
import com.teldevio.piaowu.ui.activity.PiaoWuDetailActivity;
import com.teldevio.piaowu.ui.activity.SearchActivity;
import com.teldevio.piaowu.ui.activity.XianChGuiQiuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stubserver.Data;
import stubserver.Reply;

/** Browsing: city, category lists, search, activity detail with follows, the follow list, ticket sources. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Test
	public void chosenCityShowsOnHomeAndFiltersLists() {
		// setup runs the activity through create, start and resume. The controller is kept so the
		// same home instance can be paused and resumed later.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		// Settled before the first tap, as after each later step that loads data.
		Flow.settle();
		Flow.click(home.get(), R.id.tv_address);
		ChooseFirstCityActivity choose = Flow.next(ChooseFirstCityActivity.class);
		assertEquals("上海市", Flow.text(choose, R.id.tv_city_dw));
		PullToRefreshListView cities = (PullToRefreshListView) choose.findViewById(R.id.lv_city);
		// Six cities are listed; the located city, 上海市, is shown separately in tv_city_dw.
		assertEquals(6, items(cities.getRefreshableView()).getCount());
		clickRow(cities.getRefreshableView(), "广州市");
		// Picking a city finishes the chooser instead of starting a new home screen.
		assertTrue(choose.isFinishing());

		// Pausing and resuming the kept home instance lets it show the newly chosen city, which
		// the next line checks.
		home.pause().resume();
		assertEquals("广州市", Flow.text(home.get(), R.id.tv_address));
		Flow.click(home.get(), R.id.iv_hl);
		HuoDongActivity list = Flow.next(HuoDongActivity.class);
		Adapter rows = items(((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView());
		// Only the Guangzhou show is left, so the category list is filtered by the chosen city.
		assertEquals(1, rows.getCount());
		assertEquals("话剧《雷雨》 广州站", ((ModuleInfo) rows.getItem(0)).getmTitle());

		// a province's cities: nothing in the app starts this screen, its manifest entry does
		ChooseSecCityActivity province = Robolectric.buildActivity(ChooseSecCityActivity.class,
				new Intent().putExtra("cityname", "广东省")).setup().get();
		Flow.settle();
		clickRow(((PullToRefreshListView) province.findViewById(R.id.lv_city)).getRefreshableView(), "广州市");
		// getNextStartedActivity pops the oldest intent from Robolectric's queue of started
		// activities. Here, picking a city on the province screen starts MainActivity.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void categoryListFiltersByCityAndDateAndOpensTickets() {
		MainActivity main = Flow.main();
		Flow.click(main, R.id.iv_ych);
		HuoDongActivity list = Flow.next(HuoDongActivity.class);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
		assertEquals(1, items(rows).getCount());
		assertEquals("林晓雨「星河」巡回演唱会 上海站", ((ModuleInfo) items(rows).getItem(0)).getmTitle());

		// the city popup: 北京市
		Flow.click(list, R.id.layout_city);
		// The popup is taken from the shadow application because the test holds no reference to
		// it.
		PopupWindow cityPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		RecyclerView cityCells = (RecyclerView) cityPopup.getContentView().findViewById(R.id.recycleView);
		RecyclerView.Adapter cells = cityCells.getAdapter();
		// The RecyclerView is not laid out under the test runner, so a holder for position 0 is
		// created and bound by hand to get a clickable cell. Its rootLayout picks 北京市, as the next
		// assertion shows.
		RecyclerView.ViewHolder cell = cells.createViewHolder(cityCells, 0);
		cells.bindViewHolder(cell, 0); // row 0: 北京市 | 上海市
		Flow.click(cell.itemView.findViewById(R.id.rootLayout));
		assertEquals(1, items(rows).getCount());
		assertEquals("林晓雨「星河」巡回演唱会 北京站", ((ModuleInfo) items(rows).getItem(0)).getmTitle());

		// the date popup: the day of the Beijing show, then a day without one
		String day = Data.date(12);
		// The same day string is picked again at the end, so the Beijing row is back before it is
		// opened.
		pickDay(list, day);
		assertEquals(1, items(rows).getCount());
		pickDay(list, Data.date(13));
		// date(13) has no show, so the empty-data text is shown.
		assertEquals(View.VISIBLE, list.findViewById(R.id.data_no_tv).getVisibility());
		pickDay(list, day);

		// ListView positions count header views, so the first data row is at
		// getHeaderViewsCount().
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		PiaoWuDetailActivity tickets = Flow.next(PiaoWuDetailActivity.class);
		assertEquals("林晓雨「星河」巡回演唱会 北京站", Flow.text(tickets, R.id.huodong_name_tv));
		Adapter seats = ((ListView) tickets.findViewById(R.id.lv_piaodetail_address)).getAdapter();
		assertEquals(2, seats.getCount());
	}

	@Test
	public void categoryListPagesOnPullUp() {
		// 21 extra shows in category 7, plus the one the stub data already has, make 22. Their
		// dates cycle over date(3)..date(7) via i % 5. The first load shows a page of 20, and the
		// pull-up below brings the other 2.
		for (int i = 0; i < 21; i++) { // 21 more children's shows in Shanghai: one page is 20
			Flow.server().data.insert("huodong", Reply.map("muban_id", 700 + i, "title", "亲子剧 " + i, "type", 7,
					"city_code", 310100, "area_code", 310115, "didian", "上海", "riqi", Data.date(3 + i % 5),
					"start_time", "10:00:00", "end_time", "11:30:00", "icon", 1, "picture", 1));
		}
		MainActivity main = Flow.main();
		Flow.click(main, R.id.iv_chlid);
		HuoDongActivity list = Flow.next(HuoDongActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.listView);
		assertEquals(20, items(pull.getRefreshableView()).getCount());
		Flow.pullUp(pull);
		assertEquals(22, items(pull.getRefreshableView()).getCount());
	}

	@Test
	public void searchKeepsHistoryAndClearsIt() {
		MainActivity main = Flow.main();
		Flow.click(main, R.id.layout_search);
		SearchActivity search = Flow.next(SearchActivity.class);
		// The server's handled count is kept so the check after cancel can prove that an empty box
		// sends no request.
		int sent = Flow.server().handled();
		Flow.click(search, R.id.tv_cancle); // nothing typed: the button closes the screen
		assertTrue(search.isFinishing());
		assertEquals(sent, Flow.server().handled());

		Flow.click(main, R.id.layout_search);
		search = Flow.next(SearchActivity.class);
		Flow.type(search, R.id.ed_search_content, "雷雨");
		// With text in the box, the same tv_cancle button runs the search instead of closing the
		// screen.
		Flow.click(search, R.id.tv_cancle);
		ListView results = ((PullToRefreshListView) search.findViewById(R.id.lv_search)).getRefreshableView();
		assertEquals(2, items(results).getCount());
		Flow.type(search, R.id.ed_search_content, "没有这场演出");
		Flow.click(search, R.id.tv_cancle);
		// A query with no match shows the empty-data text, yet it is still stored in history.
		assertEquals(View.VISIBLE, search.findViewById(R.id.null_date_tv).getVisibility());

		Flow.click(main, R.id.layout_search);
		search = Flow.next(SearchActivity.class);
		ListView history = (ListView) search.findViewById(R.id.lv_history);
		assertEquals(View.VISIBLE, history.getVisibility());
		// Both queries are kept, newest first, so index 0 is the failed query.
		assertEquals(2, items(history).getCount());
		assertEquals("没有这场演出", ((com.teldevio.piaowu.entity.History) items(history).getItem(0)).getValues());
		// Position 1 is the older 雷雨 entry. Tapping it reruns that search.
		history.performItemClick(null, 1, 1); // 雷雨 again
		Flow.settle();
		results = ((PullToRefreshListView) search.findViewById(R.id.lv_search)).getRefreshableView();
		results.performItemClick(null, results.getHeaderViewsCount(), 0);
		HuoDongDetailActivity detail = Flow.next(HuoDongDetailActivity.class);
		// The detail screen opens for the first search result.
		assertEquals(((HuoDongInfo) items(results).getItem(0)).getName(), Flow.text(detail, R.id.huodong_name_tv));
		Flow.click(search.findViewById(R.id.tv_clear));
		assertEquals(0, items(history).getCount());
		// Clearing empties both the list and the search_history preferences file.
		assertTrue(search.getSharedPreferences("search_history", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void detailShowsSeatsAndFollowsOnServer() {
		// A signed-in user is needed for following. tab_first returns to the home tab after login.
		MainActivity main = Flow.login(Flow.main(), "13800000001", "123456");
		Flow.click(main, R.id.tab_first);
		Flow.click(main, R.id.iv_ych);
		HuoDongActivity list = Flow.next(HuoDongActivity.class);
		Flow.click(list, R.id.im_backgroud); // the recommended one
		HuoDongDetailActivity detail = Flow.next(HuoDongDetailActivity.class);
		assertEquals("林晓雨「星河」巡回演唱会 上海站", Flow.text(detail, R.id.huodong_name_tv));
		Adapter seats = ((ListView) detail.findViewById(R.id.lv_piaodetail_address)).getAdapter();
		assertEquals(2, seats.getCount());
		View seat = seats.getView(0, null, null);
		// The price cell shows the amount after "¥ " with no decimals.
		assertEquals("¥ 1180", ((TextView) seat.findViewById(R.id.tv_piaoditai_money)).getText().toString());

		// The attention button toggles. The first tap creates the guanzhu row for user 1 and
		// target 1 with state 0, and the second tap removes it.
		Flow.click(detail, R.id.yanchang_attention);
		assertEquals("关注成功", Flow.toast());
		assertNotNull(follow(1, 1, 0));
		Flow.click(detail, R.id.yanchang_attention);
		assertEquals("已取消关注", Flow.toast());
		assertNull(follow(1, 1, 0));

		Flow.click(detail, R.id.im_piaodetai_tu);
		Flow.next(HuoDongSeatPictureActivity.class);
	}

	@Test
	public void followListShowsFollowsAndRemovesOne() {
		// The insert holds the data lock, as follow does, because the stub server shares this data
		// with other threads.
		synchronized (Flow.server().data) {
			// User 2 follows target 3, shown in the list as 话剧《雷雨》.
			Flow.server().data.insert("guanzhu", Reply.map("user_id", 2, "target_id", 3, "state", 0));
		}
		MainActivity main = Flow.login(Flow.main(), "13800000002", "123456");
		Flow.click(main, R.id.tab_five);
		Flow.click(main, R.id.layout_mine_care);
		CollectHuoDongActivity follows = Flow.next(CollectHuoDongActivity.class);
		ListView rows = ((PullToRefreshListView) follows.findViewById(R.id.listView)).getRefreshableView();
		assertEquals(1, items(rows).getCount());
		View row = items(rows).getView(0, null, rows);
		assertEquals("话剧《雷雨》", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		// A long press asks for confirmation. The removal is bound to the dialog's negative
		// button, and afterwards both the row and the server record are gone.
		row.performLongClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Flow.settle();
		assertEquals(0, items(rows).getCount());
		assertNull(follow(2, 3, 0));
	}

	@Test
	public void ticketSourceFromMapShowsSellerAndListings() {
		// The coordinates are set only while the map screen starts. finally clears them so later
		// tests do not inherit them, even if starting fails.
		System.setProperty("amap.lat", "31.23"); // the device stands in 上海 near the sellers
		System.setProperty("amap.lng", "121.47");
		XianChGuiQiuActivity map;
		try {
			Flow.click(Flow.main(), R.id.iv_social);
			map = Flow.next(XianChGuiQiuActivity.class);
		} finally {
			System.clearProperty("amap.lat");
			System.clearProperty("amap.lng");
		}
		AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
		com.amap.api.maps.model.Marker seller = null;
		// Markers with no attached object are skipped. seller is the one whose XianChGuiQiu has id
		// 3, and it stays null if none matches.
		for (com.amap.api.maps.model.Marker m : amap.getMapScreenMarkers())
			if (m.getObject() != null && ((com.teldevio.piaowu.entity.XianChGuiQiu) m.getObject()).getId() == 3) seller = m;
		amap.performMarkerClick(seller);
		MakerDetailActivty maker = Flow.next(MakerDetailActivty.class);
		assertEquals("星光票务", Flow.text(maker, R.id.tv_user_name));
		// The seller's picture pager has at least one page.
		assertTrue(((android.support.v4.view.ViewPager) maker.findViewById(R.id.viewpager)).getAdapter().getCount() > 0);

		Flow.click(maker, R.id.tv_buyTickect);
		PiaoSourceInfoActivity source = Flow.next(PiaoSourceInfoActivity.class);
		ListView rows = ((PullToRefreshListView) source.findViewById(R.id.listView)).getRefreshableView();
		assertEquals(3, items(rows).getCount()); // 雷雨, 星河 上海站, 猫: soonest first
		// The first row is the soonest event, 雷雨.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		PiaoSourceActivity listings = Flow.next(PiaoSourceActivity.class);
		assertEquals("星光票务", Flow.text(listings, R.id.tv_user_name));
		Adapter seats = ((ListView) listings.findViewById(R.id.lv_piaodetail_address)).getAdapter();
		assertEquals(1, seats.getCount()); // only this seller's 池座 listing
	}

	/**
	 * Returns the first guanzhu row of the user whose target and state match, or null. Values are
	 * compared through Data.eq and Data.i rather than equals on the stored objects.
	 */
	private static Map<String, Object> follow(int user, int target, int state) {
		synchronized (Flow.server().data) {
			for (Map<String, Object> g : Flow.server().data.where("guanzhu", "user_id", user))
				if (Data.eq(g.get("target_id"), target) && Data.i(g.get("state")) == state) return g;
			return null;
		}
	}

	/** Opens the date popup and taps the day (yyyy-MM-dd) in its calendar, turning to the next month when needed. */
	private static void pickDay(HuoDongActivity list, String day) {
		Flow.click(list, R.id.layout_choose_date);
		View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// day is yyyy-MM-dd, so p holds year, month and day strings.
		String[] p = day.split("-");
		// The month label has no leading zero: "03" parses to 3 and is compared with "3月". Only
		// one step forward is taken, so a day more than one month after the shown month finds no
		// cell.
		if (!((TextView) calendar.findViewById(R.id.tv_month)).getText().toString().equals(Integer.parseInt(p[1]) + "月"))
			Flow.click(calendar.findViewById(R.id.iv_nextMonth));
		GridView grid = (GridView) calendar.findViewById(R.id.grid_date);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			DayInfo d = (DayInfo) grid.getAdapter().getItem(i);
			// DayInfo stores unpadded numbers, so month and day go through parseInt, for example
			// "05" becomes "5". Year and month are matched as well as day, so only the cell of
			// that exact date is taken.
			if (d.getCurrentYear().equals(p[0]) && d.getCurrenMonth().equals(String.valueOf(Integer.parseInt(p[1])))
					&& d.getCurrentDay().equals(String.valueOf(Integer.parseInt(p[2])))) {
				grid.performItemClick(null, i, i);
				Flow.settle();
				return;
			}
		}
		// Fails the test when no cell matches, instead of silently clicking nothing.
		throw new AssertionError("no cell for " + day);
	}

	private static void clickRow(ListView lv, String city) {
		Adapter a = items(lv);
		for (int i = 0; i < a.getCount(); i++)
			if (city.equals(((FirstCity) a.getItem(i)).getCityName())) {
				// The position is shifted by the header count, while the id passed is the wrapped
				// adapter index i.
				lv.performItemClick(null, i + lv.getHeaderViewsCount(), i);
				Flow.settle();
				return;
			}
		throw new AssertionError("no row " + city);
	}

	private static Adapter items(AdapterView<?> lv) {
		Adapter a = lv.getAdapter();
		// Pull-to-refresh lists wrap their adapter when headers are added. Unwrapping gives the
		// data rows only, so counts and getItem indices exclude headers.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

}
