/*
 * Robolectric tests for contacts and delivery addresses: adding one with a province, city and area
 * from the mine tab; adding and picking one while ordering; and viewing, editing, setting the
 * default and deleting. Screens are followed with Flow.next, and list rows are found and tapped by
 * the text they show. Results are checked against the server's lianxiren table, whose rows are
 * read with the data object locked. The state column is checked as a number: 1 after the negative
 * dialog button, 0 after the positive one, and the two swap when a default is set.
 */
package com.teldevio.piaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldevio.piaowu.ui.activity.AddContactManagerActivity;
import com.teldevio.piaowu.ui.activity.AddContactPersonActivity;
import com.teldevio.piaowu.ui.activity.AreaActivity;
import com.teldevio.piaowu.ui.activity.ContactPersonActivity;
import com.teldevio.piaowu.ui.activity.HuoDongActivity;
import com.teldevio.piaowu.ui.activity.HuoDongDetailActivity;
import com.teldevio.piaowu.ui.activity.PlaceActivity;
import com.teldevio.piaowu.ui.activity.QueRenXinXiActivity;
import com.teldevio.piaowu.ui.activity.SelectCityActivity;
import com.teldevio.piaowu.ui.activity.AreaManagerActivity;
import com.teldevio.piaowu.ui.activity.CheckContactInfoActivity;
import com.teldevio.piaowu.ui.activity.CheckContactMoRenInfoActivity;
import com.teldevio.piaowu.ui.activity.ContactPersonManagerActivity;
import com.teldevio.piaowu.ui.activity.MainActivity;
import com.teldevio.piaowu.ui.activity.ModifyContactInfoActivity;
import com.teldevio.piaowu.ui.activity.PlaceManagerActivity;
import com.teldevio.piaowu.ui.activity.SelectCityManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stubserver.Data;
import stubserver.Reply;

