/*
 * Drives the account screens through the real UI under Robolectric against the stub server,
 * checking both what the screens show and what the server stored. Each test starts from Flow.main
 * and moves from screen to screen with Flow.next, which takes the next started activity of the
 * expected class. Flow.toast reads the latest toast, and Flow.server exposes the server's data and
 * the codes it sent. Tests that change a user's data create their own with newUser, so seeded
 * users 13800000001 and 13800000002 keep their passwords for the other tests.
 */
package com.teldevio.piaowu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.project.base.ClientApp;
import com.project.base.TestClientApp;
import com.project.utils.ImageUrlUtils;
import com.teldevio.piaowu.entity.FensiListInfo;
import com.teldevio.piaowu.ui.activity.AdviceActivity;
import com.teldevio.piaowu.ui.activity.BoundPhoneActivity;
import com.teldevio.piaowu.ui.activity.GuanYuWoMenActivity;
import com.teldevio.piaowu.ui.activity.InvitationActivity;
import com.teldevio.piaowu.ui.activity.MainActivity;
import com.teldevio.piaowu.ui.activity.PersonInfoActivity;
import com.teldevio.piaowu.ui.activity.PurseActivity;
import com.teldevio.piaowu.ui.activity.QianBaoSafeSetActivity;
import com.teldevio.piaowu.ui.activity.RegisterEnterCodeActivity;
import com.teldevio.piaowu.ui.activity.RegisterPhoneActivity;
import com.teldevio.piaowu.ui.activity.RegisterVerificatActivity;
import com.teldevio.piaowu.ui.activity.ReisterXieYiActivity;
import com.teldevio.piaowu.ui.activity.SettingActivity;
import com.teldevio.piaowu.ui.activity.SettingOldPhoneActivity;
import com.teldevio.piaowu.ui.activity.SignerActivity;
import com.teldevio.piaowu.ui.activity.UpdateNameActivity;
import com.teldevio.piaowu.ui.activity.UpdateSexActivity;
import com.teldevio.piaowu.ui.activity.UserLoginActivity;
import com.teldevio.piaowu.ui.activity.ZhmmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import stubserver.Data;
import stubserver.Reply;

