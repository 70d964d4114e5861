/*
 * Supplies the view for NewVideoListFrgment. When the parent's onCreateView returns null, it
 * inflates frg_lable_video_list and keeps the result. After onViewCreated, it binds lableTextView
 * and then calls afterView. findViewById searches only the kept view and returns null before
 * onCreateView has run.
 */
package com.gartetor.superlibhubei.changjiang.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartetor.superlibhubei.R;

/**
 * Inflates frg_lable_video_list and binds the label text once the view exists.
 */
public final class NewVideoListFrgment_ extends NewVideoListFrgment {
	private View contentView_;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.frg_lable_video_list, container, false);
		}
		return contentView_;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		afterSetContentView_();
	}

	public View findViewById(int id) {
		if (contentView_ == null) {
			return null;
		}
		return contentView_.findViewById(id);
	}

	/**
	 * afterView runs only after the field is bound, so it can use lableTextView.
	 */
	private void afterSetContentView_() {
		this.lableTextView = ((TextView) findViewById(R.id.lable));
		afterView();
	}
}
