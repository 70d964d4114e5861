/*
 * Lists the coming lectures from the "Advance" endpoint as lines of text and opens the player on a
 * tapped one. The fragment has no "url" argument, so the base onCreateView only inflates the
 * layout. load then hands the parsed rows to show, which builds one line per lecture and puts the
 * lines in the content area through items.
 */
package com.gartetor.superlibhubei.changjiang.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.gartetor.superlibhubei.changjiang.bean.Advance;
import com.gartetor.superlibhubei.changjiang.bean.Result1;
import com.gartetor.superlibhubei.changjiang.main.PlayerActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲座预告: the coming lectures; tapping one plays the teacher's video.
 */
public class AdvaceVideoFrgment extends LoadFrgment {

	/**
	 * The position is not used; each call returns a fragment with no arguments.
	 */
	public static AdvaceVideoFrgment newInstance(int position) {
		return new AdvaceVideoFrgment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		load("Advance", new TypeToken<Result1<Advance>>() {
		}.getType(), new OnList<Advance>() {
			@Override
			public void show(final ArrayList<Advance> advances) {
				List<String> texts = new ArrayList<>();
				for (Advance a : advances) {
					// Each line puts the column name in square brackets before the title, then
					// puts the teacher, time and place on a second line.
					texts.add("【" + a.columnname + "】" + a.title + "\n讲师:" + a.author + "  " + a.time + "  " + a.location);
				}
				items(texts, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						// The lecture is turned into a Video and played from part 0. advances is
						// the list captured by show, so position indexes the same rows that the
						// lines were built from.
						startActivity(PlayerActivity.IntentBuilder(getActivity()).putExtra("video", advances.get(position).toVideo()).putExtra("index", 0));
					}
				});
			}
		});
		return view;
	}
}