/** Register, login and logout, find password, profile and settings, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Walks through registration end to end, checking each phone-number rejection before the code
	 * step and the server's wrong-code reply.
	 */
	@Test
	public void registerThenLogin() {
		MainActivity main = Flow.main();
		Flow.click(main, R.id.tab_five);
		Flow.click(main, R.id.tv_register);
		RegisterPhoneActivity reg = Flow.next(RegisterPhoneActivity.class);
		Flow.click(reg, R.id.register_xiyi_layout);
		assertEquals(str(R.string.reister_xieyi_text), Flow.text(Flow.next(ReisterXieYiActivity.class), R.id.tv_content));
		Flow.click(reg, R.id.tv_getyzm);
		// An empty field gets the phone-or-email message; the 10-digit number typed next gets the
		// phone message.
		assertEquals(str(R.string.phoneoryoux_wrong), Flow.toast());
		String phone = "13712340701";
		Flow.type(reg, R.id.et_phone, "1371234070");
		Flow.click(reg, R.id.tv_getyzm);
		assertEquals(str(R.string.phone_wrong), Flow.toast());
		Flow.type(reg, R.id.et_phone, phone);
		Flow.click(reg, R.id.tv_getyzm);
		RegisterEnterCodeActivity enter = Flow.next(RegisterEnterCodeActivity.class);
		// The code field starts empty and stays empty after a resend, so the test reads the sent
		// code from the server with lastCode.
		assertEquals("", Flow.text(enter, R.id.et_enter_code));
		Flow.click(enter, R.id.tv_again_getcode);
		assertEquals("", Flow.text(enter, R.id.et_enter_code));
		Flow.type(enter, R.id.et_enter_code, "12345");
		Flow.click(enter, R.id.tv_next);
		// The toast text comes from the server's reply.
		assertEquals("验证码错误", Flow.toast());
		Flow.type(enter, R.id.et_enter_code, Flow.server().lastCode(phone));
		Flow.click(enter, R.id.tv_next);
		RegisterVerificatActivity verify = Flow.next(RegisterVerificatActivity.class);
		Flow.type(verify, R.id.et_user_nickename, "新票友");
		Flow.type(verify, R.id.et_enterpsd, "abc123");
		Flow.type(verify, R.id.et_enterpsd_again, "abc123");
		Flow.click(verify, R.id.tv_finish);
		UserLoginActivity login = Flow.next(UserLoginActivity.class);
		Flow.type(login, R.id.et_user_num, phone);
		Flow.type(login, R.id.et_psd, "abc123");
		Flow.click(login, R.id.tv_login);
		// Login returns to MainActivity, whose mine tab must show the nickname set during
		// registration and the phone as the account name.
		main = Flow.next(MainActivity.class);
		Flow.click(main, R.id.tab_five);
		assertEquals("新票友", Flow.text(main, R.id.tv_user_name));
		assertEquals(phone, Flow.text(main, R.id.tv_account_name));
	}

	@Test
	public void loginThenLogout() {
		// Uses seeded user 13800000002: a wrong password leaves the app logged out, and the right
		// one stores the server's secret and sets the push alias.
		MainActivity main = Flow.main();
		Flow.click(main, R.id.tab_five);
		Flow.click(main, R.id.tv_login);
		UserLoginActivity login = Flow.next(UserLoginActivity.class);
		Flow.type(login, R.id.et_user_num, "13800000002");
		Flow.type(login, R.id.et_psd, "654321");
		Flow.click(login, R.id.tv_login);
		assertEquals("密码错误", Flow.toast());
		assertFalse(ClientApp.getInstance().isLogin());
		Flow.type(login, R.id.et_psd, "123456");
		Flow.click(login, R.id.tv_login);
		main = Flow.next(MainActivity.class);
		// The stored secret must be the one the server keeps for that user.
		assertEquals(user("13800000002").get("secret"), ClientApp.getInstance().getUser_2().getSecret());
		assertEquals("2", JPushInterface.getLastAlias());

		Flow.click(main, R.id.tab_five);
		Flow.click(main, R.id.layout_setting);
		SettingActivity setting = Flow.next(SettingActivity.class);
		Flow.click(setting, R.id.tv_exitlogin);
		// Cancelling the logout dialog must change nothing. Confirming clears the login and the
		// push alias and reopens MainActivity with the login button shown.
		Flow.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("logout cancelled: push alias kept", "2", JPushInterface.getLastAlias());
		Flow.click(setting, R.id.tv_exitlogin);
		Flow.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(ClientApp.getInstance().isLogin());
		assertEquals("", JPushInterface.getLastAlias());
		main = Flow.next(MainActivity.class);
		Flow.click(main, R.id.tab_five);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
	}

	@Test
	public void savedLoginKeptWhenTheAppStartsAgain() throws Exception {
		Flow.login(Flow.main(), "13800000002", "123456");
		// A second TestClientApp built on the same base context has only persisted storage to go
		// on, so this checks that the login survives a restart.
		ClientApp again = (ClientApp) Instrumentation.newApplication(TestClientApp.class, RuntimeEnvironment.getApplication().getBaseContext());
		again.onCreate();
		assertTrue(again.isLogin());
		assertEquals(user("13800000002").get("secret"), again.getUser_2().getSecret());
	}

	@Test
	public void findPasswordThenLogin() {
		// Recovers the password for a fresh user, with the same number and code checks as
		// registration, then logs in with the new password.
		String phone = newUser("13712340703");
		MainActivity main = Flow.main();
		Flow.click(main, R.id.tab_five);
		Flow.click(main, R.id.tv_login);
		Flow.click(Flow.next(UserLoginActivity.class), R.id.tv_forget_psd);
		ZhmmActivity zhmm = Flow.next(ZhmmActivity.class);
		// A 6-digit number is rejected before any code is sent.
		Flow.type(zhmm, R.id.input_rightphone, "137123");
		Flow.click(zhmm, R.id.get_code);
		assertEquals(str(R.string.phone_wrong), Flow.toast());
		Flow.type(zhmm, R.id.input_rightphone, phone);
		Flow.click(zhmm, R.id.get_code);
		assertEquals("", Flow.text(zhmm, R.id.input_code));
		Flow.type(zhmm, R.id.input_code, "12345");
		Flow.type(zhmm, R.id.input_newpassword, "newpw88");
		Flow.type(zhmm, R.id.input_againpassword, "newpw88");
		Flow.click(zhmm, R.id.btn_ok);
		assertEquals("验证码错误", Flow.toast());
		Flow.type(zhmm, R.id.input_code, Flow.server().lastCode(phone));
		Flow.click(zhmm, R.id.btn_ok);
		assertEquals(str(R.string.findpassword_success), Flow.toast());
		UserLoginActivity login = Flow.next(UserLoginActivity.class);
		Flow.type(login, R.id.et_user_num, phone);
		Flow.type(login, R.id.et_psd, "newpw88");
		Flow.click(login, R.id.tv_login);
		Flow.next(MainActivity.class);
		assertEquals(phone, ClientApp.getInstance().getUser_2().getPhone());
	}

	@Test
	public void profileAvatarNameSexSignature() throws Exception {
		// Edits avatar, nickname, sex and signature from the profile page, then pauses and resumes
		// it to check that the page reloads what the server now stores.
		String phone = newUser("13712340704");
		MainActivity main = Flow.login(Flow.main(), phone, "123456");
		Flow.click(main, R.id.tab_five);
		Flow.click(main, R.id.layout_person_info);
		ActivityController<PersonInfoActivity> ctl = nextController(PersonInfoActivity.class);
		PersonInfoActivity info = ctl.get();

		// 头像：选择本地图片，裁剪，上传
		Flow.click(info, R.id.layout_mine_headImg);
		// Item 1 of the avatar dialog leads to the gallery, so the next started activity must be
		// ACTION_PICK.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The picked image is a copy of the server's file 5, written to the app cache so the pick
		// result can point at it.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			out.write(Flow.server().data.file(5));
		}
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries no data; the upload must still follow.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		Flow.settle();
		assertEquals("上传成功", Flow.toast());
		int avatar = Data.i(user(phone).get("avatar"));
		// An id above the seeded files shows that the upload created a new file on the server.
		assertTrue(avatar > Data.SEEDED_FILES);
		assertNotNull(Flow.server().data.file(avatar));

		Flow.click(info, R.id.layout_mine_account);
		UpdateNameActivity name = Flow.next(UpdateNameActivity.class);
		// A blank name is rejected with the nickname prompt, while a real one closes the page.
		Flow.type(name, R.id.et_name, " ");
		menu(name, R.id.action_save);
		assertEquals(str(R.string.nickname), Flow.toast());
		Flow.type(name, R.id.et_name, "改名了");
		menu(name, R.id.action_save);
		assertTrue(name.isFinishing());

		Flow.click(info, R.id.layout_mine_sex);
		UpdateSexActivity sex = Flow.next(UpdateSexActivity.class);
		Flow.click(sex, R.id.layout_select_woman);
		assertTrue(sex.isFinishing());

		Flow.click(info, R.id.layout_mine_qianming);
		SignerActivity signer = Flow.next(SignerActivity.class);
		Flow.type(signer, R.id.et_qianming, "周末看演出");
		menu(signer, R.id.action_save);
		assertTrue(signer.isFinishing());

		ctl.pause().resume();
		Flow.settle();
		assertEquals("改名了", Flow.text(info, R.id.tv_account));
		assertEquals(str(R.string.update_sex_woman), Flow.text(info, R.id.tv_sex));
		assertEquals("周末看演出", Flow.text(info, R.id.tv_qianming));
		Map<String, Object> u = user(phone);
		assertEquals("改名了", u.get("nickname"));
		// Gender 2 is the female value in the User sex field.
		assertEquals(2, Data.i(u.get("gender")));
		assertEquals("周末看演出", u.get("signature"));
		// The new avatar's image must already be in the memory cache under its server URL.
		assertFalse(MemoryCacheUtils.findCachedBitmapsForImageUri(ImageUrlUtils.url(avatar), ImageLoader.getInstance().getMemoryCache()).isEmpty());
	}

	@Test
	public void settingsVersionAboutAdviceInvitation() throws Exception {
		// Covers the version check, the about page, feedback and the invitation list for seeded
		// user 13800000001.
		MainActivity main = Flow.login(Flow.main(), "13800000001", "123456");
		Flow.click(main, R.id.tab_five);
		Flow.click(main, R.id.layout_setting);
		SettingActivity setting = Flow.next(SettingActivity.class);
		Flow.click(setting, R.id.layout_version_updates);
		// With only the seeded version row, the app reports that it is current.
		assertEquals(str(R.string.already_new_version), Flow.toast());
		Map<String, Object> newer;
		synchronized (Flow.server().data) {
			// Inserted under the data lock. Version 2 with ismust 0 offers an optional update that
			// downloads server file 1.
			newer = Flow.server().data.insert("version", Reply.map("type", 1, "version", 2, "ismust", 0, "url", Flow.server().url() + "/file-download-1"));
		}
		try {
			Flow.click(setting, R.id.layout_version_updates);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(str(R.string.find_new_version), shadowOf(dialog).getTitle().toString());
			dialog.dismiss();
			// the home screen offers it too: accepting fetches the file the server names and hands it to the installer
			Flow.main();
			for (Dialog shown : ShadowDialog.getShownDialogs().toArray(new Dialog[0])) {
				TextView message = (TextView) shown.findViewById(android.R.id.message);
				if (message != null && str(R.string.xin_banben_gengxin).equals(message.getText().toString()))
					Flow.click(((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE));
			}
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The installer intent must point at a downloaded file equal byte for byte to server
			// file 1.
			assertArrayEquals(Flow.server().data.file(1), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		} finally {
			synchronized (Flow.server().data) {
				// Removed in finally so later steps and tests see no newer version.
				Flow.server().data.table("version").remove(newer);
			}
		}

		Flow.click(setting, R.id.layout_about_us);
		assertTrue(Flow.text(Flow.next(GuanYuWoMenActivity.class), R.id.guanyu_jianjie).contains("要票吗"));

		Flow.click(setting, R.id.layout_advice_feedback);
		AdviceActivity advice = Flow.next(AdviceActivity.class);
		// Empty feedback is answered with the prompt; real text is thanked and must be saved as
		// one fankui row.
		menu(advice, R.id.action_commit);
		assertEquals(str(R.string.give_advice), Flow.toast());
		Flow.type(advice, R.id.et_advince, "希望多些话剧");
		menu(advice, R.id.action_commit);
		assertEquals(str(R.string.thanks_advice), Flow.toast());
		assertEquals(1, Flow.server().data.where("fankui", "content", "希望多些话剧").size());

		// 邀请好友：没有页面打开它，经清单项进入
		main.startActivity(new Intent(main, InvitationActivity.class));
		InvitationActivity invitation = Flow.next(InvitationActivity.class);
		ListAdapter list = ((PullToRefreshListView) invitation.findViewById(R.id.lv_invitation)).getRefreshableView().getAdapter();
		// A list view with headers or footers wraps its adapter, so unwrapping reaches the app's
		// own adapter to count its entries.
		if (list instanceof HeaderViewListAdapter) list = ((HeaderViewListAdapter) list).getWrappedAdapter();
		assertEquals(2, list.getCount());
		assertEquals("阿星", ((FensiListInfo) list.getItem(0)).getUser_nikename());
	}

	@Test
	public void changeWalletPhone() {
		// Changes a fresh user's wallet phone. The old number is verified by a code and a
		// malformed new number is rejected; the server row must end with the new number.
		String phone = newUser("13712340705");
		MainActivity main = Flow.login(Flow.main(), phone, "123456");
		Flow.click(main, R.id.tab_five);
		Flow.click(main, R.id.layout_yaopiao_money);
		PurseActivity purse = Flow.next(PurseActivity.class);
		Flow.click(purse, R.id.safe_set_tv);
		Flow.click(Flow.next(QianBaoSafeSetActivity.class), R.id.votify_phone);
		SettingOldPhoneActivity old = Flow.next(SettingOldPhoneActivity.class);
		// The old-phone page shows the wallet phone, which newUser set equal to the login phone.
		assertEquals(phone, Flow.text(old, R.id.old_phone_tv));
		Flow.click(old, R.id.get_yzm_tv);
		assertEquals("", Flow.text(old, R.id.yanzm_et));
		Flow.type(old, R.id.yanzm_et, Flow.server().lastCode(phone));
		Flow.click(old, R.id.bound_phone_tv);
		BoundPhoneActivity bound = Flow.next(BoundPhoneActivity.class);
		// Ten digits starting with 2 are rejected before any code is sent.
		Flow.type(bound, R.id.phone_et, "2371234070");
		Flow.click(bound, R.id.get_yzm_tv);
		assertEquals(str(R.string.phone_wrong), Flow.toast());
		Flow.type(bound, R.id.phone_et, "13712340706");
		Flow.click(bound, R.id.get_yzm_tv);
		assertEquals("", Flow.text(bound, R.id.yanzm_et));
		Flow.type(bound, R.id.yanzm_et, Flow.server().lastCode("13712340706"));
		Flow.click(bound, R.id.bound_phone_tv);
		Flow.next(QianBaoSafeSetActivity.class);
		assertEquals("13712340706", user(phone).get("wallet_phone"));
	}

	/** A user of this test's own (password 123456, pay password 654321, wallet created), copied from a seeded one. */
	private static String newUser(String phone) {
		synchronized (Flow.server().data) {
			// Asserting that the phone is absent keeps two tests from sharing one user.
			assertNull(Flow.server().data.findBy("users", "phone", phone));
			// Copies the row into a new map so seeded user 1 stays unchanged; id and inviter are
			// then removed so they are not carried over.
			Map<String, Object> u = new LinkedHashMap<String, Object>(Flow.server().data.find("users", 1));
			u.remove("id");
			u.remove("inviter");
			u.put("phone", phone);
			u.put("wallet_phone", phone);
			Flow.server().data.insert("users", u);
		}
		return phone;
	}

	private static Map<String, Object> user(String phone) {
		// Reads the server's row for a phone under the data lock; returns null when there is none.
		synchronized (Flow.server().data) {
			return Flow.server().data.findBy("users", "phone", phone);
		}
	}

	/** As Flow.next, keeping the controller so the screen can be paused and resumed. */
	private static <T extends Activity> ActivityController<T> nextController(Class<T> expected) {
		// Takes the next started activity, fails unless it is of the expected class, runs it
		// through setup with that same intent and then calls Flow.settle.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		ActivityController<T> ctl = Robolectric.buildActivity(expected, intent).setup();
		Flow.settle();
		return ctl;
	}

	/** Taps a toolbar menu item. */
	private static void menu(Activity activity, int item) {
		((Toolbar) activity.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(item, 0);
		// Settles so any request made by the menu action completes before the caller asserts.
		Flow.settle();
	}


	private static String str(int id) {
		// Looks up a string resource so assertions compare against the app's own texts.
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
