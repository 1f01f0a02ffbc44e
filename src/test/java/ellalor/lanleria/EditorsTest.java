/*
 * Runs each picture tool end to end. The catalogue is filled, FinalActivity opens on a 200 by 160
 * picture that is blue for x below 100 and yellow from 100 on, and a tap on the menu strip starts
 * a tool. The test then chooses strip items, touches the picture and presses OK. Each check
 * decodes the working file the tool wrote back and samples pixels where the tool should and should
 * not have acted. Touches go through the real view, converted from picture pixels with the same
 * fit that PictureView uses.
 */
package ellalor.lanleria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;

import com.lanleria.android.imagecommon.brush.activity.HistoricalBrushActivity;
import com.lanleria.android.imagecommon.brush.activity.PaintBrushActivity;
import com.lanleria.android.imagecommon.canvas.activity.AddCanvasArtBrushActivity;
import com.lanleria.android.imagecommon.canvas.activity.AddCanvasWithMovementObjectActivity;
import com.lanleria.android.imagecommon.editor.EditorActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

import ellalor.lanleria.database.FillDataBaseActivity;

/** The thirteen tools of the menu strip, each started from FinalActivity as a user would. */
public class EditorsTest extends AppTestBase {

	/**
	 * These are positions in FinalActivity's menu strip, in the order the tools appear there.
	 */
	private static final int PHOTO_EFFECTS = 0, VISUAL_EFFECTS = 1, OBJECTS = 2, ART_OBJECTS = 3, CAPTIONS = 4,
			FRAMES = 5, HISTORICAL = 6, ART_BRUSH = 7, PAINT = 8, TEXTURE = 9, DESIGNER = 10, USER_OBJECT = 11,
			BLUR = 12;

	private FinalActivity screen;
	private File working;

	@Before
	public void openThePicture() throws Exception {
		// Filling first gives the catalogue strips their items, which the chosen positions below
		// index into.
		open(FillDataBaseActivity.class, new Intent());
		screen = openFinal(0);
		working = new File(screen.getIntent().getData().getPath());
	}

	private EditorActivity tool(int item) {
		Gallery strip = screen.findViewById(R.id.gallery);
		strip.performItemClick(null, item, strip.getAdapter().getItemId(item));
		// The tap makes FinalActivity start the tool, and openStarted then opens the started
		// intent.
		return openStarted();
	}

	private EditorActivity openStarted() {
		Intent started = shadowOf(app).getNextStartedActivity();
		try {
			// The started class is read from the intent, so one helper opens any tool, or the
			// screen a tool starts next.
			return (EditorActivity) open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void choose(Activity editor, int stripId, int position) {
		Gallery strip = editor.findViewById(stripId);
		strip.performItemClick(null, position, strip.getAdapter().getItemId(position));
	}

	/** A finger on the picture at its pixel (x, y). */
	private static void touch(EditorActivity editor, int action, float x, float y) {
		View view = editor.findViewById(R.id.image);
		Bitmap shown = editor.getShownBitmap();
		// This is the same fit as PictureView. For example, a 200 by 160 picture in a 300 by 480
		// view gets scale min(1.5, 3) = 1.5 and offsets 0 and 120, so pixel (100, 80) is touched
		// at view point (150, 240).
		float scale = Math.min(view.getWidth() / (float) shown.getWidth(), view.getHeight() / (float) shown.getHeight());
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (view.getWidth() - shown.getWidth() * scale) / 2 + x * scale,
				(view.getHeight() - shown.getHeight() * scale) / 2 + y * scale, 0));
	}

	/** A stroke across the picture at height y, from left to right. */
	private static void stroke(EditorActivity editor, float y) {
		touch(editor, MotionEvent.ACTION_DOWN, 20, y);
		// The moves go every 20 pixels from 40 to 180, crossing the blue-yellow border at x = 100.
		for (int x = 40; x <= 180; x += 20) {
			touch(editor, MotionEvent.ACTION_MOVE, x, y);
		}
		touch(editor, MotionEvent.ACTION_UP, 180, y);
	}

	/** OK: the file as the editor wrote it back, with result code 2. */
	private Bitmap ok(EditorActivity editor) {
		editor.findViewById(R.id.fpBtnOK).performClick();
		assertTrue(editor.isFinishing());
		// 2 is EditorActivity.RESULT_CHANGED, which is set only when the tool had a result to
		// save.
		assertEquals(2, shadowOf(editor).getResultCode());
		return decode(working);
	}

	private Bitmap shownByFinal() {
		return ((BitmapDrawable) screen.imageView.getDrawable()).getBitmap();
	}

