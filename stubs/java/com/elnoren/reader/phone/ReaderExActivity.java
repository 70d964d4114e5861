/*
 * Stand-in for the reader (the book renderer, not among these files), which takes the action
 * ConstantModule.ReaderExAction: see StandInActivity. It shows the book it was handed: the
 * intent's data and its ssid, page_type and page_no extras.
 */
package com.elnoren.reader.phone;

import android.content.Intent;

import com.gartetor.ui.StandInActivity;

public class ReaderExActivity extends StandInActivity {
	@Override
	protected CharSequence describe() {
		Intent intent = getIntent();
		return getTitle() + "\n" + intent.getDataString() + "\nssid: " + intent.getStringExtra("ssid")
				+ "\npage_type: " + intent.getIntExtra("page_type", 0) + "\npage_no: " + intent.getIntExtra("page_no", 0);
	}
}
