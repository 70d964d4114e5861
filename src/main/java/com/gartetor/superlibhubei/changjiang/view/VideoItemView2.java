/*
 * Shows a row for a video that was partly watched: its title, author, thumbnail, and a line with
 * the saved position and the total length. Create the row with build so the subclass binds the
 * views. update then fills them and formats both times through getTime and getStringNum. getView
 * makes a label link that opens LableVideoListActivity.
 */
package com.gartetor.superlibhubei.changjiang.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.app.MyVolley;
import com.gartetor.superlibhubei.changjiang.bean.Lable;
import com.gartetor.superlibhubei.changjiang.bean.Video;
import com.gartetor.superlibhubei.changjiang.main.LableVideoListActivity;
import com.gartetor.superlibhubei.changjiang.util.DimenTool;
import com.android.volley.toolbox.NetworkImageView;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_video2)
public class VideoItemView2 extends LinearLayout {
	@ViewById
	TextView name;
	@ViewById(R.id.man)
	TextView manTextView;
	@ViewById(R.id.lables)
	TextView lablesView;

	@ViewById(R.id.img)
	NetworkImageView imageView;

	public VideoItemView2(Context context) {
		super(context);
	}

	public void update(final Video video) {

		name.setText(video.title);
		manTextView.setText(video.author);
		try {
			if (video.imgurl != null) {
				imageView.setImageUrl(video.getImgurl(),
						MyVolley.getImageLoader(getContext()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// video.now and video.total are passed to getTime, which treats them as milliseconds.
		lablesView.setText("上次观看到" + getTime(video.now) + "，总时长"
				+ getTime(video.total));

	}

	public TextView getView(final Lable lable) {
		TextView view = new TextView(getContext());
		view.setText(lable.name);
		view.setTextColor(0xff2222ff);
		view.setPadding(DimenTool.dip2px(getContext(), 0),
				DimenTool.dip2px(getContext(), 2),
				DimenTool.dip2px(getContext(), 5),
				DimenTool.dip2px(getContext(), 5));
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = LableVideoListActivity
						.IntentBuilder(getContext());
				intent.putExtra("lable", lable);
				getContext().startActivity(intent);

			}
		});

		return view;
	}

	/**
	 * Converts milliseconds to whole seconds, dropping any remainder. Under a minute it prints
	 * "00:SS", so 45000 gives "00:45". Under an hour it prints "MM:SS", so 125000 gives "02:05".
	 * Otherwise it prints "HH:MM:SS", so 3725000 gives "01:02:05".
	 */
	public String getTime(long n) {
		int i = (int) (n / 1000);
		int hour = 0;
		int min = 0;
		int sec = 0;

		String str;
		if (i < 60) {
			sec = i;
			str = getStringNum(hour) + ":" + getStringNum(sec);
		} else if (i < 3600) {
			min = i / 60;
			sec = i % 60;
			str = getStringNum(min) + ":" + getStringNum(sec);
		} else {
			hour = i / 3600;
			min = i % 3600 / 60;
			sec = i % 60;
			str = getStringNum(hour) + ":" + getStringNum(min) + ":"
					+ getStringNum(sec);
		}
		return str;
	}

	/**
	 * Adds a leading zero to values below 10, so 5 becomes "05" while 12 stays "12".
	 */
	public String getStringNum(int num) {
		if (num < 10) {
			return "0" + num;
		}
		return num + "";
	}

	public static VideoItemView2 build(Context context) {
		return VideoItemView2_.build(context);
	}

}
