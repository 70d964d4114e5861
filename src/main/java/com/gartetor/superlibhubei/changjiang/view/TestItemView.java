/*
 * A simple list row that shows a PlayItem's name and URL. Create it with build so its two text
 * views are bound before update is called.
 */
package com.gartetor.superlibhubei.changjiang.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.bean.PlayItem;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.test_list_item)
public class TestItemView extends LinearLayout {
	@ViewById
	TextView url;
	@ViewById
	TextView name;

	public TestItemView(Context context) {
		super(context);
	}

	/**
	 * Assumes build has already bound both fields, then copies the item's name and url as plain
	 * text.
	 */
	public void update(PlayItem item) {
		name.setText(item.name);
		url.setText(item.url);
		
	}
	
	public static TestItemView build(Context context) {
		return TestItemView_.build(context);
	}

}
