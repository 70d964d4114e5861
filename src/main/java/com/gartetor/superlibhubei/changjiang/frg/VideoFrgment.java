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
import com.gartetor.superlibhubei.changjiang.main.VideoDetailActivity;
import com.gartetor.superlibhubei.changjiang.view.VideoItemView;

import java.util.ArrayList;

/**
 * Lists the Video items from the "list" argument, numbered from 1 when "hasIndex" is set. Tapping
 * one opens VideoDetailActivity.
 */
public class VideoFrgment extends YangtzeFragment {
	private ArrayList<Video> list;

	public static VideoFrgment newInstance(int position) {
		return newInstance(new ArrayList<Video>());
	}

	public static VideoFrgment newInstance(ArrayList<Video> list) {
		return newInstance(list, false);
	}

	public static VideoFrgment newInstance(ArrayList<Video> list, boolean hasIndex) {
		VideoFrgment f = new VideoFrgment();
		Bundle b = new Bundle();
		b.putParcelableArrayList("list", list);
		b.putBoolean("hasIndex", hasIndex);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = (ListView) inflater.inflate(R.layout.frg_test_main, container, false);
		list = getArguments().getParcelableArrayList("list");
		final boolean hasIndex = getArguments().getBoolean("hasIndex");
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
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				VideoItemView view = convertView == null ? VideoItemView.build(getActivity()) : (VideoItemView) convertView;
				if (hasIndex) {
					view.update(list.get(position), position + 1);
				} else {
					view.update(list.get(position));
				}
				return view;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(VideoDetailActivity.IntentBuilder(getActivity()).putExtra("video", list.get(position)));
			}
		});
		return listView;
	}
}
