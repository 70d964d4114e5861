/*
 * Gives RelativeVideoItemView its content: on the first onFinishInflate it inflates item_video
 * into itself and binds every annotated field by id. build constructs the view and calls
 * onFinishInflate directly, so the returned view is ready for update. The flag keeps a later call
 * from inflating the layout a second time.
 */
package com.gartetor.superlibhubei.changjiang.view;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.superlibhubei.R;
import com.android.volley.toolbox.NetworkImageView;

import org.apmem.tools.layouts.FlowLayout;

public final class RelativeVideoItemView_ extends RelativeVideoItemView {
	private Context context_;
	/**
	 * This flag is set to true before inflating, which stops the layout's children from being
	 * added twice.
	 */
	private boolean mAlreadyInflated_ = false;

	public RelativeVideoItemView_(Context context) {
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
		// The super call runs on every pass, including repeat ones, so the LinearLayout finish
		// logic still runs.
		super.onFinishInflate();
	}

	private void afterSetContentView_() {
		this.watchcountTextView = ((TextView) findViewById(R.id.watchcount));
		this.manTextView = ((TextView) findViewById(R.id.man));
		this.lablesView = ((FlowLayout) findViewById(R.id.lables));
		this.name = ((TextView) findViewById(R.id.name));
		this.imageView = ((NetworkImageView) findViewById(R.id.img));
		this.zanImgView = ((ImageView) findViewById(R.id.zan_img));
		this.dianTextView = ((TextView) findViewById(R.id.dian));
		this.zanTextView = ((TextView) findViewById(R.id.zan));
	}

	public static RelativeVideoItemView build(Context context) {
		RelativeVideoItemView_ instance = new RelativeVideoItemView_(context);
		instance.onFinishInflate();
		return instance;
	}
}
