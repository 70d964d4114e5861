/*
 * Supplies VideoItemView's content: the first onFinishInflate inflates item_video into this view
 * and looks up each of the eight annotated fields by id. build constructs the view and calls
 * onFinishInflate itself, so a view created in code is bound before update. The flag stops a later
 * call from adding the layout again.
 */
package com.gartetor.superlibhubei.changjiang.view;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.superlibhubei.R;
import com.android.volley.toolbox.NetworkImageView;

import org.apmem.tools.layouts.FlowLayout;

public final class VideoItemView_ extends VideoItemView {
	private Context context_;
	private boolean mAlreadyInflated_ = false;

	public VideoItemView_(Context context) {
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
			inflate(getContext(), R.layout.item_video, this);
			afterSetContentView_();
		}
		super.onFinishInflate();
	}

	/**
	 * These lookups run after inflation, and each id must exist in item_video or its field stays
	 * null.
	 */
	private void afterSetContentView_() {
		this.name = ((TextView) findViewById(R.id.name));
		this.zanTextView = ((TextView) findViewById(R.id.zan));
		this.watchcountTextView = ((TextView) findViewById(R.id.watchcount));
		this.manTextView = ((TextView) findViewById(R.id.man));
		this.imageView = ((NetworkImageView) findViewById(R.id.img));
		this.lablesView = ((FlowLayout) findViewById(R.id.lables));
		this.zanImgView = ((ImageView) findViewById(R.id.zan_img));
		this.dianTextView = ((TextView) findViewById(R.id.dian));
	}

	public static VideoItemView build(Context context) {
		VideoItemView_ instance = new VideoItemView_(context);
		instance.onFinishInflate();
		return instance;
	}
}
