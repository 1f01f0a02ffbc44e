/*
 * Picks one of two HTML string resources by whether SplashActivity has ever recorded a seen
 * version, shows it, then records the current version so that neither text returns until the
 * version changes. The OK button passes the incoming data Uri on to the main screen.
 */
package com.lanleria.android.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import ellalor.lanleria.R;

/**
 * The welcome text on the first launch, the what's-new text after an update; its button opens the
 * main screen with the data that this screen was given.
 */
public abstract class AbstractWhatsNewActivity extends Activity {

	protected abstract int getHTMLText();

	protected abstract Class<? extends Activity> getMainClass();

	protected abstract int getApplicationWelcomeScreenHTMLText();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whats_new);
		// Read before setSeenVersion below; swapping the two lines would always show the
		// what's-new text.
		boolean firstLaunch = SplashActivity.getSeenVersion(this) < 0;
		String html = getString(firstLaunch ? getApplicationWelcomeScreenHTMLText() : getHTMLText());
		((TextView) findViewById(R.id.text)).setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
		SplashActivity.setSeenVersion(this);
		findViewById(R.id.ok).setOnClickListener(v -> {
			startActivity(new Intent(this, getMainClass()).setData(getIntent().getData()));
			finish();
		});
	}
}
