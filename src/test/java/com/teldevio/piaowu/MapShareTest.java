/*
 * Drives location, the seller map, sharing and push from MainActivity against the server's data.
 * The location fix comes from the five amap.* system properties. locate sets them before a test,
 * and tearDown clears them and destroys any PositionService the test built. Services are started
 * by hand from the intents the app asked for, and settle runs after each step so server replies
 * have been handled before the asserts.
 */
package com.teldevio.piaowu;

import static com.teldevio.piaowu.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.project.utils.SharePreferencesUtils;
import com.teldevio.piaowu.entity.XianChGuiQiu;
import com.teldevio.piaowu.service.PositionService;
import com.teldevio.piaowu.ui.activity.HuoDongActivity;
import com.teldevio.piaowu.ui.activity.MainActivity;
import com.teldevio.piaowu.ui.activity.MakerDetailActivty;
import com.teldevio.piaowu.ui.activity.PiaoWuDetailActivity;
import com.teldevio.piaowu.ui.activity.SearchDistanceActivity;
import com.teldevio.piaowu.ui.activity.SellPiaoActivity;
import com.teldevio.piaowu.ui.activity.ShareActivity;
import com.teldevio.piaowu.ui.activity.XianChGuiQiuActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.Data;
import stubserver.Reply;

@RunWith(RobolectricTestRunner.class)
public class MapShareTest {
	/**
	 * Keys in the same order as locate's arguments: latitude, longitude, province, city, district.
	 */
	private static final String[] AMAP = {"amap.lat", "amap.lng", "amap.province", "amap.city", "amap.district"};
	/**
	 * The PositionService a test built last, kept so the next start or tearDown can destroy it.
	 */
	private ServiceController<PositionService> service;

	@After
	public void tearDown() {
		// Clearing the properties keeps one test's fix from leaking into the next test.
		for (String k : AMAP) System.clearProperty(k);
		if (service != null) service.destroy();
	}

	/** Location: the service started by MainActivity saves the located city (home shows it) and, for a logged-in seller sharing it, the user's place. */
	@Test
	public void locationSavesCityAndUserPlace() {
		locate("23.1291", "113.2644", "广东省", "广州市", "天河区");
		String phone = "13714140001";
		Map<String, Object> u = Reply.map("phone", phone, "password", "123456", "nickname", "定位", "avatar", 0, "role", 2, "state", 1,
				"user_money", 200, "freeze_money", 0, "tixian_money", 200, "secret", "");
		synchronized (server().data) {
			// Changes to the server's data are made under the data's own lock, as every read and
			// write of it in these tests is.
			server().data.insert("users", u);
		}
		MainActivity main = Flow.main();
		startPositionService();
		assertEquals("广州市", SharePreferencesUtils.getString(main, "USER_CURRENT_CITY", "VALUE_KEY_LOCATION_CITY", ""));
		assertEquals("天河区", SharePreferencesUtils.getString(main, "USER_CURRENT_CITY", "VALUE_KEY_LOCATION_DISTRICT", ""));
		// Before login the service only saves the city and district on the device, and the user's
		// row gets no lat.
		assertNull("not logged in: no place sent", u.get("lat"));
		// A fresh MainActivity reads the saved city for its address line.
		assertEquals("广州市", ((TextView) Flow.main().findViewById(R.id.tv_address)).getText().toString());

		// The first service is destroyed so that the one started after login makes its own fix and
		// upload.
		service.destroy();
		main = login(main, phone, "123456");
		startPositionService();
		assertEquals(23.1291, Data.d(u.get("lat")), 1e-6);
		assertEquals(113.2644, Data.d(u.get("lng")), 1e-6);

		// the seller turns sharing off on the sell screen: a new fix sends the place no more
		click(main, R.id.tab_five);
		click(main, R.id.layout_sell_piao);
		click(next(SellPiaoActivity.class), R.id.switch_btn);
		synchronized (server().data) {
			// lat is removed so the next check only sees what a new fix sends.
			u.remove("lat");
		}
		service.destroy();
		// Built without an intent because nothing asked for a new start; startCommand(0, 1) passes
		// flags 0 and start id 1.
		service = Robolectric.buildService(PositionService.class).create().startCommand(0, 1);
		settle();
		assertNull("sharing off: no place sent", u.get("lat"));
	}

