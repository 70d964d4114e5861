package com.gartetor.superlibhubei.changjiang.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.base.YangtzeActivity;

/**
 * A text report: the intent's "title" and "content".
 */
public class ReportActivity extends YangtzeActivity {

	public static Intent IntentBuilder(Context context) {
		return new Intent(context, ReportActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("content"));
	}
}
