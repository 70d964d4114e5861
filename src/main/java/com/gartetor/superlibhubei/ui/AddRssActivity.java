package com.gartetor.superlibhubei.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.DefaultActivity;
import com.gartetor.logic.RssCloudService;
import com.gartetor.superlibhubei.R;
import com.gartetor.util.TextUtils;

/** Adds an RSS feed, by its address, to the catalog "cataId" of the user's subscriptions. */
public class AddRssActivity extends DefaultActivity implements View.OnClickListener, ServiceConnection {
	private EditText etUrl;
	private RssCloudService.RssCloudBinder rssCloudBinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_rss);
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.add_rss);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnAdd).setOnClickListener(this);
		etUrl = (EditText) findViewById(R.id.etUrl);
		bindService(new Intent(this, RssCloudService.class), this, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnAdd) {
			String url = etUrl.getText().toString().trim();
			if (TextUtils.isBlank(url) || rssCloudBinder == null) {
				return;
			}
			rssCloudBinder.addSubscription(getIntent().getStringExtra("cataId"), url, url, 17);
		}
		finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(this);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		rssCloudBinder = (RssCloudService.RssCloudBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
