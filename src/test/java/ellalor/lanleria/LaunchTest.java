/*
 * Follows the launch path from SplashActivity through the welcome or what's-new screen to
 * StartActivity, the one-time catalogue fill, and the hand-off of a shared, picked or photographed
 * picture to FinalActivity. launch sends any intent to SplashActivity and runs the main looper two
 * seconds ahead, so anything it schedules within that time runs, and openNext then opens the
 * screen that was started. What was seen is kept in the "launch" preferences, and the fill is
 * tracked by AbstractDatabaseHelper's filled version.
 */
package ellalor.lanleria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.lanleria.android.imagecommon.database.AbstractDatabaseHelper;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import ellalor.lanleria.database.FillDataBaseActivity;
import ellalor.lanleria.database.IMagicDatabaseHelper;

public class LaunchTest extends AppTestBase {

	private void launch(Intent intent) {
		// setClass replaces any component while keeping action, type and extras, so each caller
		// only builds the intent.
		intent.setClass(app, SplashActivity.class);
		open(SplashActivity.class, intent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private String shownText(Activity welcome) {
		return ((TextView) welcome.findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void firstLaunchWelcomesThenLaterLaunchesOpenTheStartScreen() {
		launch(new Intent(Intent.ACTION_MAIN));
		WhatsNewActivity welcome = openNext(WhatsNewActivity.class);
		assertTrue(shownText(welcome).startsWith("Welcome to iMagic"));
		welcome.findViewById(R.id.ok).performClick();
		assertTrue(welcome.isFinishing());
		openNext(StartActivity.class);

		// Preferences persist within the test, so the second launch skips the welcome.
		launch(new Intent(Intent.ACTION_MAIN));
		openNext(StartActivity.class);
	}

	@Test
	public void anUpdateShowsWhatsNew() {
		// A stored seenVersion of 0 marks an older version as seen, which must bring the
		// what's-new text rather than the welcome.
		app.getSharedPreferences("launch", 0).edit().putInt("seenVersion", 0).commit();
		launch(new Intent(Intent.ACTION_MAIN));
		assertTrue(shownText(openNext(WhatsNewActivity.class)).startsWith("What's new"));
	}

	@Test
	public void aSharedPictureOpensInTheEditScreenOnAWorkingCopy() throws Exception {
		File shared = picture("shared.jpg", 240, 180);
		byte[] before = bytes(shared);
		launch(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared)));
		WhatsNewActivity welcome = openNext(WhatsNewActivity.class);
		welcome.findViewById(R.id.ok).performClick();
		StartActivity start = openNext(StartActivity.class);
		Intent fill = shadowOf(app).getNextStartedActivity();
		// StartActivity must start only the fill before the picture is handled.
		assertNull(shadowOf(app).getNextStartedActivity());
		open(FillDataBaseActivity.class, fill);
		// Even a cancelled result from the fill must let StartActivity go on to open the shared
		// picture.
		shadowOf(start).receiveResult(fill, Activity.RESULT_CANCELED, null);
		assertWorkingCopyOpened(shared, before);
	}

	/**
	 * Checks that FinalActivity got a different file with the same width and matching pixels near
	 * both top corners, that the source bytes are unchanged, and that the screen opens without
	 * finishing.
	 */
	private void assertWorkingCopyOpened(File jpeg, byte[] before) throws Exception {
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(FinalActivity.class.getName(), edit.getComponent().getClassName());
		File working = new File(edit.getData().getPath());
		assertTrue(!working.equals(jpeg));
		Bitmap copy = decode(working);
		Bitmap original = decode(jpeg);
		assertEquals(original.getWidth(), copy.getWidth());
		assertEquals(original.getPixel(10, 10), copy.getPixel(10, 10));
		assertEquals(original.getPixel(original.getWidth() - 10, 10), copy.getPixel(copy.getWidth() - 10, 10));
		assertArrayEquals(before, bytes(jpeg));
		FinalActivity screen = open(FinalActivity.class, edit);
		assertTrue(!screen.isFinishing());
	}

	@Test
	public void aPictureFromTheGalleryOrTheCameraOpensInTheEditScreen() throws Exception {
		StartActivity start = open(StartActivity.class, new Intent());
		// Discards the fill request that a fresh StartActivity starts first.
		shadowOf(app).getNextStartedActivity();
		File picked = picture("picked.jpg", 150, 200);
		byte[] before = bytes(picked);

		start.findViewById(R.id.buttonGallery).performClick();
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A result without data, and a cancelled one with data, must both start nothing; only an
		// OK result with a picture opens it.
		shadowOf(start).receiveResult(pick, Activity.RESULT_OK, null);
		shadowOf(start).receiveResult(pick, Activity.RESULT_CANCELED, new Intent().setData(Uri.fromFile(picked)));
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertWorkingCopyOpened(picked, before);

		start.findViewById(R.id.buttonCamera).performClick();
		Intent camera = shadowOf(app).getNextStartedActivity();
		File taken = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		File photo = picture("photo.jpg", 240, 180);
		// Writes the photo where the camera intent asked, since the OK result below carries no
		// data and the app must read its own output file.
		try (FileOutputStream out = new FileOutputStream(taken)) {
			out.write(bytes(photo));
		}
		shadowOf(start).receiveResult(camera, Activity.RESULT_OK, null);
		assertWorkingCopyOpened(taken, bytes(taken));
	}

	@Test
	public void theFirstStartFillsTheCatalogueOnce() {
		open(StartActivity.class, new Intent());
		FillDataBaseActivity fill = openNext(FillDataBaseActivity.class);
		assertTrue(fill.isFinishing());
		Set<String> categories = new HashSet<>();
		try (IMagicDatabaseHelper helper = new IMagicDatabaseHelper(app);
				Cursor rows = helper.getReadableDatabase().rawQuery("select parentId, imgId from todo", null)) {
			while (rows.moveToNext()) {
				categories.add(rows.getString(0));
				// getIdentifier gives 0 for a name with no drawable, so each stored imgId must
				// name a resource.
				assertTrue(app.getResources().getIdentifier(rows.getString(1), "drawable", app.getPackageName()) != 0);
			}
			assertEquals(Set.of("frames", "masks", "objects", "textures", "artbrushes", "art_objects"), categories);
			assertEquals("[stack_frame, stack_frame_gold, grid_frame]", helper.getItemImages("frames").toString());
		}
		// The filled version is recorded, so the next StartActivity starts no fill.
		assertEquals(179, AbstractDatabaseHelper.getFilledVersion(app));
		open(StartActivity.class, new Intent());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
