/*
 * Inflates item_video2 into VideoItemView2 on the first onFinishInflate and binds name, man, img
 * and lables by id, with lables bound as a plain TextView. build runs the constructor and then
 * onFinishInflate, so the fields are set before the caller's first update. The flag keeps a second
 * call from inflating the layout again.
 */
package com.gartetor.superlibhubei.changjiang.view;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.gartetor.superlibhubei.R;
import com.android.volley.toolbox.NetworkImageView;

public final class VideoItemView2_ extends VideoItemView2 {
	private Context context_;
	private boolean mAlreadyInflated_ = false;

	public VideoItemView2_(Context context) {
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
			inflate(getContext(), R.layout.item_video2, this);
			afterSetContentView_();
		}
		// The super call runs every time, whether or not this pass inflated the layout.
		super.onFinishInflate();
	}

	private void afterSetContentView_() {
		this.manTextView = ((TextView) findViewById(R.id.man));
		this.name = ((TextView) findViewById(R.id.name));
		this.imageView = ((NetworkImageView) findViewById(R.id.img));
		this.lablesView = ((TextView) findViewById(R.id.lables));
	}

	public static VideoItemView2 build(Context context) {
		VideoItemView2_ instance = new VideoItemView2_(context);
		instance.onFinishInflate();
		return instance;
	}
}
