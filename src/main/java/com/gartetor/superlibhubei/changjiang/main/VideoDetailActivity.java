package com.gartetor.superlibhubei.changjiang.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.gartetor.superlibhubei.changjiang.base.YangtzeActivity;
import com.gartetor.superlibhubei.changjiang.bean.RelativeVideo;
import com.gartetor.superlibhubei.changjiang.bean.Video;
import com.gartetor.superlibhubei.changjiang.frg.VideoDetailFrgment;

/**
 * The details of the intent's "video", a Video or a RelativeVideo. Their parcels carry no parts,
 * so the video is loaded again by its id.
 */
public class VideoDetailActivity extends YangtzeActivity {

	public static Intent IntentBuilder(Context context) {
		return new Intent(context, VideoDetailActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Parcelable video = getIntent().getParcelableExtra("video");
		String id = video instanceof Video ? String.valueOf(((Video) video).id) : ((RelativeVideo) video).id;
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, VideoDetailFrgment.newInstance(id)).commit();
	}
}
