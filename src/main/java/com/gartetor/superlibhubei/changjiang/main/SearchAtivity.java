package com.gartetor.superlibhubei.changjiang.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.base.YangtzeActivity;
import com.gartetor.superlibhubei.changjiang.frg.LoadFrgment;

/**
 * The videos that match a keyword.
 */
public class SearchAtivity extends YangtzeActivity {

	public static Intent IntentBuilder(Context context) {
		return new Intent(context, SearchAtivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = ((EditText) findViewById(R.id.keyword)).getText().toString().trim();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content, LoadFrgment.newInstance("Search?keyword=" + Uri.encode(keyword), false)).commit();
			}
		});
	}
}
