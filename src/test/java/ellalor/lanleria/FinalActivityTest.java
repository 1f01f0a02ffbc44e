/*
 * Drives FinalActivity through its strip of editors, saving to the iMagic folder, the competition
 * entry, saving back for a calling app and the confirmation on back. Each test opens the screen
 * through AppTestBase helpers, clicks views or presses dialog buttons, and then reads what was
 * started, toasted or written from Robolectric shadows and from the files. The pro path comes from
 * setting GetJarActivity's paid flag before the screen opens; the free path leaves it unset.
 */
package ellalor.lanleria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleria.android.common.apps.SendImageToIMagicHelper;
import com.lanleria.android.common.getjar.GetJarActivity;
import com.lanleria.android.imagecommon.brush.activity.BlurBrushActivity;
import com.lanleria.android.imagecommon.brush.activity.HistoricalBrushActivity;
import com.lanleria.android.imagecommon.brush.activity.PaintBrushActivity;
import com.lanleria.android.imagecommon.brush.activity.TextureBrushActivity;
import com.lanleria.android.imagecommon.canvas.activity.AddArtObjectActivity;
import com.lanleria.android.imagecommon.canvas.activity.AddCanvasArtBrushActivity;
import com.lanleria.android.imagecommon.canvas.activity.AddCanvasArtBrushConstructorActivity;
import com.lanleria.android.imagecommon.canvas.activity.AddCanvasFrameActivity;
import com.lanleria.android.imagecommon.canvas.activity.AddCanvasMaskActivity;
import com.lanleria.android.imagecommon.canvas.activity.AddCanvasWithMovementObjectActivity;
import com.lanleria.android.imagecommon.canvas.activity.AddTextActivity;
import com.lanleria.android.imagecommon.canvas.activity.CreateObjectFirstStepCutActivity;
import com.lanleria.android.imagecommon.colormatrix.activity.PostFilterActivity;
import com.lanleria.android.imagecommon.operations.service.FlurryHelper;
import com.lanleria.android.imagecommon.operations.service.VersionAnalyzer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

public class FinalActivityTest extends AppTestBase {

	/**
	 * Editor classes in the order the gallery strip lists them; the first test clicks each
	 * position i and expects MENU[i], so this order must match the strip's adapter.
	 */
	static final Class<?>[] MENU = {
			PostFilterActivity.class, AddCanvasMaskActivity.class, AddCanvasWithMovementObjectActivity.class,
			AddArtObjectActivity.class, AddTextActivity.class, AddCanvasFrameActivity.class,
			HistoricalBrushActivity.class, AddCanvasArtBrushActivity.class, PaintBrushActivity.class,
			TextureBrushActivity.class, AddCanvasArtBrushConstructorActivity.class,
			CreateObjectFirstStepCutActivity.class, BlurBrushActivity.class};

	private static final int SIGN_COLOUR = 0xFF303F9F;

	/**
	 * Checks the shown 200 by 160 picture by its top left and bottom right pixels, then the ad
	 * banner, the session key while the screen is started, one editor intent per strip item
	 * carrying the same file URI, and the key's removal once the screen stops.
	 */
	@Test
	public void showsThePictureTheMenuStripTheAdAndTheAnalyticsSession() throws Exception {
		File working = picture("working.png", 200, 160);
		ActivityController<FinalActivity> controller = Robolectric.buildActivity(FinalActivity.class,
				new Intent(app, FinalActivity.class).setData(Uri.fromFile(working))).setup();
		FinalActivity screen = controller.get();
		Bitmap shown = ((BitmapDrawable) screen.imageView.getDrawable()).getBitmap();
		assertEquals(BLUE, shown.getPixel(10, 10));
		assertEquals(YELLOW, shown.getPixel(190, 150));
		RelativeLayout ads = screen.findViewById(R.id.linearLayout);
		assertEquals("Advertisement", ((TextView) ads.getChildAt(0)).getText().toString());
		assertEquals("YOUR_FLURRY_API_KEY", FlurryHelper.getSessionKey());
		Gallery strip = screen.findViewById(R.id.gallery);
		assertEquals(MENU.length, strip.getAdapter().getCount());
		for (int i = 0; i < MENU.length; i++) {
			// A null view is enough because the click is identified by position and id; each click
			// must start exactly one activity, since getNextStartedActivity takes one intent per
			// pass.
			strip.performItemClick(null, i, strip.getAdapter().getItemId(i));
			Intent editor = shadowOf(app).getNextStartedActivity();
			assertEquals(MENU[i].getName(), editor.getComponent().getClassName());
			assertEquals(Uri.fromFile(working), editor.getData());
		}
		// Stopping the only started screen must end the session, so the key reads null afterwards.
		controller.pause().stop();
		assertNull(FlurryHelper.getSessionKey());
		controller.destroy();
	}

	/** The share of the sign's colour among the pixels of the bottom right corner that the sign takes. */
	private static float signShare(Bitmap saved) {
		// The sign's box is 15% of the width with a 160 to 48 aspect: a 200 pixel wide picture
		// gives width 30 and height 30 * 48 / 160 = 9, so 270 pixels are tested.
		int width = Math.round(saved.getWidth() * 0.15f);
		int height = width * 48 / 160;
		int hits = 0;
		for (int x = saved.getWidth() - width; x < saved.getWidth(); x++) {
			for (int y = saved.getHeight() - height; y < saved.getHeight(); y++) {
				hits += near(saved.getPixel(x, y), SIGN_COLOUR) ? 1 : 0;
			}
		}
		// The cast makes the division fractional, so 200 hits of 270 give about 0.74 rather than
		// 0.
		return hits / (float) (width * height);
	}

