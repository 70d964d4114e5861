package com.gartetor.superlibhubei.changjiang.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gartetor.superlibhubei.changjiang.base.YangtzeActivity;
import com.gartetor.superlibhubei.changjiang.frg.PlayerFrg;

/**
 * Plays the intent's "video", then the following "videos" from "index", full screen.
 */
public class PlayerActivity extends YangtzeActivity {

	public static Intent IntentBuilder(Context context) {
		return new Intent(context, PlayerActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, PlayerFrg.newInstance()).commit();
	}
}