	/** Map: home's social tile opens the map with the sellers near the location; a marker opens its detail; distances search. */
	@Test
	public void mapShowsNearSellersAndOpensThem() {
		locate("31.2304", "121.4800", "上海市", "上海市", "黄浦区");
		MainActivity main = Flow.main();
		click(main, R.id.iv_social);
		XianChGuiQiuActivity map = next(XianChGuiQiuActivity.class);
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		// Two is the number of sellers expected near this fix.
		Map<Integer, Marker> shown = markers(aMap, 2);
		assertTrue("sellers 3 and 4 near: " + shown.keySet(), shown.containsKey(3) && shown.containsKey(4));
		assertFalse("no sellers elsewhere or without tickets", shown.containsKey(1) || shown.containsKey(2));
		// The camera is centred on the located latitude.
		assertEquals(31.2304, aMap.getCameraPosition().target.latitude, 1e-6);

		// Each marker's object is a seller, so its id reaches the detail screen as the "id" extra.
		aMap.performMarkerClick(shown.get(4));
		MakerDetailActivty detail = next(MakerDetailActivty.class);
		assertEquals(4, detail.getIntent().getIntExtra("id", 0));
		assertEquals("票务小王", ((TextView) detail.findViewById(R.id.tv_user_name)).getText().toString());

		((Toolbar) map.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.action_search, 0);
		// The toolbar's search action opens the distance search with typeDistance 5. The popup's
		// one-km row opens it again with its own text.
		assertEquals(5, next(SearchDistanceActivity.class).getIntent().getIntExtra("typeDistance", 0));
		click(map, R.id.layout_right);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(popup.getContentView().findViewById(R.id.layout_onekm));
		SearchDistanceActivity search = next(SearchDistanceActivity.class);
		assertEquals("正在搜索1公里内的取票点", ((TextView) search.findViewById(R.id.tv_addressSearch)).getText().toString());
	}

	/** Share: an activity's share screen hands its title, text, image and link to each target; Weibo, not installed, offers the store. */
	@Test
	public void shareHandsActivityToEachTarget() {
		MainActivity main = Flow.main();
		click(main, R.id.iv_ych);
		HuoDongActivity list = next(HuoDongActivity.class);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
		// Header rows come first in the list's positions, so getHeaderViewsCount() is the position
		// of the first data row.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		PiaoWuDetailActivity detail = next(PiaoWuDetailActivity.class);
		click(detail, R.id.share_im);
		ShareActivity share = next(ShareActivity.class);
		// The expected text is the title of activity 1 in the server's data, the one the first row
		// is expected to open.
		String title = (String) server().data.find("huodong", 1).get("title");
		for (int id : new int[]{R.id.im_weixin, R.id.im_weixin_pengyouquan, R.id.im_qq}) {
			// Logs are cleared for each target so the onComplete check sees only this click's log.
			ShadowLog.clear();
			click(share, id);
			HashMap<String, Object> p = ShareSDK.getLastShareParams().toMap();
			assertEquals(share.getString(R.string.app_name), p.get("title"));
			assertEquals(title, p.get("text"));
			assertTrue(p.get("imageUrl").toString().contains("/file-download-"));
			assertEquals("http://www.tickets.example/installapp.html", p.get("titleUrl").toString().trim());
			assertFalse("the stand-in's done is logged", ShadowLog.getLogsForTag("onComplete").isEmpty());
		}
		// QQ is the last target the loop used.
		assertEquals("QQ", ShareSDK.getLastPlatformName());
		click(share, R.id.im_sinaWeibo);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新浪微博未安装 是否安装？", shadowOf(ask).getMessage().toString());
		click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("market://details?id=com.sina.weibo", shadowOf(share).getNextStartedActivity().getDataString());
		// The platform name is still QQ, so tapping Weibo shared nothing.
		assertEquals("QQ", ShareSDK.getLastPlatformName());
	}

	/** Push: the app initialises push at start and sets the user's id as alias at login. */
	@Test
	public void pushInitAndAliasAtLogin() {
		MainActivity main = Flow.main();
		// Push is set up with the application context when MainActivity starts.
		assertSame(RuntimeEnvironment.getApplication(), JPushInterface.getInitContext());
		// Cleared so the tag logs checked below come from the login.
		ShadowLog.clear();
		login(main, "13800000002", "123456");
		settle();
		// The alias is the logged-in user's id as text, "2" for this phone.
		assertEquals("2", JPushInterface.getLastAlias());
		assertFalse(ShadowLog.getLogsForTag("tag").isEmpty());
		assertEquals("Set tag and alias success", ShadowLog.getLogsForTag("tag").get(0).msg);
	}

	private static void locate(String lat, String lng, String province, String city, String district) {
		String[] v = {lat, lng, province, city, district};
		for (int i = 0; i < AMAP.length; i++) System.setProperty(AMAP[i], v[i]);
	}

	/** Starts the service MainActivity asked for last, as the host would, and lets its fix and upload finish. */
	private void startPositionService() {
		Intent intent = null;
		// Drains every started service intent and keeps the last one, which must be
		// PositionService.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) intent = i;
		assertEquals(PositionService.class.getName(), intent.getComponent().getClassName());
		service = Robolectric.buildService(PositionService.class, intent).create().startCommand(0, 1);
		settle();
	}

	/** The markers that carry a user, by user id, once at least n have come (avatars load in the background). */
	private static Map<Integer, Marker> markers(AMap map, int n) {
		Map<Integer, Marker> m = new HashMap<Integer, Marker>();
		// Each round rebuilds the map of markers from scratch and then settles. The loop stops at
		// n markers or after ten seconds, and returns whatever it has.
		for (long end = System.currentTimeMillis() + 10000; m.size() < n && System.currentTimeMillis() < end; settle()) {
			m.clear();
			// Markers without an object are skipped. The others carry an XianChGuiQiu and are
			// keyed by its id.
			for (Marker k : map.getMapScreenMarkers())
				if (k.getObject() != null) m.put(((XianChGuiQiu) k.getObject()).getId(), k);
		}
		return m;
	}
}
