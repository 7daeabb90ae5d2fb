// The host's part of the start command (README): under Robolectric, ClientApp is created first
// (TestClientApp starts the stub server and sets piaowu.server), then MainActivity is launched and
// the PositionService it asks for is run (the location comes from the amap.* system properties of
// the AMap stand-in: amap.lat, amap.lng, amap.province, amap.city, amap.district);
// its texts are printed and a screenshot is saved to target/start.png.
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldevio.piaowu.service.PositionService;
import com.teldevio.piaowu.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		// the service MainActivity started: it locates the user and saves the city the home tab shows
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ServiceController<PositionService> service = Robolectric.buildService(PositionService.class, intent).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity activity = controller.start().postCreate(null).resume().visible().get();
		for (int i = 0; i < 100; i++) { // let the replies of the stub server arrive
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
		service.destroy();
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
