/*
 * Loads the lecture reports from "Report" and shows each one as its title above its synopsis.
 * Tapping a report opens ReportActivity with that report's title and content. The lines go through
 * items, which clears the content area before adding the list.
 */
package com.gartetor.superlibhubei.changjiang.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.gartetor.superlibhubei.changjiang.bean.Report;
import com.gartetor.superlibhubei.changjiang.bean.Result1;
import com.gartetor.superlibhubei.changjiang.main.ReportActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲座报道: the reports, title and synopsis; tapping one opens its text.
 */
public class ReportVideoFrgment extends LoadFrgment {

	/**
	 * The position is not used.
	 */
	public static ReportVideoFrgment newInstance(int position) {
		return new ReportVideoFrgment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		load("Report", new TypeToken<Result1<Report>>() {
		}.getType(), new OnList<Report>() {
			@Override
			public void show(final ArrayList<Report> reports) {
				List<String> texts = new ArrayList<>();
				for (Report r : reports) {
					texts.add(r.title + "\n" + r.synopsis);
				}
				items(texts, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						// reports is the list captured by show, so position picks the same report
						// whose line was tapped.
						startActivity(ReportActivity.IntentBuilder(getActivity()).putExtra("title", reports.get(position).title)
								.putExtra("content", reports.get(position).content));
					}
				});
			}
		});
		return view;
	}
}
