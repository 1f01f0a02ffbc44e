/*
 * Base screen shared by the picture tools: it loads the picture named by the starting intent's
 * Uri, shows it through PictureView and keeps two bitmaps, the untouched picture and the latest
 * result. Subclasses draw into a copy from copyOfPicture, pass it to showResult, and react to
 * onPictureTouch and drawOver, which PictureView calls in picture pixels. The helpers fill Gallery
 * strips from the catalogue database, a colour array or files the user kept. A strip tap reports
 * its position back through StripListener.
 */
package com.lanleria.android.imagecommon.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Gallery;

import com.lanleria.android.imagecommon.adapter.GalleryAdapter;
import com.lanleria.android.imagecommon.adapter.stuff.GalleryItem;
import com.lanleria.android.imagecommon.database.AbstractDatabaseHelper;
import com.lanleria.android.imagecommon.operations.bitmap.BitmapParamHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ellalor.lanleria.R;

/**
 * What every editor of the menu strip shares: it is started with the picture's Uri as data and
 * shows that picture; OK writes the changed picture back to that Uri and ends with result code 2;
 * Cancel ends and leaves the file as it was.
 */
public abstract class EditorActivity extends Activity {

	/**
	 * This is the code FinalActivity receives when the file was rewritten. Finishing without
	 * setting a result keeps the platform's default cancelled code.
	 */
	public static final int RESULT_CHANGED = 2;
	/** Where the cut tool keeps the user's objects and the designer brush the user's art brushes. */
	protected static final String USER_OBJECTS = "userObjects";
	protected static final String USER_ART_BRUSHES = "userArtBrushes";

	protected Uri imageUri;
	/** The picture as the file holds it. */
	protected Bitmap picture;
	/** The changed picture, null until a choice is made. */
	protected Bitmap result;
	protected PictureView pictureView;

	/** The editor's layout: by default the picture with one strip under it. */
	protected int getLayoutId() {
		return R.layout.framemain;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		imageUri = getIntent().getData();
		// The picture is loaded before the view gets its editor, because PictureView reads
		// getShownBitmap on every draw and every touch.
		picture = BitmapParamHelper.getBitmap(this, imageUri);
		pictureView = findViewById(R.id.image);
		pictureView.setEditor(this);
		findViewById(R.id.fpBtnOK).setOnClickListener(v -> onOk());
		findViewById(R.id.fpBtnCancel).setOnClickListener(v -> finish());
	}

	/** The picture as it is shown, and saved on OK, now. */
	public Bitmap getShownBitmap() {
		return result != null ? result : picture;
	}

	/** A finger on the picture, in the picture's own pixels. */
	public void onPictureTouch(int action, float x, float y) {
	}

	/** Draws over the shown picture, in the picture's own pixels. */
	public void drawOver(Canvas canvas) {
	}

	protected void onOk() {
		if (result != null) {
			// The Uri's path is used as a file path, so only file Uris work here. The file's
			// extension decides whether saveBitmap writes JPEG or PNG.
			BitmapParamHelper.saveBitmap(this, result, new File(imageUri.getPath()));
			setResult(RESULT_CHANGED);
		}
		finish();
	}

	protected void showResult(Bitmap changed) {
		result = changed;
		// The redraw lets PictureView fit the new bitmap, whose size may differ from the old one.
		pictureView.invalidate();
	}

	protected Bitmap copyOfPicture() {
		// The mutable ARGB_8888 copy lets a tool draw freely, while picture keeps the file's state
		// for each later choice.
		return picture.copy(Bitmap.Config.ARGB_8888, true);
	}

	/** Fills the strip with the images; a tap hands the item's position to the listener. */
	protected Gallery showStrip(int stripId, List<Drawable> images, StripListener listener) {
		GalleryItem[] items = new GalleryItem[images.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = new GalleryItem(i, images.get(i));
		}
		Gallery strip = findViewById(stripId);
		strip.setAdapter(new GalleryAdapter(this, items));
		strip.setOnItemClickListener((parent, view, position, id) -> listener.onChoose(position));
		return strip;
	}

	public interface StripListener {
		void onChoose(int position);
	}

	/** The images of a category of the catalogue, in priority order. */
	protected List<Drawable> catalogue(String category) {
		List<Drawable> images = new ArrayList<>();
		// try-with-resources closes the helper and its database as soon as the names are read.
		try (AbstractDatabaseHelper helper = AbstractDatabaseHelper.create(this)) {
			for (String name : helper.getItemImages(category)) {
				// getIdentifier returns 0 for a name with no drawable, and getDrawable then throws
				// Resources.NotFoundException, so every catalogue imgId must match a drawable.
				images.add(getResources().getDrawable(getResources().getIdentifier(name, "drawable", getPackageName()), null));
			}
		}
		return images;
	}

	/** The colours of R.array.color_array. */
	protected int[] colours() {
		String[] names = getResources().getStringArray(R.array.color_array);
		int[] colours = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			// Color.parseColor takes forms such as #RRGGBB or a colour name and throws
			// IllegalArgumentException on anything else.
			colours[i] = Color.parseColor(names[i]);
		}
		return colours;
	}

	protected Gallery showColourStrip(int stripId, StripListener listener) {
		List<Drawable> swatches = new ArrayList<>();
		for (int colour : colours()) {
			swatches.add(new ColorDrawable(colour));
		}
		return showStrip(stripId, swatches, listener);
	}

	/** The user's own items of a kind, oldest first. */
	protected List<Drawable> userItems(String kind) {
		List<Drawable> images = new ArrayList<>();
		// listFiles gives null when the folder does not exist yet, and that case yields an empty
		// list.
		File[] files = new File(getFilesDir(), kind).listFiles();
		if (files != null) {
			// Files are named by their save time in milliseconds, so sorting by path puts older
			// items first as long as the numbers keep the same digit count.
			Arrays.sort(files);
			for (File file : files) {
				images.add(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(file.getPath())));
			}
		}
		return images;
	}

	protected void keepUserItem(String kind, Bitmap item) {
		File dir = new File(getFilesDir(), kind);
		dir.mkdirs();
		// The .png name makes saveBitmap write PNG, which keeps the bitmap's transparency.
		BitmapParamHelper.saveBitmap(this, item, new File(dir, System.currentTimeMillis() + ".png"));
	}

	/** The drawable drawn width by height. */
	protected static Bitmap toBitmap(Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// setBounds stretches the drawable over the whole bitmap, ignoring its own aspect ratio.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
