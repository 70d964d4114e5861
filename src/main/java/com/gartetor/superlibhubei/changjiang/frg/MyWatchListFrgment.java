/*
 * Shows the watch history stored on the device, with no network request. The rows are read once
 * from VideoDB when the view is created and kept in list. An inline adapter serves them to the
 * list view and reuses VideoItemView2 rows. A tap starts the player with the stored Video, which
 * carries its saved position and length, and with no index extra.
 */
package com.gartetor.superlibhubei.changjiang.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.base.YangtzeFragment;
import com.gartetor.superlibhubei.changjiang.bean.Video;
import com.gartetor.superlibhubei.changjiang.db.VideoDB;
import com.gartetor.superlibhubei.changjiang.main.PlayerActivity;
import com.gartetor.superlibhubei.changjiang.view.VideoItemView2;

import java.util.List;

/**
 * 观看记录: the watched videos kept in VideoDB, last watched first; tapping one plays it on from
 * where it stopped.
 */
public class MyWatchListFrgment extends YangtzeFragment {
	/**
	 * Filled in onCreateView and shared by the adapter and the click listener, so a position means
	 * the same row in both.
	 */
	private List<Video> list;

	public static MyWatchListFrgment newInstance() {
		return new MyWatchListFrgment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = (ListView) inflater.inflate(R.layout.frg_test_main, container, false);
		list = VideoDB.newInstance(getActivity()).getVideos();
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The position is returned as the item id; the click listener works from position,
				// not from this id.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A convertView passed back here is a row this adapter built, so the cast holds,
				// and update rebinds it to the video at this position.
				VideoItemView2 view = convertView == null ? VideoItemView2.build(getActivity()) : (VideoItemView2) convertView;
				view.update(list.get(position));
				return view;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(PlayerActivity.IntentBuilder(getActivity()).putExtra("video", list.get(position)));
			}
		});
		return listView;
	}
}
