package ellalor.lanleria;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.lanleria.android.imagecommon.operations.bitmap.ImageSendHelper;

/**
 * @brief Represents SplashActivity.
 *
 * This class is derived from {@link com.lanleria.android.common.ui.SplashActivity}<br>
 * The welcome screen is {@link WhatsNewActivity}, the main screen is {@link StartActivity}.
 */
public class SplashActivity extends com.lanleria.android.common.ui.SplashActivity {

    /**
     * Return class of WelcomeActivity
     */
    @Override
    public Class<? extends Activity> getWelcomeScreenActivityClass() {
        // The welcome screen shown before the main screen is this package's WhatsNewActivity.
        return WhatsNewActivity.class;
    }

    /**
     * @brief Return class of StartActivity.
     */
    @Override
    public Class<? extends Activity> getMainActivityClass() {
        return StartActivity.class;
    }

	/**
	 * Image URI passed in with the launching intent, or null if there is none.
	 */
	@Override
	protected Uri getExtraUri() {
		Uri uri = null;
		try {
			// Any exception here, including a missing or unreadable intent extra, is logged and
			// ignored.
			uri = ImageSendHelper.getFinalUriFromIntent(/*context*/this,/*Intent*/getIntent());
		} catch(Exception e) {
			Log.v("!!!", "" + e);
		}
		// The result is null when there is no image or the lookup fails.
		return uri;
	}
}
