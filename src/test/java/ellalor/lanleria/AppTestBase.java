/*
 * Base for the app's Robolectric tests: it opens activities through controllers run to the
 * resumed, visible state, and it keeps those controllers so every test ends with all screens
 * destroyed. It also writes two-colour pictures whose halves the tests check. near compares
 * colours with a tolerance because JPEG and scaling change pixels slightly, and press and openNext
 * follow the app's own dialogs and screen changes.
 */
package ellalor.lanleria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.lanleria.android.common.getjar.GetJarActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Opens the app's screens as Android would, and makes the user's pictures. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * These are the colours of the picture's two halves, and tests check results against them with
	 * near.
	 */
	static final int BLUE = 0xFF2040C0;
	static final int YELLOW = 0xFFF0D020;

	protected final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<?>> opened = new ArrayList<>();

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Opens the screen that the app started last, checking its class. */
	protected <T extends Activity> T openNext(Class<T> expected) {
		Intent next = shadowOf(app).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// opened only once.
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return open(expected, next);
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> controller : opened) {
			controller.close();
		}
		// Both are reset after each test, so a purchase or crash handler set by one test does not
		// reach the next.
		GetJarActivity.setPaidForTest(false);
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** A picture of the user's: its left half blue, its right half yellow, in a file of the given name. */
	protected File picture(String name, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(BLUE);
		Canvas canvas = new Canvas(bitmap);
		// Clipping to the right half, from x = width/2 on, makes drawColor paint yellow only
		// there. At width 200 that is x 100 to 199.
		canvas.clipRect(width / 2, 0, width, height);
		canvas.drawColor(YELLOW);
		File file = new File(app.getExternalCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG keeps the colours exact. Other names are written as JPEG, whose colours only
			// come close.
			bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}

	/** FinalActivity on a working copy of a picture, as the start screen opens it. */
	protected FinalActivity openFinal(int extraFromFic) throws Exception {
		File working = picture("working.png", 200, 160);
		Intent intent = new Intent(app, FinalActivity.class).setData(Uri.fromFile(working));
		if (extraFromFic != 0) {
			// The extra is added only for non-zero values, so 0 means a plain start.
			intent.putExtra("from fic", extraFromFic);
		}
		return open(FinalActivity.class, intent);
	}

	/** Presses a button of the dialog shown last. */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs the work the click posted, such as the next dialog or
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap decode(File file) {
		return BitmapFactory.decodeFile(file.getPath());
	}

	static byte[] bytes(File file) throws Exception {
		return Files.readAllBytes(file.toPath());
	}

	static boolean near(int colour, int expected) {
		// Alpha is ignored, and each of red, green and blue must be within 23 of the expected
		// value.
		return Math.abs(Color.red(colour) - Color.red(expected)) < 24
				&& Math.abs(Color.green(colour) - Color.green(expected)) < 24
				&& Math.abs(Color.blue(colour) - Color.blue(expected)) < 24;
	}
}
