/*
 * Inflates each file in the app's layout folder with the app theme, and gathers every failure so
 * that one run reports them all.
 */
package com.teldevio.piaowu;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates with the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLayoutInflates() {
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
		List<String> failed = new ArrayList<>();
		// The path is relative to the working directory, so the test must run from the module's
		// folder.
		File[] files = new File("src/main/res/layout").listFiles();
		for (File file : files) {
			String name = file.getName().replace(".xml", "");
			int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
			try {
				// A FrameLayout parent lets the root's layout attributes resolve, and false keeps
				// the view from being attached to it.
				LayoutInflater.from(context).inflate(id, new FrameLayout(context), false);
			} catch (RuntimeException e) {
				failed.add(name + ": " + e);
			}
		}
		// More than 100 files shows that the real layout folder was read.
		assertTrue(files.length > 100);
		assertTrue(failed.toString(), failed.isEmpty());
	}
}
