/*
 * Fixed integer codes, one per sending app, each reached only through a static getter so callers
 * cannot change them; the seven values run from 1 to 7 and are distinct, which keeps them apart
 * from each other and from 0.
 */
package com.lanleria.android.common.apps;

/**
 * The codes that the maker's apps put in the extra "from fic" when they send a picture to be
 * edited; 0 means that no other app sent it.
 */
public class SendImageToIMagicHelper {

	private static final int GAME = 1;
	private static final int MAGIC = 2;
	private static final int FACE = 3;
	private static final int PETS = 4;
	private static final int MONTAGE = 5;
	private static final int ICOLLAGE = 6;
	private static final int IGALLERY = 7;

	public static int getGameConst() { return GAME; }

	public static int getMagicConst() { return MAGIC; }

	public static int getFaceConst() { return FACE; }

	public static int getPetsConst() { return PETS; }

	public static int getMontageConst() { return MONTAGE; }

	public static int getICollageConst() { return ICOLLAGE; }

	public static int getIGalleryConst() { return IGALLERY; }
}
