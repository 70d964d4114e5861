/*
 * Shows one video, fetched from "VideoDetail" by the id argument. The answer holds two tables: the
 * first row of table1 is the video, and table2 holds the related videos. show adds a VideoItemView
 * row to the head and sets the introduction text. It also adds one button per part, each opening
 * the player on that part with the whole part list, and puts a RelativeVideoFrgment with the
 * related videos in the content area. Errors from the server or from the request are toasted.
 */
package com.gartetor.superlibhubei.changjiang.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.app.MyVolley;
import com.gartetor.superlibhubei.changjiang.base.YangtzeFragment;
import com.gartetor.superlibhubei.changjiang.bean.RelativeVideo;
import com.gartetor.superlibhubei.changjiang.bean.Result;
import com.gartetor.superlibhubei.changjiang.bean.Result2;
import com.gartetor.superlibhubei.changjiang.bean.Video;
import com.gartetor.superlibhubei.changjiang.main.PlayerActivity;
import com.gartetor.superlibhubei.changjiang.view.VideoItemView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * A video loaded by its id: the row, the introduction, a button per part and the related videos
 * (a child RelativeVideoFrgment, whose taps start through this fragment).
 */
public class VideoDetailFrgment extends YangtzeFragment {
	/**
	 * Kept from onCreateView so that show, which runs when the answer arrives, can find the head,
	 * intro, parts and content views.
	 */
	private View view;

	public static VideoDetailFrgment newInstance(String id) {
		VideoDetailFrgment f = new VideoDetailFrgment();
		Bundle b = new Bundle();
		b.putString("id", id);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frg_video_detail, container, false);
		String url = Result.URL + "VideoDetail?videoid=" + getArguments().getString("id");
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The anonymous TypeToken keeps both type arguments at run time, so Gson builds
				// Video rows in table1 and RelativeVideo rows in table2.
				Result2<Video, RelativeVideo> result = new Gson().fromJson(response, new TypeToken<Result2<Video, RelativeVideo>>() {
				}.getType());
				if (result.head.errorcode == 0) {
					// Only the first row of table1 is used; table2 is cast to ArrayList so it can
					// be handed to the child fragment.
					show(result.body.table1.get(0), (ArrayList<RelativeVideo>) result.body.table2);
				} else {
					toastInfo(result.head.errormsg);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				toastInfo(error.toString());
			}
		});
		// The tag lets YangtzeFragment.onDestroyView cancel this request, so Volley does not
		// deliver the answer to show after the view is gone.
		request.setTag(this);
		MyVolley.getRequestQueue(getActivity()).add(request);
		return view;
	}

	private void show(final Video video, ArrayList<RelativeVideo> relatives) {
		VideoItemView row = VideoItemView.build(getActivity());
		row.update(video);
		((ViewGroup) view.findViewById(R.id.head)).addView(row);
		((TextView) view.findViewById(R.id.intro)).setText(video.intro);
		// toVideos gives the parts as Videos. They are copied into an ArrayList so they can go
		// into the intent as a parcelable list.
		final ArrayList<Video> videos = new ArrayList<>(video.toVideos());
		ViewGroup parts = (ViewGroup) view.findViewById(R.id.parts);
		for (int i = 0; i < videos.size(); i++) {
			final int index = i;
			Button part = new Button(getActivity());
			// The caption for part i comes from video.videourls at i and is paired with the Video
			// at i in videos.
			part.setText(video.videourls.get(i).showtitle);
			part.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tapped part, the whole list and its index travel together; for example,
					// the third button sends videos.get(2) with index 2.
					Intent intent = PlayerActivity.IntentBuilder(getActivity());
					intent.putExtra("video", videos.get(index));
					intent.putParcelableArrayListExtra("videos", videos);
					intent.putExtra("index", index);
					startActivity(intent);
				}
			});
			parts.addView(part);
		}
		// The related list replaces any child in the content area. Because commit is asynchronous,
		// the child appears on a later pass of the main thread.
		getChildFragmentManager().beginTransaction().replace(R.id.content, RelativeVideoFrgment.newInstance(relatives)).commit();
	}
}
