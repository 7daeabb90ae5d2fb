/*
 * Robolectric tests that drive the fans circle, posting with photos, a star's circle and people's
 * pages through their screens, and check both the views and the stub server's tables. Each test
 * logs in through Flow, opens screens through the intents the app records, and checks rows in
 * lists it has laid out in full. Photo picking reads a fake media store that devicePhoto fills.
 * Reads of the server's data lock the data object first. Some tests hold that lock across a step
 * to keep a reply back until a later moment.
 */
package com.teldevio.piaowu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.project.utils.FriendsHandlerUtils;
import com.teldevio.piaowu.ui.activity.HuoDongActivity;
import com.teldevio.piaowu.ui.activity.MainActivity;
import com.teldevio.piaowu.ui.activity.PhotoYuLanActivity;
import com.teldevio.piaowu.ui.activity.PictureBigCheckActivity;
import com.teldevio.piaowu.ui.activity.ShareActivity;
import com.teldevio.piaowu.ui.jiaoyou.activity.DetailInfoActivity;
import com.teldevio.piaowu.ui.jiaoyou.activity.DetailPersonInfoActivity;
import com.teldevio.piaowu.ui.jiaoyou.activity.FansCircleActivity;
import com.teldevio.piaowu.ui.jiaoyou.activity.SelectPhotoActivity;
import com.teldevio.piaowu.ui.jiaoyou.activity.SendFansCircleActivity;
import com.teldevio.piaowu.ui.jiaoyou.activity.StarCircleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/** The fans circle, posting with photos, the star circles and people's pages. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	@Test
	public void fansCircleCommentAndLikeShowAtOnceAndAfterReload() {
		// This user's like and comment are later expected in the row as "小票：…", so this login is
		// tied to that nickname.
		MainActivity main = Flow.login(Flow.main(), "13800000001", "123456");
		FansCircleActivity circle = openCircle(main).get();
		View row = row(circle, R.id.listView, "转两张话剧票，有意私聊");
		// Likes are counted on the server before the tap, so the test does not depend on how many
		// likes post 2 already has.
		int likes = count("fensi_zan", "fensi_id", 2);

		popup(row, R.id.tr_zan);
		assertEquals(likes + 1, count("fensi_zan", "fensi_id", 2));
		// The row is looked up again after the like because the list may rebuild its rows, and the
		// old view would show a stale count.
		row = row(circle, R.id.listView, "转两张话剧票，有意私聊");
		assertEquals(String.valueOf(likes + 1), Flow.text(row, R.id.tv_zanCount));

		popup(row, R.id.tr_comment);
		Flow.click(circle, R.id.img_send);
		assertEquals("请输入评论内容", Flow.toast());
		// An empty comment must leave post 2 with no comments at all, so post 2 starts with none.
		assertEquals(0, count("fensi_pl", "fensi_id", 2));
		Flow.type(circle, R.id.et_content, "我要一张");
		Flow.click(circle, R.id.img_send);
		assertEquals("评论成功", Flow.toast());
		assertEquals(View.GONE, circle.findViewById(R.id.lin_comment).getVisibility());
		assertNotNull(find(row(circle, R.id.listView, "转两张话剧票，有意私聊"), "小票：我要一张"));

		// A second circle screen, built from a new tab tap, shows the comment and like count read
		// back from the server rather than from the first screen's memory.
		FansCircleActivity again = openCircle(main).get();
		row = row(again, R.id.listView, "转两张话剧票，有意私聊");
		assertNotNull(find(row, "小票：我要一张"));
		assertEquals(String.valueOf(likes + 1), Flow.text(row, R.id.tv_zanCount));
	}

	@Test
	public void postWithPhotoShowsInTheFansCircle() throws IOException {
		MainActivity main = Flow.login(Flow.main(), "13900000004", "123456");
		// The media store must list the photo before the picker opens, so the photo is placed
		// before the circle screen starts.
		File photo = devicePhoto();
		ActivityController<FansCircleActivity> circle = openCircle(main);
		menu(circle.get(), R.id.menu_send);
		// Pausing the circle stands for it leaving the foreground, so the resume below is what
		// brings the new post into its list.
		circle.pause();
		SendFansCircleActivity send = Flow.next(SendFansCircleActivity.class);
		menu(send, R.id.menu_send);
		assertEquals("请输入粉丝圈内容", Flow.toast());

		pickPhoto(send, (GridView) send.findViewById(R.id.grid_photo));
		GridView grid = (GridView) send.findViewById(R.id.grid_photo);
		// After one pick the grid holds the photo and the add tile, so tapping position 0 opens
		// the picked photo.
		assertEquals(2, grid.getAdapter().getCount());
		click(grid, 0);
		PhotoYuLanActivity preview = Flow.next(PhotoYuLanActivity.class);
		assertEquals("1/1", ((Toolbar) preview.findViewById(R.id.toolBar)).getTitle().toString());
		preview.finish();
		Flow.returnResult(preview, send);

		// Posts are counted just before sending, so the new row is the one past this count and is
		// the last in the table.
		int posts = Flow.server().data.table("fensi").size();
		Flow.type(send, R.id.et_content, "今晚的演出很精彩");
		menu(send, R.id.menu_send);
		assertTrue(send.isFinishing());
		List<Map<String, Object>> all = Flow.server().data.table("fensi");
		assertEquals(posts + 1, all.size());
		Map<String, Object> post = all.get(all.size() - 1);
		assertEquals("今晚的演出很精彩", post.get("miaoshu"));
		// The post's icon column holds a server file id, and the stored bytes must equal the file
		// written to the device.
		assertArrayEquals(bytes(photo), Flow.server().data.file(Integer.parseInt(post.get("icon").toString())));

		// Resuming and then settling is where the circle reloads, and the new post only appears
		// after that.
		circle.resume();
		Flow.settle();
		assertNotNull(row(circle.get(), R.id.listView, "今晚的演出很精彩"));
	}

	@Test
	public void starCircleTopicsCommentsLikesAndNewTopic() {
		MainActivity main = Flow.login(Flow.main(), "13800000002", "123456");
		Flow.click(main, R.id.tab_first);
		Flow.click(main, R.id.iv_star);
		HuoDongActivity stars = Flow.next(HuoDongActivity.class);
		View show = row(stars, R.id.listView, "陈星河粉丝见面会");
		Flow.click(show.findViewById(R.id.tv_fensi));
		ActivityController<StarCircleActivity> controller;
		// Holding the server data's lock while the screen is built and share is tapped keeps the
		// star info from arriving first. The existing comment below relies on that.
		synchronized (Flow.server().data) {
			controller = Robolectric.buildActivity(StarCircleActivity.class,
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
			// share before the star info has arrived: nothing to share yet
			controller.get().findViewById(R.id.share_star).performClick();
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
		// Settling after the lock is released lets the held-back star info arrive, so share now
		// has content.
		Flow.settle();
		StarCircleActivity star = controller.get();
		assertEquals("陈星河", Flow.text(row(star, R.id.listView, "陈星河"), R.id.star_name));
		Flow.click(star, R.id.share_star);
		assertEquals("陈星河", Flow.next(ShareActivity.class).getIntent().getStringExtra("content"));
		// The star's event list shows exactly one entry.
		assertEquals(1, ((ListView) star.findViewById(R.id.lv_hd)).getAdapter().getCount());

		View topic = row(star, R.id.listView, "见面会倒计时，一起去吧");
		popup(topic, R.id.tr_zan);
		// One like on topic 1 means the topic starts with none.
		assertEquals(1, count("star_zan", "topic_id", 1));
		assertEquals("1", Flow.text(row(star, R.id.listView, "见面会倒计时，一起去吧"), R.id.tv_zanCount));
		popup(topic, R.id.tr_comment);
		Flow.click(star, R.id.img_send);
		assertEquals("请输入评论内容", Flow.toast());
		Flow.type(star, R.id.et_content, "算我一个");
		// The lock keeps the comment's reply back until after the pause/resume reload, so the test
		// checks that one send stores one comment and it still shows after the reload.
		synchronized (Flow.server().data) {
			// the screen leaves and comes back (a list reload) while the comment is on its way
			star.findViewById(R.id.img_send).performClick();
			controller.pause().resume();
		}
		Flow.settle();
		assertEquals("评论成功", Flow.toast());
		assertEquals(1, count("star_pl", "topic_id", 1));
		assertNotNull(find(row(star, R.id.listView, "见面会倒计时，一起去吧"), "阿星：算我一个"));

		menu(star, R.id.action_send);
		// The pause lets the resume below reload the topics, as in the fans circle test.
		controller.pause();
		SendFansCircleActivity send = Flow.next(SendFansCircleActivity.class);
		Flow.type(send, R.id.et_content, "应援物已经准备好了");
		menu(send, R.id.menu_send);
		assertTrue(send.isFinishing());
		controller.resume();
		Flow.settle();
		assertNotNull(row(star, R.id.listView, "应援物已经准备好了"));
		// Star 2 ends with two topics: the one shown at the start plus the one just sent.
		assertEquals(2, Flow.server().data.where("star_topic", "star_id", 2).size());
	}

	@Test
	public void peoplePagesPhotosAndFriends() throws IOException {
		MainActivity main = Flow.login(Flow.main(), "13900000003", "123456");
		FansCircleActivity circle = openCircle(main).get();
		// Only the fake media store is needed here, so the returned file is not used.
		devicePhoto();
		// The avatar on the logged-in user's own row opens that user's own page.
		Flow.click(row(circle, R.id.listView, "星光票务").findViewById(R.id.touxiang));
		DetailPersonInfoActivity me = Flow.next(DetailPersonInfoActivity.class);
		assertEquals("星光票务", Flow.text(me.getWindow().getDecorView(), R.id.tv_nickname));
		Flow.click(me, R.id.ll_take_photo);
		// The take-photo row opens the picker directly, so no grid is passed.
		pickPhoto(me, null);
		assertEquals(1, Flow.server().data.where("user_icons", "user_id", 3).size());
		assertEquals("1/1", Flow.text(me.getWindow().getDecorView(), R.id.imageNum));

		Flow.click(row(circle, R.id.listView, "林晓雨的演唱会太好看了！").findViewById(R.id.iv_head));
		DetailPersonInfoActivity other = Flow.next(DetailPersonInfoActivity.class);
		assertEquals("阿星", Flow.text(other.getWindow().getDecorView(), R.id.tv_nickname));
		// "1/2" is the other person's first of two images.
		assertEquals("1/2", Flow.text(other.getWindow().getDecorView(), R.id.imageNum));
		assertEquals("林晓雨的演唱会太好看了！", Flow.text(other.getWindow().getDecorView(), R.id.active_content));
		for (int image : new int[]{R.id.active_image, R.id.active1_image, R.id.active2_image})
			assertEquals(View.VISIBLE, other.findViewById(image).getVisibility());
		int comments = count("fensi_pl", "fensi_id", 1);
		// This page's comment icon opens the input without a popup, so openComment is called on
		// the icon itself.
		openComment(other.findViewById(R.id.iv_zan_pinglun));
		Flow.type(other, R.id.et_content, "同去");
		Flow.click(other, R.id.img_send);
		assertEquals("评论成功", Flow.toast());
		assertEquals(comments + 1, count("fensi_pl", "fensi_id", 1));
		// Nothing in the app calls FriendsHandlerUtils: the person page asks for a friend through it.
		final boolean[] done = {false};
		new FriendsHandlerUtils(other) {
			@Override
			public void success() {
				done[0] = true;
			}
		}.handler(2, FriendsHandlerUtils.FriendsHandler_SHENQING, "一起看演出");
		Flow.settle();
		assertTrue(done[0]);
		assertEquals("好友申请已发送", Flow.toast());
		assertEquals(0, Flow.server().data.findBy("friends", "user_id", 3).get("state"));

		// DetailInfoActivity: nothing in the app starts it, reached through its manifest entry.
		DetailInfoActivity info = Robolectric.buildActivity(DetailInfoActivity.class,
				new Intent().putExtra("userid", 2)).setup().get();
		Flow.settle();
		Flow.click(info, R.id.tv_record);
		assertNotNull(row(info, R.id.lv_record, "林晓雨的演唱会太好看了！"));
		// The photo grid sits inside a pull-to-refresh wrapper, so its adapter is read from the
		// inner view.
		GridView photos = ((PullToRefreshGridView) info.findViewById(R.id.gv_photo)).getRefreshableView();
		assertEquals(2, photos.getAdapter().getCount());
		click(photos, 1);
		PictureBigCheckActivity big = Flow.next(PictureBigCheckActivity.class);
		// Tapping the second photo passes its id, 18, to the big-picture screen.
		assertEquals(18, big.getIntent().getIntExtra("id", 0));
		assertTrue(big.findViewById(R.id.iv_photo) instanceof PhotoView);
	}

	/** The third tab opens the fans circle (the tab bar stays on the page it showed). */
	private static ActivityController<FansCircleActivity> openCircle(MainActivity main) {
		Flow.click(main, R.id.tab_three);
		// The third tab starts a screen instead of switching, so the checked tab stays on the
		// first page.
		assertEquals(R.id.tab_first, ((RadioGroup) main.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
		// Robolectric only records started activities, so the circle is built by hand from the
		// recorded intent and then settled to load its list.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FansCircleActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<FansCircleActivity> c = Robolectric.buildActivity(FansCircleActivity.class, intent).setup();
		Flow.settle();
		return c;
	}

	/** A photo on the device, in its own folder, listed in the media store as the picker reads it. */
	private static File devicePhoto() throws IOException {
		// The folder name carries System.nanoTime(), so each call gets its own folder even within
		// one run.
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + System.nanoTime());
		dir.mkdirs();
		File f = new File(dir, "show.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// The photo's bytes come from server file 3, so a later upload can be compared byte
			// for byte.
			out.write(Flow.server().data.file(3));
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The static path is how the provider's query finds the file, so it must be set before
		// anything queries the store.
		MediaImages.path = f.getAbsolutePath();
		// Registering under MediaStore.AUTHORITY routes the app's queries for media images to
		// MediaImages.
		Robolectric.buildContentProvider(MediaImages.class).create(MediaStore.AUTHORITY);
		return f;
	}

	/** The device's media store: lists the one photo. */
	public static class MediaImages extends ContentProvider {
		/**
		 * This is set by devicePhoto and returned as the single DATA row.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			// Only the external images URI gets the row, and projection and selection are ignored.
			// Any other URI gets an empty cursor with the one DATA column.
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) c.addRow(new Object[]{path});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps "add" in the grid (when given), picks the first device photo and returns it to the caller. */
	private static void pickPhoto(Activity caller, GridView grid) {
		// The add tile is the grid's last position.
		if (grid != null) click(grid, grid.getAdapter().getCount() - 1);
		SelectPhotoActivity select = Flow.next(SelectPhotoActivity.class);
		GridView photos = (GridView) select.findViewById(R.id.grid_photo);
		// The picker shows two cells for the one listed photo, and the photo is at position 1.
		assertEquals(2, photos.getAdapter().getCount());
		click(photos, 1);
		menu(select, R.id.menu_complete);
		// The picked photo reaches the caller only by handing it the picker's result.
		Flow.returnResult(select, caller);
	}

	private static byte[] bytes(File f) throws IOException {
		return java.nio.file.Files.readAllBytes(f.toPath());
	}

	private static void click(AdapterView<?> list, int position) {
		// getView with a null convertView builds a fresh row, and the position also serves as the
		// row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Flow.settle();
	}

	private static void menu(Activity a, int item) {
		((Toolbar) a.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(item, 0);
		Flow.settle();
	}

	/** Taps a row's like/comment icon, then the popup's row. */
	private static void popup(View row, int action) {
		Flow.click(row.findViewById(R.id.iv_zan_pinglun));
		// The most recent popup window is the one the icon just opened.
		View item = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(action);
		if (action == R.id.tr_comment) openComment(item);
		else Flow.click(item);
	}

	/** Taps a comment icon and lets the keyboard's 500 ms timer run: it opens the keyboard, and no thread throws. */
	private static void openComment(View icon) {
		// Exceptions on other threads reach the default handler, so it is swapped for one that
		// collects them and is put back in finally.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> thrown = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		try {
			Flow.click(icon);
			// A real 800 ms sleep outlasts the keyboard's 500 ms timer.
			Thread.sleep(800);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// An empty list prints as "[]", so any exception thrown on a thread fails here with its
		// message.
		assertEquals("[]", thrown.toString());
		assertTrue(shadowOf((InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
	}

	/** The shown row of a pull-to-refresh list holding the text (all rows laid out). */
	private static View row(Activity a, int listId, String text) {
		ListView list = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
		// A ListView only makes children for rows that fit, so a 480 by 40000 pixel measure and
		// layout makes every row a child. The returned view can be rebuilt later.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 40000);
		for (int i = 0; i < list.getChildCount(); i++) if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
		throw new AssertionError("no row shows " + text);
	}

	private static TextView find(View v, String text) {
		// Matches need the whole text to be equal. The search is depth-first and returns the first
		// match.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null) return t;
		}
		return null;
	}


	private static int count(String table, String key, int id) {
		// Reads lock the same object as the blocks that hold the server back.
		synchronized (Flow.server().data) {
			return Flow.server().data.where(table, key, id).size();
		}
	}
}