/** Contacts and delivery addresses: managing them from the mine tab, picking one for an order, viewing, changing, deleting. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Test
	public void addContactWithRegionFromMineTab() {
		ContactPersonManagerActivity list = openContacts("13800000002");
		Flow.click(list, R.id.add_top_tv);
		AddContactManagerActivity add = Flow.next(AddContactManagerActivity.class);
		Flow.type(add, R.id.contact_phone_et, "13712345678");
		Flow.type(add, R.id.contact_youb_et, "310012");
		Flow.type(add, R.id.contact_detail_et, "文三路100号");
		Flow.click(add, R.id.add_but_tv);
		// The name is left empty on purpose, so the first save stops at the name check.
		assertEquals(add.getString(R.string.enter_contact_name), Flow.toast());
		Flow.type(add, R.id.contact_name_et, "钱多多");
		Flow.click(add, R.id.layout_diqu);
		pick(((PullToRefreshListView) Flow.next(PlaceManagerActivity.class).findViewById(R.id.lv_province)).getRefreshableView(), "浙江省");
		pick(((PullToRefreshListView) Flow.next(SelectCityManagerActivity.class).findViewById(R.id.lv_city)).getRefreshableView(), "杭州市");
		pick(((PullToRefreshListView) Flow.next(AreaManagerActivity.class).findViewById(R.id.lv_area)).getRefreshableView(), "西湖区");
		// After the area is picked, the add screen is shown again and keeps the name typed before.
		add = Flow.next(AddContactManagerActivity.class);
		assertEquals("浙江省杭州市西湖区", ((TextView) add.findViewById(R.id.contact_diqu_tv)).getText().toString());
		assertEquals("钱多多", ((TextView) add.findViewById(R.id.contact_name_et)).getText().toString());
		Flow.click(add, R.id.add_but_tv);
		// The negative button still saves the contact, and the stored row is expected with state
		// 1.
		Flow.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		list = Flow.next(ContactPersonManagerActivity.class);
		assertTrue(row((ListView) list.findViewById(R.id.contact_info_lv), "钱多多") >= 0);
		Map<String, Object> c = contact("钱多多");
		assertEquals("浙江省杭州市西湖区", c.get("diqu"));
		assertEquals(1, Data.i(c.get("state")));
	}

	@Test
	public void pickNewContactWhileOrdering() {
		MainActivity main = Flow.login(Flow.main(), "13800000001", "123456");
		Flow.click(main, R.id.tab_first);
		Flow.click(main, R.id.iv_ych);
		// This path leads to the order screen: first show, first seat row, then the first seller's
		// buy button.
		Flow.click(Flow.next(HuoDongActivity.class), R.id.im_backgroud);
		ListView seats = (ListView) Flow.next(HuoDongDetailActivity.class).findViewById(R.id.lv_piaodetail_address);
		Flow.click(seats.getAdapter().getView(0, null, seats));
		ListView sellers = (ListView) seats.getAdapter().getView(0, null, seats).findViewById(R.id.piao_provider);
		Flow.click(sellers.getAdapter().getView(0, null, sellers).findViewById(R.id.buy_tv));
		QueRenXinXiActivity order = Flow.next(QueRenXinXiActivity.class);
		// The kuaidi option is chosen before the contact row is opened.
		Flow.click(order, R.id.kuaidi);
		Flow.click(order, R.id.people_message);
		ContactPersonActivity picker = Flow.next(ContactPersonActivity.class);
		Flow.click(picker, R.id.add_top_tv);
		AddContactPersonActivity add = Flow.next(AddContactPersonActivity.class);
		Flow.type(add, R.id.contact_name_et, "郑小满");
		Flow.type(add, R.id.contact_phone_et, "13611112222");
		Flow.type(add, R.id.contact_detail_et, "科技园路1号");
		Flow.click(add, R.id.layout_diqu);
		pick(((PullToRefreshListView) Flow.next(PlaceActivity.class).findViewById(R.id.lv_province)).getRefreshableView(), "广东省");
		pick(((PullToRefreshListView) Flow.next(SelectCityActivity.class).findViewById(R.id.lv_city)).getRefreshableView(), "深圳市");
		pick(((PullToRefreshListView) Flow.next(AreaActivity.class).findViewById(R.id.lv_area)).getRefreshableView(), "南山区");
		add = Flow.next(AddContactPersonActivity.class);
		Flow.type(add, R.id.contact_youb_et, "51805");
		Flow.click(add, R.id.add_but_tv);
		// The five-digit zip code "51805" is rejected, and the next line checks that nothing was
		// stored.
		assertEquals(add.getString(R.string.youbian_wrong), Flow.toast());
		assertNull(contact("郑小满"));
		Flow.type(add, R.id.contact_youb_et, "518057");
		Flow.click(add, R.id.add_but_tv);
		// With the positive button the new row gets state 0.
		Flow.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(0, Data.i(contact("郑小满").get("state")));
		assertEquals("广东省深圳市南山区", contact("郑小满").get("diqu"));
		ContactPersonActivity list = Flow.next(ContactPersonActivity.class); // brought forward in the picker's place
		pick((ListView) list.findViewById(R.id.contact_info_lv), "郑小满");
		assertTrue(list.isFinishing());
		// The picker was replaced by the list, so its result is handed to the order screen by
		// hand. The list's result code is sent with the picker's intent and no data.
		shadowOf(order).receiveResult(picker.getIntent(), shadowOf(list).getResultCode(), null);
		Flow.settle();
		assertEquals(View.VISIBLE, order.findViewById(R.id.layout_contact_info).getVisibility());
		assertEquals("郑小满", ((TextView) order.findViewById(R.id.contact_name_tv)).getText().toString());
		assertEquals("科技园路1号", ((TextView) order.findViewById(R.id.contact_address_tv)).getText().toString());
	}

	@Test
	public void viewChangeSetDefaultAndDelete() {
		// a starts with state 1 and b with 0. Both get phone 13700000000 from insert.
		Map<String, Object> a = insert("13900000004", "周小舟", 1), b = insert("13900000004", "吴小桥", 0);
		ContactPersonManagerActivity list = openContacts("13900000004");
		pick((ListView) list.findViewById(R.id.contact_info_lv), "周小舟");
		CheckContactInfoActivity check = Flow.next(CheckContactInfoActivity.class);
		assertFalse(check.findViewById(R.id.contact_name_et).isEnabled());
		((Toolbar) check.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.action_modify, 0);
		Flow.type(check, R.id.contact_phone_et, "1371234");
		Flow.click(check, R.id.add_but_tv);
		assertEquals(check.getString(R.string.phone_wrong), Flow.toast());
		// The seven-digit phone is rejected, and a, the row read back from the server, still holds
		// the old number.
		assertEquals("13700000000", a.get("phone"));
		Flow.type(check, R.id.contact_phone_et, "13798765432");
		Flow.type(check, R.id.contact_detail_et, "南京路8号");
		Flow.click(check, R.id.add_but_tv);
		assertTrue(check.isFinishing());
		assertEquals("13798765432", a.get("phone"));
		assertEquals("南京路8号", a.get("address"));

		pick((ListView) list.findViewById(R.id.contact_info_lv), "周小舟");
		check = Flow.next(CheckContactInfoActivity.class);
		// Saving without the modify action sets the default, and the states of a and b swap to 0
		// and 1.
		Flow.click(check, R.id.add_but_tv);
		assertEquals("设置成功", Flow.toast());
		assertEquals(0, Data.i(a.get("state")));
		assertEquals(1, Data.i(b.get("state")));

		// The edit screen is opened directly with a's id and type 5, and changing the street
		// updates jiedao.
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), ModifyContactInfoActivity.class).putExtra("id", Data.i(a.get("id"))).putExtra("type", 5);
		ModifyContactInfoActivity modify = Robolectric.buildActivity(ModifyContactInfoActivity.class, edit).setup().get();
		Flow.settle();
		Flow.type(modify, R.id.contact_street_et, "外滩街道");
		Flow.click(modify, R.id.add_but_tv);
		assertEquals("外滩街道", a.get("jiedao"));

		// A null phone skips the login, so the session from the start of the test is kept.
		list = openContacts(null);
		ListView rows = (ListView) list.findViewById(R.id.contact_info_lv);
		// The default tag shows on 周小舟's row now that its state is 0, and tapping that row opens
		// the default-contact screen.
		assertEquals(View.VISIBLE, rows.getAdapter().getView(row(rows, "周小舟"), null, rows).findViewById(R.id.moren_contact_tv).getVisibility());
		pick(rows, "周小舟");
		CheckContactMoRenInfoActivity moren = Flow.next(CheckContactMoRenInfoActivity.class);
		assertEquals("13798765432", ((TextView) moren.findViewById(R.id.contact_phone_et)).getText().toString());
		Flow.click(moren, R.id.delect_contact_layout);
		Flow.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("删除成功", Flow.toast());
		assertNull(contact("周小舟"));
	}

	/** Mine tab → address row (logging in first when a phone is given) → the contact list. */
	private static ContactPersonManagerActivity openContacts(String phone) {
		MainActivity main = phone == null ? Flow.main() : Flow.login(Flow.main(), phone, "123456");
		Flow.click(main, R.id.tab_five);
		Flow.click(main, R.id.layout_address_manager);
		return Flow.next(ContactPersonManagerActivity.class);
	}

	/**
	 * Adds a contact for the user with this phone, with fixed phone, zip, region and address. The
	 * returned row is read later to see the server's changes.
	 */
	private static Map<String, Object> insert(String phone, String name, int state) {
		Data d = Flow.server().data;
		synchronized (d) {
			return d.insert("lianxiren", Reply.map("user_id", d.findBy("users", "phone", phone).get("id"), "lianxiren", name, "phone", "13700000000",
					"zipcode", "200001", "diqu", "上海市黄浦区", "jiedao", "", "address", "人民大道1号", "state", state));
		}
	}

	/**
	 * Returns the first lianxiren row with this name, or null when there is none.
	 */
	private static Map<String, Object> contact(String name) {
		synchronized (Flow.server().data) {
			return Flow.server().data.findBy("lianxiren", "lianxiren", name);
		}
	}

	/** The position of the list row that shows this text, or -1. */
	private static int row(ListView lv, String text) {
		ListAdapter a = lv.getAdapter();
		// Each check builds a fresh row view. A missing adapter gives -1.
		for (int p = 0; a != null && p < a.getCount(); p++) if (shows(a.getView(p, null, lv), text)) return p;
		return -1;
	}

	/** Taps the list row that shows this text. */
	private static void pick(ListView lv, String text) {
		int p = row(lv, text);
		assertTrue("no row " + text, p >= 0);
		// The row id comes from the adapter's getItemId.
		lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, lv.getAdapter().getItemId(p));
		Flow.settle();
	}

	private static boolean shows(View v, String text) {
		// A depth-first search for an exact text match anywhere in the view tree.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}
}
