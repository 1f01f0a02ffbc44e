/*
 * Gives the shared what's-new screen its two HTML text resources and names StartActivity as the
 * screen to open next.
 */
package ellalor.lanleria;

import android.app.Activity;

import com.lanleria.android.common.ui.AbstractWhatsNewActivity;

public class WhatsNewActivity extends AbstractWhatsNewActivity {

	@Override
	protected int getHTMLText() {
		return R.string.whatsNewText;
	}

	@Override
	protected Class<? extends Activity> getMainClass() {
		return StartActivity.class;
	}

	@Override
	protected int getApplicationWelcomeScreenHTMLText() {
		return R.string.welcomeHtml;
	}
}