	@Test
	public void photoEffectsTurnThePictureGreyOrToItsRedChannel() {
		EditorActivity effects = tool(PHOTO_EFFECTS);
		choose(effects, R.id.mygallery, 2);
		Bitmap grey = ok(effects);
		for (int x = 0; x < grey.getWidth(); x += 7) {
			// The samples run along a diagonal, every 7th column, so both halves are checked.
			int pixel = grey.getPixel(x, x * 3 / 4);
			assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
		}
		// The result is handed to FinalActivity as returning from the tool would hand it, so
		// FinalActivity reloads the rewritten file.
		shadowOf(screen).receiveResult(effects.getIntent(), EditorActivity.RESULT_CHANGED, null);
		assertEquals(grey.getPixel(10, 10), shownByFinal().getPixel(10, 10));

		effects = tool(PHOTO_EFFECTS);
		choose(effects, R.id.mygallery, 7);
		Bitmap red = ok(effects);
		// The second effect works on the already grey file, so the expected pixel has grey's red
		// level with green and blue at 0, on both halves.
		assertEquals(Color.rgb(Color.red(grey.getPixel(190, 10)), 0, 0), red.getPixel(190, 10));
		assertEquals(Color.rgb(Color.red(grey.getPixel(10, 10)), 0, 0), red.getPixel(10, 10));
	}

	@Test
	public void masksCoverThePictureAndFramesItsEdgeOnly() {
		Bitmap masked = ok(chosen(VISUAL_EFFECTS, 0));
		// The mask covers the centre, so the centre pixel is neither of the picture's colours.
		assertFalse(near(masked.getPixel(100, 80), YELLOW) || near(masked.getPixel(100, 80), BLUE));
		Bitmap framed = ok(chosen(FRAMES, 0));
		assertTrue(near(framed.getPixel(8, 8), Color.BLACK));
		// The frame runs on the masked file and leaves inner pixels exactly as they were.
		assertEquals(masked.getPixel(60, 80), framed.getPixel(60, 80));
	}

	private EditorActivity chosen(int item, int position) {
		EditorActivity editor = tool(item);
		choose(editor, R.id.mygallery, position);
		return editor;
	}

	@Test
	public void objectsArtObjectsAndCaptionsStandWhereTheyAreDragged() {
		EditorActivity objects = chosen(OBJECTS, 0);
		// A single MOVE places the chosen object at that point, while the far corner keeps its
		// yellow.
		touch(objects, MotionEvent.ACTION_MOVE, 50, 40);
		Bitmap placed = ok(objects);
		assertTrue(near(placed.getPixel(50, 40), 0xFFF44336));
		assertTrue(near(placed.getPixel(150, 120), YELLOW));

		EditorActivity artObjects = chosen(ART_OBJECTS, 1);
		touch(artObjects, MotionEvent.ACTION_MOVE, 150, 120);
		assertTrue(near(ok(artObjects).getPixel(150, 120), 0xFF9C27B0));

		EditorActivity captions = tool(CAPTIONS);
		((EditText) captions.findViewById(R.id.topLayoutEditText)).setText("IIII");
		choose(captions, R.id.mygallery, 2);
		touch(captions, MotionEvent.ACTION_MOVE, 150, 40);
		Bitmap captioned = ok(captions);
		int blue = 0;
		// The loop counts blue caption pixels in an 80 by 20 band around the drop point and checks
		// that the same band 80 pixels lower has none.
		for (int x = 110; x < 190; x++) {
			for (int y = 30; y < 50; y++) {
				blue += near(captioned.getPixel(x, y), Color.BLUE) ? 1 : 0;
				assertFalse(near(captioned.getPixel(x, y + 80), Color.BLUE));
			}
		}
		assertTrue(blue > 20);
	}

	@Test
	public void okWithNoChoiceAndCancelLeaveTheFileAsItWas() throws Exception {
		byte[] before = bytes(working);
		// Each tool is opened in turn, and OK with no choice must leave the file unchanged byte
		// for byte.
		for (int item = 0; item < FinalActivityTest.MENU.length; item++) {
			EditorActivity editor = tool(item);
			editor.findViewById(R.id.fpBtnOK).performClick();
			assertTrue(editor.isFinishing());
			assertArrayEquals(before, bytes(working));
		}
		// No tool started a follow-up screen when nothing was chosen.
		assertNull(shadowOf(app).getNextStartedActivity());
		EditorActivity paint = tool(PAINT);
		stroke(paint, 80);
		// Cancel after a real stroke still leaves the file as it was.
		paint.findViewById(R.id.fpBtnCancel).performClick();
		assertTrue(paint.isFinishing());
		assertArrayEquals(before, bytes(working));
	}

	@Test
	public void paintAndTextureBrushesPaintAlongTheStrokeOnly() {
		EditorActivity paint = chosen(PAINT, 1);
		stroke(paint, 80);
		Bitmap painted = ok(paint);
		assertTrue(near(painted.getPixel(100, 80), 0xFF00C000));
		// Row 10 lies far from the stroke at height 80, so it keeps the picture's colour.
		assertTrue(near(painted.getPixel(100, 10), YELLOW));

		EditorActivity texture = chosen(TEXTURE, 0);
		stroke(texture, 40);
		Bitmap textured = ok(texture);
		int brown = 0;
		int yellow = 0;
		for (int x = 30; x < 170; x++) {
			int pixel = textured.getPixel(x, 40);
			// Every pixel along the stroke must differ from the colour of the half beneath it, and
			// both asserted texture colours must appear more than 10 times.
			assertFalse(near(pixel, x < 100 ? BLUE : YELLOW));
			brown += near(pixel, 0xFF795548) ? 1 : 0;
			yellow += near(pixel, 0xFFFFEB3B) ? 1 : 0;
		}
		assertTrue(brown > 10 && yellow > 10);
		assertTrue(near(textured.getPixel(60, 120), BLUE));
	}

