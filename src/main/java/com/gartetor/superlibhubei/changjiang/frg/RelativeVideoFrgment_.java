/*
 * Supplies RelativeVideoFrgment's view. When the parent's onCreateView returns null, frg_test_main
 * is inflated and kept. After onViewCreated, the listView field is bound and afterView is called.
 * findViewById searches only the kept view and returns null until that view exists.
 */
package com.gartetor.superlibhubei.changjiang.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gartetor.superlibhubei.R;

/**
 * Inflates frg_test_main and binds the list once the view exists.
 */
public final class RelativeVideoFrgment_ extends RelativeVideoFrgment {
	private View contentView_;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.frg_test_main, container, false);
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
	 * afterView is called only after listView is set, so it can fill the list.
	 */
	private void afterSetContentView_() {
		this.listView = ((ListView) findViewById(R.id.listView));
		afterView();
	}
}
