/*
 * Checks the screen's outward actions: share and set-as choosers over the saved picture, the album
 * page behind a confirmation, and the hand-off to two other apps by package name, which open with
 * the picture when installed and at their store page otherwise. chosen unwraps a chooser to its
 * inner intent, and install registers a package so that the installed branch is taken.
 */
package ellalor.lanleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.lanleria.android.common.apps.SendImageToIMagicHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class SharingTest extends AppTestBase {

	/** The intent inside the chooser that the app started last, whose picture is a file of the picture. */
	private Intent chosen(String action) {
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, inner.getAction());
		return inner;
	}

	private static void assertHoldsThePicture(Uri uri) {
		// Uses near so that small colour shifts in the saved copy still pass.
		assertTrue(near(decode(new File(uri.getPath())).getPixel(10, 10), BLUE));
	}

	@Test
	public void shareAndSetAsStartChoosersOverTheSavedPicture() throws Exception {
		FinalActivity screen = openFinal(0);
		screen.findViewById(R.id.share).performClick();
		// Share passes the picture as EXTRA_STREAM, set-as as the intent's data.
		assertHoldsThePicture(chosen(Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));
		screen.findViewById(R.id.set_as).performClick();
		assertHoldsThePicture(chosen(Intent.ACTION_ATTACH_DATA).getData());
	}

	@Test
	public void theAlbumOpensOnYesOnly() throws Exception {
		FinalActivity screen = openFinal(0);
		screen.viewFaceBookAlbum(null);
		// Declining starts nothing; only the positive button opens the album URL.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(app).getNextStartedActivity());
		screen.viewFaceBookAlbum(null);
		press(DialogInterface.BUTTON_POSITIVE);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://album.example/imagic", page.getDataString());
	}

	private void install(String pkg) {
		// A PackageInfo with only a package name is enough for the package manager to report it
		// installed.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void anotherPhotoAppGetsThePictureWhereInstalledElseItsStorePage() throws Exception {
		FinalActivity screen = openFinal(0);
		for (int round = 0; round < 2; round++) {
			// Round 0 runs with the app missing and must open its store page; after install, round
			// 1 must send the screen's own URI with the magic code under "from fic".
			screen.findViewById(R.id.RunImageApplicationImageView).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			int[] rows = {R.id.runApplicationButton1, R.id.runApplicationButton2, R.id.runApplicationButton3,
					R.id.runApplicationButton4};
			// All four app rows are visible whether or not the first app is installed.
			for (int row : rows) {
				assertEquals(View.VISIBLE, dialog.findViewById(row).getVisibility());
			}
			dialog.findViewById(R.id.runApplicationButton1).performClick();
			Intent opened = shadowOf(app).getNextStartedActivity();
			if (round == 0) {
				assertEquals("market://details?id=com.lanleria.faceincard", opened.getDataString());
				install("com.lanleria.faceincard");
			} else {
				assertEquals("com.lanleria.faceincard", opened.getPackage());
				assertEquals(screen.getIntent().getData(), opened.getParcelableExtra(Intent.EXTRA_STREAM));
				assertEquals(SendImageToIMagicHelper.getMagicConst(), opened.getIntExtra("from fic", 0));
			}
		}
	}

	@Test
	public void theGalleryAppGetsThePictureWhereInstalledElseItsStorePage() throws Exception {
		FinalActivity screen = openFinal(0);
		screen.findViewById(R.id.sGalleryImageView).performClick();
		// Same store-then-app order as above, but the gallery app gets a key of imagic and the
		// picture is checked by its pixels rather than by URI.
		assertEquals("market://details?id=com.lanleria.sgallery", shadowOf(app).getNextStartedActivity().getDataString());
		install("com.lanleria.sgallery");
		screen.findViewById(R.id.sGalleryImageView).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals("com.lanleria.sgallery", opened.getPackage());
		assertEquals("imagic", opened.getStringExtra("key"));
		assertHoldsThePicture(opened.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
