/*
 * Inflates test_list_item into TestItemView once, on the first onFinishInflate, and then binds url
 * and name by id. build creates the instance and makes that call itself, so a view created in code
 * has its fields bound when build returns.
 */
package com.gartetor.superlibhubei.changjiang.view;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.gartetor.superlibhubei.R;

public final class TestItemView_ extends TestItemView {
	private Context context_;
	/**
	 * This flag makes any repeat onFinishInflate call skip inflating and binding.
	 */
	private boolean mAlreadyInflated_ = false;

	public TestItemView_(Context context) {
		super(context);
		init_();
	}

	private void init_() {
		context_ = getContext();
		if (context_ instanceof Activity) {
			Activity activity = (Activity) context_;
		}
	}

	@Override
	public void onFinishInflate() {
		if (!mAlreadyInflated_) {
			mAlreadyInflated_ = true;
			inflate(getContext(), R.layout.test_list_item, this);
			afterSetContentView_();
		}
		super.onFinishInflate();
	}

	private void afterSetContentView_() {
		this.url = ((TextView) findViewById(R.id.url));
		this.name = ((TextView) findViewById(R.id.name));
	}

	public static TestItemView build(Context context) {
		TestItemView_ instance = new TestItemView_(context);
		instance.onFinishInflate();
		return instance;
	}
}
