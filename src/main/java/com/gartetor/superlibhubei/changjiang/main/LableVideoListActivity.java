package com.gartetor.superlibhubei.changjiang.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gartetor.superlibhubei.changjiang.base.YangtzeActivity;
import com.gartetor.superlibhubei.changjiang.bean.Lable;
import com.gartetor.superlibhubei.changjiang.frg.NewVideoListFrgment;

/**
 * The videos of the intent's "lable".
 */
public class LableVideoListActivity extends YangtzeActivity {

	public static Intent IntentBuilder(Context context) {
		return new Intent(context, LableVideoListActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Lable lable = getIntent().getParcelableExtra("lable");
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, NewVideoListFrgment.newInstance(lable.name)).commit();
	}
}
