/*
 * Hosts the final editing screen. It loads the image at the launch intent's URI into a static
 * bitmap, shows it, and offers a scrolling gallery menu that starts the editor activities on that
 * same URI. When those editors return, or the screen resumes, the image is reloaded from the URI,
 * so the file behind the URI is the shared state between screens. A caller can mark the launch as
 * coming from another app through an int extra; in that case saving writes back to the caller's
 * file and closes with a result code. Other handlers share or save copies, some with a sign
 * stamped on them, and a crash handler relaunches the screen.
 */
package ellalor.lanleria;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanleria.android.common.ads.inmobi.InMobiAdsHelper;
import com.lanleria.android.common.apps.RunImageApplicationHelper;
import com.lanleria.android.common.apps.SendImageToIMagicHelper;
import com.lanleria.android.common.apps.SendToSgalleryHelper;
import com.lanleria.android.common.getjar.GetJarActivity;
import com.lanleria.android.imagecommon.adapter.GalleryAdapter;
import com.lanleria.android.imagecommon.adapter.stuff.GalleryItem;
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
import com.lanleria.android.imagecommon.editor.EditorActivity;
import com.lanleria.android.imagecommon.graphics.panel.AnimationHelper;
import com.lanleria.android.imagecommon.operations.apps.SingleMediaScanner;
import com.lanleria.android.imagecommon.operations.bitmap.BitmapParamHelper;
import com.lanleria.android.imagecommon.operations.bitmap.ImageSendHelper;
import com.lanleria.android.imagecommon.operations.bitmap.MemoryHelper;
import com.lanleria.android.imagecommon.operations.service.FlurryHelper;
import com.lanleria.android.imagecommon.operations.service.VersionAnalyzer;
import com.lanleria.android.imagecommon.settings.TrialPreferencesHelper;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

/**
 * Handlers that take a View never read it, which is why the menu and onCreate can call them with
 * null.
 */
public class FinalActivity extends GetJarActivity {

	private static final String TAG = FinalActivity.class.getSimpleName();
	
	private static final int ART_BRUSH_ACTIVITY_REQUEST_CODE = 2000;
	public static final String faceInCardTemplateFileExtension = ".fic";
	
	//menu
	protected static final int MENU_PHOTO_EFFECTS = 1;
	/**
	 * These ids must match the ids the gallery reports in onItemClick, since the switch there
	 * dispatches on them.
	 */
	private static final int MENU_VISUAL_EFFECTS = 2;
	private static final int MENU_CAPTIONS = 3;
	private static final int MENU_OBJECTS = 4;
	private static final int MENU_FRAMES = 5;
	private static final int MENU_HISTORICAL_BRUSH = 6;
	private static final int MENU_ART_BRUSH = 7;
	private static final int MENU_PAINT_BRUSH = 8;
	private static final int MENU_TEXTURE_BRUSH = 9;
	private static final int MENU_ART_BRUSH_BRUSH_CONSTRUCTOR = 10;
	private static final int MENU_ART_OBJECTS = 11;
	private static final int MENU_USER_OBJECT_CONSTRUCTOR = 12;
	private static final int MENU_BLUR_BRUSH = 13;

    /**
     * Extra key for a boolean that is put as false before some editors are started.
     */
    private static final String openUserObject ="openUserObject";
	private static String appDataDir1 = "/Android/data/";
	private static String appDataDir2 = "/temp";
	
	private static String appData2 = "/";

	
	//here we must hold the state of the app
	private static Bitmap mBitmap;
	
	private static String filename = "bitmapOrig";
	private Uri imageUri;
	private ProgressDialog progressDialog;
	private float sizeXofDisplay;
	private float sizeYofDisplay;
	public ImageView imageView;
	public String FILE_IS_SAVED=  "file is saved ";
	public RelativeLayout topPanel;
	private Gallery gallery;
	/**
	 * Multiplies the display size passed to loadScaledBitmap in onCreate. onStart overwrites it
	 * from preferences, but onStart runs after onCreate, so a newly created activity uses the
	 * initial 1.
	 */
	public float PRESCALE_BITMAP_CONSTANT = 1f;
	/**
	 * Saved in onCreate before installing the restart handler and put back in onDestroy, so the
	 * handler lives only as long as this activity.
	 */
	private Thread.UncaughtExceptionHandler previousHandler;

