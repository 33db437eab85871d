/*
 * Shows the about screen and makes its more-apps text start a store search for a fixed query. If
 * that fails, it opens a web search page in a browser, and a toast shows when neither can be
 * opened.
 */
package com.jt.powerlauncher.pro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class aboutactivity extends Activity {
	TextView	m_uiMoreApps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		m_uiMoreApps = (TextView) findViewById(R.id.txtmoreapps);

		m_uiMoreApps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// startActivity throws when no activity handles the intent, so each catch tries
				// the next option.
				try {
					Intent searchIntent = new Intent(Intent.ACTION_SEARCH);
					searchIntent.setPackage("com.android.vending");
					searchIntent.putExtra("query", "SampleStudio");
					searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(searchIntent);
				} catch (Exception e) {
					try {
						Uri uriUrl = Uri
								.parse("https://market.android.com/search?q=SampleStudio&c=apps");
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
						startActivity(launchBrowser);
					} catch (Exception e1) {

						Toast.makeText(aboutactivity.this, "No Application Found to open link",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
}
