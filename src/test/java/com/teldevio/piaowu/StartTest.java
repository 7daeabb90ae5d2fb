package com.teldevio.piaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.project.base.ClientApp;
import com.teldevio.piaowu.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void loginFromMineTab() {
		MainActivity main = Flow.login(Flow.main(), "13800000001", "123456");
		assertTrue(ClientApp.getInstance().isLogin());
		Flow.click(main, R.id.tab_five);
		assertEquals("13800000001", ClientApp.getInstance().getUser_2().getPhone());
	}
}