	private File savedPicture(FinalActivity screen) {
		// Exactly one file may appear, so each test can save only once through this helper; a
		// second save would make the count fail.
		screen.findViewById(R.id.save).performClick();
		File[] saved = new File(Environment.getExternalStorageDirectory(), "iMagic").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(saved[0].getPath()));
		return saved[0];
	}

	@Test
	public void theFreeVersionSavesADatedJpegWithTheSign() throws Exception {
		Bitmap saved = decode(savedPicture(openFinal(0)));
		// The width of 200 shows the picture is saved at its own size; near, not equality, allows
		// for the colour shifts of JPEG compression.
		assertEquals(200, saved.getWidth());
		assertTrue(near(saved.getPixel(10, 10), BLUE));
		assertTrue(signShare(saved) > 0.5f);
	}

	@Test
	public void theProVersionHasNoAdNorSignAndMailsTheCompetitionEntry() throws Exception {
		// Set before openFinal so the screen is built as pro, which the empty ad layout below
		// confirms.
		GetJarActivity.setPaidForTest(true);
		FinalActivity screen = openFinal(0);
		assertEquals(0, ((RelativeLayout) screen.findViewById(R.id.linearLayout)).getChildCount());
		assertTrue(signShare(decode(savedPicture(screen))) < 0.1f);
		screen.findViewById(R.id.competition).performClick();
		// In pro, confirming the competition dialog goes straight to a mail intent whose
		// attachment file must exist.
		press(DialogInterface.BUTTON_POSITIVE);
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"entries@contest.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
	}

	/**
	 * Without the paid flag, confirming the competition offers the pro product instead; buying
	 * answers unpaid, so the version stays free and no mail is started.
	 */
	@Test
	public void theFreeCompetitionOffersTheProVersionWhosePurchaseStaysUnpaid() throws Exception {
		FinalActivity screen = openFinal(0);
		screen.findViewById(R.id.competition).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("iMagic Pro", shadowOf(offer).getTitle().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Not paid"));
		assertFalse(new VersionAnalyzer(screen).isProVersion());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anotherAppsPictureIsSavedBackIntoItsFileWithThatAppsIcon() throws Exception {
		// Each code is paired by index with the icon that its app's save button must show.
		int[] codes = {SendImageToIMagicHelper.getFaceConst(), SendImageToIMagicHelper.getPetsConst(),
				SendImageToIMagicHelper.getMontageConst(), SendImageToIMagicHelper.getICollageConst(),
				SendImageToIMagicHelper.getIGalleryConst(), SendImageToIMagicHelper.getGameConst()};
		int[] icons = {R.drawable.app_icon_faceincard, R.drawable.app_icon_pets, R.drawable.app_icon_imontage,
				R.drawable.app_icon_icollage, R.drawable.app_icon_igallery, R.drawable.app_icon_mobiandsters};
		for (int i = 0; i < codes.length; i++) {
			FinalActivity screen = openFinal(codes[i]);
			ImageView save = screen.findViewById(R.id.save);
			assertEquals(icons[i], shadowOf(save.getDrawable()).getCreatedFromResId());
			File file = new File(screen.getIntent().getData().getPath());
			// Deleting the file first proves that the save writes it anew rather than leaving the
			// old one.
			assertTrue(file.delete());
			save.performClick();
			// The pixel at (190, 10) must decode near yellow, so the written file holds the
			// picture.
			assertTrue(near(decode(file).getPixel(190, 10), YELLOW));
			assertEquals(121, shadowOf(screen).getResultCode());
			assertTrue(screen.isFinishing());
		}
		// getNextStartedActivity takes the oldest queued intent, so only the first one started
		// during the loop is checked, and it must open AddCanvasWithMovementObjectActivity.
		Intent first = shadowOf(app).getNextStartedActivity();
		assertEquals(AddCanvasWithMovementObjectActivity.class.getName(), first.getComponent().getClassName());
	}

	/**
	 * Each URI opens with the face app's code, so save means save back, and each must leave the
	 * screen open: a file in the app's private data folder, a file URI with a raw space, and a
	 * content URI.
	 */
	@Test
	public void aPictureThatCannotBeSavedBackLeavesItsFileAndTheScreen() throws Exception {
		File inside = new File(app.getApplicationInfo().dataDir, "mine.png");
		picture("mine.png", 40, 30).renameTo(inside);
		byte[] before = bytes(inside);
		Uri content = Uri.parse("content://media/external/images/media/7");
		// Registering a stream gives the content URI something to read, so the screen can load it.
		shadowOf(app.getContentResolver()).registerInputStream(content, new FileInputStream(picture("a.png", 40, 30)));
		Uri unescaped = Uri.parse("file://" + picture("my picture.png", 40, 30).getPath());
		for (Uri uri : new Uri[] {Uri.fromFile(inside), unescaped, content}) {
			FinalActivity screen = open(FinalActivity.class, new Intent(app, FinalActivity.class)
					.setData(uri).putExtra("from fic", SendImageToIMagicHelper.getFaceConst()));
			screen.findViewById(R.id.save).performClick();
			assertFalse(screen.isFinishing());
		}
		assertArrayEquals(before, bytes(inside));
	}

	@Test
	public void backAsksFirstAndOnlyYesCloses() throws Exception {
		// back(null) and the back key both ask first; the key is consumed, returning true, and
		// only the positive button finishes the screen.
		FinalActivity screen = openFinal(0);
		screen.back(null);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(screen.isFinishing());
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(screen.isFinishing());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}
}
