/*
 * Shows only a progress bar while AsynPathRequestHelper fetches the path off the main thread. Its
 * overrides replace the helper's failure handling: handleMessage hands the failure code to the
 * caller and closes without a toast, and a path answer builds the reader intent from the incoming
 * extras.
 */
package com.elnoren.pathserver;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.ProgressBar;

/**
 * Asks the path server for the book of "bookProtocal", opens it with "readerAction" at "page_type"
 * and "page_no", and returns RESULT_OK; otherwise it returns AsynPathRequestHelper's code.
 */
public class PathRequestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(this));
		final Intent intent = getIntent();
		new AsynPathRequestHelper() {
			@Override
			protected void proccesPathResponse(String bookProtocol, PathResponse response) {
				Intent reader = new Intent(intent.getStringExtra("readerAction"), Uri.parse(response.path));
				reader.putExtra("ssid", response.ssid);
				// Absent page extras default to 0.
				reader.putExtra("page_type", intent.getIntExtra("page_type", 0));
				reader.putExtra("page_no", intent.getIntExtra("page_no", 0));
				try {
					startActivity(reader);
					setResult(RESULT_OK);
				} catch (ActivityNotFoundException e) {
					// No activity handles the action, so the caller gets NO_READER, the same code
					// the helper uses.
					setResult(NO_READER);
				}
				finish();
			}

			@Override
			public void handleMessage(Message msg) {
				setResult(msg.what);
				finish();
			}
		}.setContext(this).request(intent.getStringExtra("bookProtocal"), intent.getStringExtra("uniqueId"));
	}
}