	@Test
	public void theHistoricalBrushPaintsTheOriginalBack() {
		EditorActivity paint = tool(PAINT);
		stroke(paint, 80);
		// With no colour chosen, the paint brush paints red.
		assertTrue(near(ok(paint).getPixel(60, 80), Color.RED));
		EditorActivity history = tool(HISTORICAL);
		assertEquals(HistoricalBrushActivity.class, history.getClass());
		// A single touch at (60, 80) restores the kept original only around that point, so (150,
		// 80) stays red.
		touch(history, MotionEvent.ACTION_DOWN, 60, 80);
		Bitmap restored = ok(history);
		assertTrue(near(restored.getPixel(60, 80), BLUE));
		assertTrue(near(restored.getPixel(150, 80), Color.RED));
	}

	@Test
	public void theBlurBrushSmoothsTheEdgeAlongTheStroke() {
		EditorActivity blur = tool(BLUR);
		stroke(blur, 80);
		Bitmap blurred = ok(blur);
		// Pixel 98 lies just left of the border, so blurring mixes it away from pure blue. Row 10
		// is untouched and stays exactly blue, which works because the picture is PNG.
		assertFalse(near(blurred.getPixel(98, 80), BLUE) || near(blurred.getPixel(98, 80), YELLOW));
		assertEquals(BLUE, blurred.getPixel(98, 10));
	}

	@Test
	public void artBrushesStampAlongTheStrokeAndTheDesignerBrushAddsOneInItsColour() {
		EditorActivity artBrush = chosen(ART_BRUSH, 0);
		stroke(artBrush, 80);
		Bitmap stamped = ok(artBrush);
		assertTrue(near(stamped.getPixel(100, 80), Color.BLACK));
		assertTrue(near(stamped.getPixel(100, 10), YELLOW));

		EditorActivity designer = tool(DESIGNER);
		choose(designer, R.id.mygallery, 0);
		// This picks brush 0 in colour 3, and OK then starts the art brush screen instead of
		// saving.
		choose(designer, R.id.gridView_Color, 3);
		designer.findViewById(R.id.fpBtnOK).performClick();
		EditorActivity userBrush = openStarted();
		assertEquals(AddCanvasArtBrushActivity.class, userBrush.getClass());
		Gallery strip = userBrush.findViewById(R.id.mygallery);
		assertEquals(4, strip.getCount());
		// The new user brush comes after the other three and is preselected.
		assertEquals(3, strip.getSelectedItemPosition());
		stroke(userBrush, 40);
		assertTrue(near(ok(userBrush).getPixel(60, 40), 0xFFFFFF00));
	}

	@Test
	public void theUserObjectIsCutAlongTheOutlineAndCanBePlaced() {
		EditorActivity cut = tool(USER_OBJECT);
		cut.findViewById(R.id.fpBtnOK).performClick();
		// With no outline drawn, OK starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		cut = tool(USER_OBJECT);
		// The touches outline a triangle within the blue half, with corners (20, 20), (80, 20) and
		// (20, 140).
		touch(cut, MotionEvent.ACTION_DOWN, 20, 20);
		touch(cut, MotionEvent.ACTION_MOVE, 80, 20);
		touch(cut, MotionEvent.ACTION_MOVE, 20, 140);
		touch(cut, MotionEvent.ACTION_UP, 20, 140);
		cut.findViewById(R.id.fpBtnOK).performClick();
		EditorActivity objects = openStarted();
		assertEquals(AddCanvasWithMovementObjectActivity.class, objects.getClass());
		Gallery strip = objects.findViewById(R.id.mygallery);
		assertEquals(4, strip.getCount());
		assertEquals(3, strip.getSelectedItemPosition());
		Bitmap object = ((BitmapDrawable) ((com.lanleria.android.imagecommon.adapter.stuff.GalleryItem)
				strip.getAdapter().getItem(3)).image).getBitmap();
		// The corner away from the triangle lies outside the cut, so it is transparent, while the
		// top-left lies inside and is blue.
		assertEquals(0, Color.alpha(object.getPixel(object.getWidth() - 2, object.getHeight() - 2)));
		assertTrue(near(object.getPixel(4, 4), BLUE));
		choose(objects, R.id.mygallery, 3);
		// Choosing the new object and pressing OK puts its blue on the picture at the checked
		// point, which was yellow before.
		assertTrue(near(ok(objects).getPixel(110, 35), BLUE));
	}
}
