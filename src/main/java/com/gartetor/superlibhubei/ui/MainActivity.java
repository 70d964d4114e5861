package com.gartetor.superlibhubei.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.elnoren.core.DefaultFragmentActivity;
import com.gartetor.logic.RssCloudService;
import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.contentcenter.ContentCenterResourceActivityDX;

/** The home: MainFragment ("home"), the subscription service running, and the content center in the menu. */
public class MainActivity extends DefaultFragmentActivity {
	static final int LOGIN_REQUEST_CODE = 992;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, MainFragment.newInstance(), "home").commit();
		}
		startService(new Intent(this, RssCloudService.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.content_center).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(this, ContentCenterResourceActivityDX.class));
		return true;
	}

	/** The login that MainFragment asked for (request 992) reports here; it goes on to the fragment. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment home = getSupportFragmentManager().findFragmentByTag("home");
		if (requestCode == LOGIN_REQUEST_CODE && home != null) {
			home.onActivityResult(requestCode, resultCode, data);
		}
	}
}
