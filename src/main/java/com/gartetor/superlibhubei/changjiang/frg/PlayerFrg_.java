/*
 * Supplies PlayerFrg's view and wiring. onCreateView inflates frg_player when the parent returns
 * no view. onViewCreated then binds the surface, progress bar, controls, seek bar and time text
 * before calling afterView. updateSeekBar is overridden to post the parent's update through a
 * Handler, so calls made from any thread run in order on that Handler's thread.
 */
package com.gartetor.superlibhubei.changjiang.frg;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gartetor.superlibhubei.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * Inflates frg_player, binds the fields once the view exists and runs updateSeekBar on the main
 * thread, since the seek bar timer calls it from its own thread.
 */
public final class PlayerFrg_ extends PlayerFrg {
	private View contentView_;
	/**
	 * A Handler built with no arguments is tied to the looper of the thread constructing this
	 * fragment, and every posted update runs on that thread.
	 */
	private Handler handler_ = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.frg_player, container, false);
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
	 * Every field is set before afterView, which may use any of them.
	 */
	private void afterSetContentView_() {
		this.surfaceView = ((SurfaceView) findViewById(R.id.surfaceView));
		this.progressbar = ((SmoothProgressBar) findViewById(R.id.progressbar));
		this.control = findViewById(R.id.control);
		this.playButton = findViewById(R.id.playButton);
		this.seekar = ((SeekBar) findViewById(R.id.seekar));
		this.timeTextView = ((TextView) findViewById(R.id.time));
		afterView();
	}

	@Override
	public void updateSeekBar() {
		// The update runs later on the Handler's thread, not during this call. A RuntimeException
		// it throws is logged and not rethrown, so it does not end that thread's looper.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					PlayerFrg_.super.updateSeekBar();
				} catch (RuntimeException e) {
					Log.e("PlayerFrg_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}
}
