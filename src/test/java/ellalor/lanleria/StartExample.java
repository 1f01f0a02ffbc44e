/*
 * A loop follows the chain of started activities: each intent names the next class, which is built
 * to resumed, and a screen that finished at once has its result handed back to the last screen
 * that stayed, as if the user had returned to it. Screens that stay become that caller and are
 * printed and drawn. The chain ends when nothing more is started or an intent names no component.
 */
package ellalor.lanleria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, with Robolectric as the host: launches SplashActivity from the launcher, or with
 * -Dimage=FILE as the target of a shared picture, starts each activity that the app asks for until
 * a screen waits for the user, and prints each screen's class and texts, with a PNG of it under
 * target/screens/. Run it with the README's start command; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		String image = System.getProperty("image");
		Intent intent = image == null
				? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				: new Intent(Intent.ACTION_SEND).setType("image/jpeg")
						.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image).getAbsoluteFile()));
		intent.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
		System.out.println("== launching " + (image == null ? "from the launcher" : "with the shared picture " + image));
		File screens = new File("target/screens");
		screens.mkdirs();
		Activity caller = null;
		// An intent with no component, such as a chooser or a web link, cannot be built here, so
		// the run stops at it.
		for (int n = 1; intent != null && intent.getComponent() != null; n++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("== screen " + n + ": " + type.getName() + (screen.isFinishing() ? " (finished at once)" : ""));
			if (screen.isFinishing() && caller != null) {
				// Takes the caller's oldest for-result request; it is null when the caller used
				// plain startActivity, and then no result is delivered.
				ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
				if (request != null) {
					shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
				}
			} else {
				caller = screen;
				printTexts(screen.getWindow().getDecorView());
				View root = screen.getWindow().getDecorView();
				// The decor view has its size from setup's layout; a zero width or height would
				// make createBitmap throw.
				Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(picture));
				File png = new File(screens, n + "-" + type.getSimpleName() + ".png");
				try (FileOutputStream out = new FileOutputStream(png)) {
					picture.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("   picture: " + png);
			}
			// Idling two seconds lets starts that the screen schedules run before the next intent
			// is taken.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		System.out.println("== waiting for the user");
	}

	/**
	 * Walks the view tree depth first; a view that is not VISIBLE is skipped with all its
	 * children.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint instead, and a view with neither prints nothing.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("   text: " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