    private final long ORIGINAL_BITMAP_PARENT_ID = 120112;
    
    /**
     * True when the launch extra names a calling app; this switches saveToSdCard to writing over
     * the caller's file and changes the save button icon.
     */
    protected boolean FROM_OTHER_APP = false;
    private Uri origImageUriFromOtherApp;
    
    /**
     * Result code that saveToFileWithUri sets before finishing, so the calling app can tell a
     * completed save apart from a plain back press.
     */
    protected int RESULT_CLOSE = 121;
    protected int BRUSH_CONSTRUCTOR_CONST = 23454;

    public boolean isProVersion;

    /**
     * Scale and drawable used by saveBitmapWithSign when a sign is stamped on free-version output.
     */
    private float DEFAULT_SIGN_SCALE = 0.15F;
    private int DEFAULT_SIGN_SOURCE = R.drawable.edit_in_imagic;
    /**
     * Reloads the image only when an editor reports RESULT_CHANGED. The editor is expected to have
     * written its result to the same imageUri, so reading that URI again picks up the edit.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == EditorActivity.RESULT_CHANGED)
		{
			try
			{	if(mBitmap != null)
				{
					mBitmap.recycle();
				}
				// The old bitmap is recycled before loading to free its memory. If loading throws,
				// only the message is logged and mBitmap stays recycled.
				mBitmap = BitmapParamHelper.getBitmap(this,imageUri);
				if(imageView.getDrawingCache() != null){
					imageView.getDrawingCache().recycle();
				}
				imageView.setImageBitmap(mBitmap);
				imageView.setMinimumHeight(MemoryHelper.getDisplayHeight(this));
				imageView.setMinimumWidth(MemoryHelper.getDisplayWidth(this));
			} catch (Exception e) {
				Log.e(TAG,e.getMessage());
			}
		}
	}
	/**
	 * Reloads the bitmap from imageUri every time the screen returns to the foreground. After an
	 * editor returns, Android calls onActivityResult first, so the image is read again here as
	 * well.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(mBitmap != null)
		{
			mBitmap.recycle();
		}
		mBitmap = BitmapParamHelper.getBitmap(this,imageUri);
		if(imageView.getDrawingCache() != null){
			imageView.getDrawingCache().recycle();
		}
		imageView.setImageBitmap(mBitmap);
		imageView.setMinimumHeight(MemoryHelper.getDisplayHeight(this));
		imageView.setMinimumWidth(MemoryHelper.getDisplayWidth(this));
	}
	
	/**
	 * For file URIs the file is removed from disk only if it is a regular file. Any other URI,
	 * including null, is passed to the content resolver's delete.
	 */
	private void deleteImageUri()
	{
		if(imageUri != null && imageUri.toString().contains("file://"))
		{
			File f = new File(imageUri.getPath());
			if(f.isFile())
			{
				f.delete();
			}
		}else
		{
			getContentResolver().delete(imageUri,null, null);
		}
	}
	/**
	 * Zero marks an internal launch. Bundle.getInt also returns 0 when the extra is missing, so a
	 * launch without the extra counts as internal.
	 */
	private final int const_FROM_FIC = 0;
    private final String String_FROM_FIC = "from fic";
	int current_const_FROM_FIC = 0;
	/**
	 * Order matters here. initButtons must run before anything touches topPanel or gallery, the
	 * display metrics must be read before the scale is computed, and the launch mode must be known
	 * before initSaveButton picks the icon.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.finalcontrol);
        initButtons();

        isProVersion  = new VersionAnalyzer(this).isProVersion();
        
		getDisplayMetric();
		Intent i = getIntent();
		imageUri =  i.getData();
		Bundle extras = i.getExtras();
		if(extras != null)
		{
			current_const_FROM_FIC = extras.getInt(String_FROM_FIC);
		}
		// Any nonzero value under the key counts as a caller app, and the caller's URI is kept so
		// saving can write back to it.
		if( current_const_FROM_FIC != const_FROM_FIC)
		{
			FROM_OTHER_APP = true;
			origImageUriFromOtherApp = imageUri;
		}
		
		try {
			if(mBitmap != null)
			{
				mBitmap.recycle();
				mBitmap = null;
			}
			
			// The static bitmap is shared by every instance, so the previous one is recycled and
			// cleared before the full image is read from the URI.
			mBitmap = BitmapParamHelper.getBitmap(this, imageUri);
			BitmapParamHelper.loadScaledBitmap(this,imageUri,(int)(MemoryHelper.getDisplayWidth(this)*PRESCALE_BITMAP_CONSTANT)
					,(int)(MemoryHelper.getDisplayHeight(this)*PRESCALE_BITMAP_CONSTANT),true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		// finish only schedules the close and does not return, so the rest of this method still
		// runs with the bitmap missing.
		if(mBitmap == null)//if bitmap is empty - close this activity
		{
			finish();
		}

		imageView = findViewById(R.id.finalImageView);
		if(imageView.getDrawingCache() != null){
			imageView.getDrawingCache().recycle();
		}
		
		imageView.setImageBitmap(mBitmap);
		imageView.setMinimumHeight(MemoryHelper.getDisplayHeight(this));
		imageView.setMinimumWidth(MemoryHelper.getDisplayWidth(this));
		initSaveButton();

		/*ads*/
		
		if(!isProVersion)
		{
			RelativeLayout adsLayout = findViewById(R.id.linearLayout);
			InMobiAdsHelper.showAds(this, adsLayout);
		}
		startAnimation();
		// Stores the scale that fits the loaded bitmap into the display size read by
		// getDisplayMetric, for later screens to read through the same preferences helper.
		TrialPreferencesHelper.setCurrentScale(this,BitmapParamHelper.calculateScale(mBitmap, sizeXofDisplay,sizeYofDisplay));
		
		// Copies the launch intent so the crash handler below can reopen this screen with the same
		// data and extras.
		final PendingIntent intent = PendingIntent.getActivity(getBaseContext(), 0, new Intent(getIntent()), 0);

		// on a crash, schedule a restart of this activity and exit
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		// On any uncaught exception, an RTC alarm is set for the current time to fire the pending
		// intent, so the screen is relaunched right after the process exits.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
		    public void uncaughtException(Thread thread, Throwable ex) {
		        AlarmManager mgr = (AlarmManager)FinalActivity.this.getSystemService(Context.ALARM_SERVICE);
		        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), intent);
				if(ex != null)
		        {
                    Log.e(TAG, "error:" + ex.getMessage());
					FinalActivity.this.finish();
		        }
		        // Ends the process unconditionally, so the previous handler is never called from
		        // here.
		        System.exit(1);
		    }
		});
		// A launch from the game caller goes straight into the object editor, with the paint brush
		// id passed as its scroll value.
		if(FROM_OTHER_APP&&
				(current_const_FROM_FIC == SendImageToIMagicHelper.getGameConst()))
		{
			addObject(null,MENU_PAINT_BRUSH);
		}
		
	}
	public void startAnimation() {
		AnimationHelper.setLayoutAnim_slideDownFromTop(topPanel,this);
		AnimationHelper.setLayoutAnim_slideDownFromBotton(gallery,this);
	}
	
	/**
	 * Puts back the handler saved in onCreate, then recycles the shared bitmap and the views'
	 * drawing caches.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		if(mBitmap != null)
		{
			mBitmap.recycle();
		}
		destroyViewCache();
	}

	public void sendWithChooser(View v)
	{
        ImageSendHelper.sendWithChooser(this, save());
	}

    /**
     * Writes the current bitmap to a fixed name under the package's folder on external storage and
     * returns its URI. Every share, attach, open or email action calls this, so each one
     * overwrites the same file.
     */
    public Uri save()
    {
        File mSdDir = Environment.getExternalStorageDirectory();
        String tmpFileName = "/android/data/" + getPackageName();
        BitmapParamHelper.createDirIfNotExists(tmpFileName);
        File tmpFile = new File(mSdDir, tmpFileName + getFinalImageNameSaved());

        // A sign is stamped only when this is not the pro version and the addSignToResultImage
        // resource is true; in every other case the plain bitmap is saved.
        boolean addSign = getResources().getBoolean(R.integer.addSignToResultImage);
        if (isProVersion || !addSign) {
            return BitmapParamHelper.saveBitmapToSdCard(this, mBitmap, tmpFile);
        }else
        {
            return BitmapParamHelper.saveBitmapWithSign(this, mBitmap, tmpFile,DEFAULT_SIGN_SCALE,DEFAULT_SIGN_SOURCE);
        }
    }

	public void viewFaceBookAlbum(View v)
	{
		showPopUpDialogToGoTOFB();
	}
	public void attachWithChooser(View v)
	{
		ImageSendHelper.attachWithChooser(this, save());
	}
	public void launchImageApplication(View v)
	{
        RunImageApplicationHelper.showDialog(this, mBitmap, imageUri, SendImageToIMagicHelper.getMagicConst(),1,1,1,1);
	}
	public void launchIGallery(View v)
	{
		SendToSgalleryHelper.runOrDownloadsgallery(this, save(), SendToSgalleryHelper.getKEY_IMAGIC());
	}
	/**
	 * A caller-app launch writes back to the caller's file and closes. Otherwise a new file is
	 * created under getFinalDir on external storage, with the same sign rule as save.
	 */
	public void saveToSdCard(View v) 
	{
		if(FROM_OTHER_APP)
		{
			saveToFileWithUri();
		}else
		{
			Toast.makeText(this, "Saving...", Toast.LENGTH_SHORT).show();
			File mSdDir = Environment.getExternalStorageDirectory();
			String tmpFileName = getFinalDir();
			BitmapParamHelper.createDirIfNotExists(tmpFileName);
			Date date = new Date();
			// The name is the current time in milliseconds, so each save makes a new file instead
			// of overwriting the last one.
			File tmpFile = new File(mSdDir,tmpFileName+"/"+date.getTime()+".jpg");

			boolean addSign = getResources().getBoolean(R.integer.addSignToResultImage);
			Uri uri;
			if(isProVersion||!addSign){
                uri = BitmapParamHelper.saveBitmapToSdCard(this, mBitmap, tmpFile);
            }else
			{
                uri = BitmapParamHelper.saveBitmapWithSign(this, mBitmap, tmpFile,DEFAULT_SIGN_SCALE,DEFAULT_SIGN_SOURCE);
            }
            // Asks the media scanner to index the new file so that gallery apps can list it.
            new SingleMediaScanner(this, tmpFile);
			Toast.makeText(this, FILE_IS_SAVED+uri.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Frees the drawing caches of the image view, top panel and gallery. All three fields must
	 * already be set, which onCreate does through initButtons and findViewById.
	 */
	protected void destroyViewCache() {
		if(imageView.getDrawingCache() != null)
		{
			imageView.getDrawingCache().recycle();
		}
		if(topPanel.getDrawingCache() != null)
		{
			topPanel.getDrawingCache().recycle();
		}
		if(gallery.getDrawingCache() != null)
		{
			gallery.getDrawingCache().recycle();
		}
	}

	private String finalImageNameSaved = "/iMagic.jpg";
	protected String fileMainDir = "/iMagic";
	
	protected String getFinalImageNameSaved() {
		return finalImageNameSaved;
	}
	protected String getFinalDir() {
		return fileMainDir;
	}
	
	/**
	 * Overwrites the caller's original file with the edited bitmap, sets RESULT_CLOSE and
	 * finishes. When the target cannot be used, it only logs the problem and the activity stays
	 * open.
	 */
	public void saveToFileWithUri()
	{
		Toast.makeText(this, "Saving........", Toast.LENGTH_SHORT).show();
		File tmpFile = null;
		try {
			// java.io.File(URI) accepts only absolute, hierarchical file-scheme URIs and throws
			// IllegalArgumentException otherwise. A content URI therefore leaves tmpFile null and
			// the save is refused.
			tmpFile = new File(new URI(origImageUriFromOtherApp.toString())); 
		} catch (URISyntaxException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Refuses to write anywhere under this app's private data directory.
		if(tmpFile == null || isInsideAppDataDir(tmpFile))
		{
			Log.e(TAG, "cannot save to " + origImageUriFromOtherApp);
			return;
		}
		BitmapParamHelper.saveBitmap(this, mBitmap, tmpFile);
        new SingleMediaScanner(this, tmpFile);
		Intent returnIntent = new Intent();
		// RESULT_CLOSE is returned with an empty intent; the saved path is not included, because
		// the caller already knows its own URI.
		setResult(RESULT_CLOSE,returnIntent);        
		finish();
	}
	
	/**
	 * Both paths are made canonical so that ".." parts and symlinks cannot get past the prefix
	 * test. A failure to resolve them counts as inside, which blocks the write.
	 */
	private boolean isInsideAppDataDir(File file)
	{
		try {
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String path = file.getCanonicalPath();
			// The separator is appended so that a sibling directory is not matched. For example,
			// if dataDir is /data/data/app, the path /data/data/app2/x does not match, while
			// /data/data/app/x does.
			return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}
	
	public void participateInCompetition(View v)
	{
		showPopUpDialogToParticipateInCompetition();	
	}
/*photo compettiom*/	
    private void showPopUpDialogToParticipateInCompetition() 
    {
		// The Yes button sends the saved image by email only in the pro version and then shows the
		// confirmation dialog. In the free version it shows the pro-only dialog instead.
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
		helpBuilder.setTitle(R.string.participateInCompetitionDialogTitle);
		helpBuilder.setMessage(R.string.participateInCompetitionDialogMessage);
		helpBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(isProVersion){
                    ImageSendHelper.emailWithSingleAttachment(
							FinalActivity.this, "entries@contest.example","competition", save()
					);
					showPopUpDialogAboutParticipationInCompetition() ;
				}else
				{
					availableInProVersionOnlyDialog();
				}
			}
		});

		helpBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Remember, create doesn't show the dialog
		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.show();		
		
	}
    private void showPopUpDialogAboutParticipationInCompetition()
    {
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
		helpBuilder.setTitle(R.string.participationInCompetitionDialogTitle);
		helpBuilder.setMessage(R.string.participationInCompetitionDialogMessage);
		helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}});

		// Remember, create doesn't show the dialog
		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.show();		
	}
    
    private void showPopUpDialogToGoTOFB()
    {
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);

		// Set Dialog Title
		helpBuilder.setTitle(R.string.goToFBDialogTitle);

		// Set Dialog Message
		helpBuilder.setMessage(R.string.goToFBDialogMessage);

		// Set Positive Button
		helpBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Opens the page through the share helper; the dialog only asks the user to
				// confirm first.
				ImageSendHelper.openPageInFaceBook(FinalActivity.this);
			}
		});
		// Set Negative Button
		helpBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Remember, create doesn't show the dialog
		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.show();		
	}

	public void photoEffects(View v)
	{
		Intent newIntent = new Intent(this, PostFilterActivity.class);
		newIntent.setData(imageUri);
		startActivityForResult(newIntent,0);
	}

	public void visualEffects(View v)
	{
		Intent newIntent = new Intent(this, AddCanvasMaskActivity.class);
		newIntent.setData(imageUri);
		startActivityForResult(newIntent,0);
	}
	
	public void addFrame(View v)
	{
		Intent newIntent = new Intent(this, AddCanvasFrameActivity.class);
		newIntent.setData(imageUri);
		startActivityForResult(newIntent,0);
	}

	/**
	 * Besides the working image, this passes a file URI for the old bitmap, built from a path
	 * under external storage, so the brush can paint the earlier pixels back.
	 */
	public void historicalBrush(View v)
	{
		Intent newIntent = new Intent(this, HistoricalBrushActivity.class);
		Bundle extras = new Bundle();
		extras.putString("origBitmapUri",Uri.fromFile(new File(Environment.getExternalStorageDirectory(),BitmapParamHelper.ConstructUriForOldBitmap(this))).toString());
		newIntent.putExtras(extras);

		newIntent.setData(imageUri);
		startActivityForResult(newIntent,0);
	}

    /**
     * Started without a result, so a return from this editor does not call onActivityResult. The
     * image is refreshed only by onResume.
     */
    public void addObject(View v)
    {
        Intent newIntent = new Intent(this, AddCanvasWithMovementObjectActivity.class);
        newIntent.setData(imageUri);
        Bundle bundle = new Bundle();
        bundle.putBoolean(openUserObject,false);
        newIntent.putExtras(bundle);
        startActivity(newIntent);
    }
    /**
     * Same as addObject, plus an int scroll extra. onCreate uses it to open the editor on the
     * paint brush entry.
     */
    public void addObject(View v, int scroll)
    {
        Intent newIntent = new Intent(this, AddCanvasWithMovementObjectActivity.class);
        newIntent.setData(imageUri);
        Bundle bundle = new Bundle();
        bundle.putBoolean(openUserObject,false);
        bundle.putInt("scroll",scroll);
        newIntent.putExtras(bundle);
        startActivity(newIntent);
    }
    private String openUserArtBrush = "openUserArtBrush";
    public void artBrush(View v)
    {
       startArtBrush(false);
    }

    /**
     * The boolean decides whether the art brush screen opens on the user's custom brush. The menu
     * always passes false.
     */
    private void startArtBrush(boolean showCustomBrushOnStartup) {
        Intent newIntent = new Intent(this, AddCanvasArtBrushActivity.class);
        newIntent.setData(imageUri);
        Bundle bundle = new Bundle();
        bundle.putBoolean(openUserArtBrush, showCustomBrushOnStartup);
        newIntent.putExtras(bundle);
        startActivity(newIntent);
    }

    public void artBrushConstructor(View v)
	{
		Intent newIntent = new Intent(this, AddCanvasArtBrushConstructorActivity.class);
		newIntent.setData(imageUri);
		startActivity(newIntent);
	}

	public void paintBrush(View v)
	{
		Intent newIntent = new Intent(this, PaintBrushActivity.class);
		newIntent.setData(imageUri);
		startActivityForResult(newIntent,0);
	}

	public void textureBrush(View v)
	{
		Intent newIntent = new Intent(this, TextureBrushActivity.class);
		newIntent.setData(imageUri);
		startActivityForResult(newIntent,0);
	}

	public void addSign(View v)
	{
		Intent newIntent = new Intent(this, AddTextActivity.class);
		newIntent.setData(imageUri);
		Bundle bundle = new Bundle();
		bundle.putBoolean(openUserObject, false);
		newIntent.setData(imageUri);
		startActivityForResult(newIntent,0);
	}

    private String fromFinalActivity = "fromFinalActivity";
	public void addArtObject(View v)
	{
		Intent newIntent = new Intent(this, AddArtObjectActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean(fromFinalActivity, true);
		newIntent.putExtras(bundle);
		newIntent.setData(imageUri);
		startActivity(newIntent);
	}
	
	/**
	 * The argument is ignored; the parameter type is Object only so the menu can pass null.
	 */
	public void blurBrush(Object item)
	{
		Intent newIntent = new Intent(this, BlurBrushActivity.class);
		newIntent.setData(imageUri);
		startActivityForResult(newIntent,0);
	}
	
	/**
	 * Hands the in-memory bitmap and its URI to the cut screen through BitmapParamHelper, and
	 * marks the intent as coming from this screen.
	 */
	public void addUserObject(Object item)
	{
		Intent newIntent = new Intent(this,CreateObjectFirstStepCutActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean(fromFinalActivity, true);
		newIntent.putExtras(bundle);
		
		BitmapParamHelper.putBitmap(this,newIntent,mBitmap,imageUri);
		
		startActivity(newIntent);
	}
	/*here we need to add kind of brush*/
	public void addClassicBrush(View v)
	{

	}
	
	public void hideControl(View v)
	{
	}

	public void showControl(View v)
	{

	}	
	
	
	/**
	 * Binds the top panel and gallery fields that later code uses, and fills the gallery with one
	 * item per menu id. The order of the array is the order shown on screen.
	 */
	public void initButtons()
	{
		topPanel = findViewById(R.id.top_panel);
		
		gallery = findViewById(R.id.gallery);
		
		GalleryItem [] galleryItems =  {
										new GalleryItem(MENU_PHOTO_EFFECTS,R.drawable.m_foto
										),
										new GalleryItem(MENU_VISUAL_EFFECTS,R.drawable.m_visual
										),
										new GalleryItem(MENU_OBJECTS,R.drawable.m_objects),
										new GalleryItem(MENU_ART_OBJECTS,R.drawable.m_cards_object
										),
										new GalleryItem(MENU_CAPTIONS,R.drawable.m_text
										),
										new GalleryItem(MENU_FRAMES,R.drawable.m_frames
										),
										new GalleryItem(MENU_HISTORICAL_BRUSH,R.drawable.m_historybrush
										),
										new GalleryItem(MENU_ART_BRUSH,R.drawable.m_art_brush
										),
										new GalleryItem(MENU_PAINT_BRUSH,R.drawable.m_paint
										),
										new GalleryItem(MENU_TEXTURE_BRUSH,R.drawable.m_texture
										),
										new GalleryItem(MENU_ART_BRUSH_BRUSH_CONSTRUCTOR,R.drawable.m_designerbrush
										),
										new GalleryItem(MENU_USER_OBJECT_CONSTRUCTOR,R.drawable.m_custom_object
										),
										new GalleryItem(MENU_BLUR_BRUSH,R.drawable.fp_blur_brush
										),
		};
		// When the gallery is filled again, its old drawing cache is dropped before the new
		// adapter is set.
		if(gallery.getAdapter() != null)
		{
			gallery.destroyDrawingCache();
		}
		gallery.setAdapter(new GalleryAdapter(this,galleryItems));
		gallery.setOnItemClickListener(new  AdapterView.OnItemClickListener()
		{
		//	and open the menu here
				public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				// Dispatches on the item id rather than the position, so reordering the array does
				// not change which editor opens. An id without a case does nothing.
				switch((int)id)
				{
				case MENU_PHOTO_EFFECTS:
					photoEffects(null);
					break;
				case MENU_VISUAL_EFFECTS:
					visualEffects(null);
					break;
				case MENU_CAPTIONS:
					addSign(null);
					break;
		
				case MENU_OBJECTS:
					addObject(null);
		
					break;
				case MENU_FRAMES:
					addFrame(null);
					break;
				case MENU_HISTORICAL_BRUSH:
					historicalBrush(null);
					break;
					
				case MENU_ART_BRUSH:
					artBrush(null);
					break;
				case MENU_PAINT_BRUSH:
					paintBrush(null);
					break;
				case MENU_TEXTURE_BRUSH:
					textureBrush(null);
					break;
				case  MENU_ART_BRUSH_BRUSH_CONSTRUCTOR:
					artBrushConstructor(null);
					break;
				case  MENU_ART_OBJECTS:
					addArtObject(null);
					break;
				case MENU_USER_OBJECT_CONSTRUCTOR:
					addUserObject(null);
					break;
				case MENU_BLUR_BRUSH:
					blurBrush(null);
					break;
				default:
					break;
				}
				
			}
		});
	}

	
	/**
	 * Stores the screen size in pixels, which findBitmapPreScale and the scale stored in onCreate
	 * both use.
	 */
	public void getDisplayMetric()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		sizeXofDisplay = displaymetrics.widthPixels;
		sizeYofDisplay = displaymetrics.heightPixels;
	}

	/**
	 * Returns the largest uniform scale that fits the bitmap inside the display. The bitmap must
	 * have a nonzero width and height.
	 */
	public float findBitmapPreScale(Bitmap bitmap) {
		/**
		 * scale that fits the bitmap into the display
		 */
		float sizeXofbitmap = bitmap.getWidth();
		float sizeYofbitmap = bitmap.getHeight();

		// The smaller of the two axis ratios wins. For example, with a 1080x1920 display and a
		// 2160x1920 bitmap, the width ratio is 0.5 and the height ratio is 1, so the result is
		// 0.5.
		if (sizeXofDisplay / sizeXofbitmap < sizeYofDisplay / sizeYofbitmap) {

			return sizeXofDisplay / sizeXofbitmap;

		}
		return sizeYofDisplay / sizeYofbitmap;
	}


    public void back(View v)
	{
		showPopUpDialogToAbandonAllChanges();
	}

	/**
	 * Only for caller-app launches, the save button icon is set to match the calling app. An
	 * unknown constant keeps the icon from the layout.
	 */
	protected void initSaveButton() {
		if(FROM_OTHER_APP)
		{
			ImageView saveButton = findViewById(R.id.save);
			if( current_const_FROM_FIC == SendImageToIMagicHelper.getFaceConst())
			{
				saveButton.setImageResource(R.drawable.app_icon_faceincard);
			}else
			if( current_const_FROM_FIC == SendImageToIMagicHelper.getPetsConst())
			{
				saveButton.setImageResource(R.drawable.app_icon_pets);
			}else if( current_const_FROM_FIC == SendImageToIMagicHelper.getMontageConst())
			{
				saveButton.setImageResource(R.drawable.app_icon_imontage);
			}else if( current_const_FROM_FIC == SendImageToIMagicHelper.getICollageConst())
			{
				saveButton.setImageResource(R.drawable.app_icon_icollage);
			}else if( current_const_FROM_FIC == SendImageToIMagicHelper.getIGalleryConst())
			{
				saveButton.setImageResource(R.drawable.app_icon_igallery);
			}else if( current_const_FROM_FIC == SendImageToIMagicHelper.getGameConst())
			{
				saveButton.setImageResource(R.drawable.app_icon_mobiandsters);
			}
		}
		
	}	
	
	/**
	 * Yes finishes without saving; No just closes the dialog.
	 */
	protected void showPopUpDialogToAbandonAllChanges()
	{
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);

		// Set Dialog Title
		helpBuilder.setTitle(R.string.discradDialogTitle);

		// Set Dialog Message
		helpBuilder.setMessage(R.string.discradDialogMessage);

		// Set Positive Button
		helpBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		// Set Negative Button
		helpBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Remember, create doesn't show the dialog
		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.show();		
	}

	/**
	 * The back key is consumed and routed to the discard prompt, so back never closes this screen
	 * without confirmation.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			back(null);
			return true;
		}else
		{
			return super.onKeyDown(keyCode, msg);
		}
	}

	/**
	 * Loads the stored prescale before the activity becomes visible, so it applies to loads after
	 * this point but not to the one already done in onCreate.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		PRESCALE_BITMAP_CONSTANT = TrialPreferencesHelper.getScale(this);
		FlurryHelper.onStartActivity(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryHelper.onStopActivity(this);
	}

}
