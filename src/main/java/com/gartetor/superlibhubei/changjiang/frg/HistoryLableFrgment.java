/*
 * Works through the lecture archive of one type in three requests. onCreateView loads the years
 * into the "lables" row. Choosing a year calls months, which loads that year's months into the
 * "months" row. Choosing a month loads that month's videos through videos. The type is read once
 * from the arguments and kept in a field, so every later request reuses it.
 */
package com.gartetor.superlibhubei.changjiang.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.bean.HistoryLable;
import com.gartetor.superlibhubei.changjiang.bean.HistoryMonths;
import com.gartetor.superlibhubei.changjiang.bean.Result1;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 讲座回顾: the years with their counts, then a chosen year's months, then that month's videos.
 */
public class HistoryLableFrgment extends LoadFrgment {
	/**
	 * Set from the arguments in onCreateView before any request reads it.
	 */
	private int type;

	public static HistoryLableFrgment newInstance(int type) {
		HistoryLableFrgment f = new HistoryLableFrgment();
		Bundle b = new Bundle();
		b.putInt("type", type);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		type = getArguments().getInt("type");
		load("HistoryLable?type=" + type, new TypeToken<Result1<HistoryLable>>() {
		}.getType(), new OnList<HistoryLable>() {
			@Override
			public void show(final ArrayList<HistoryLable> years) {
				List<String> texts = new ArrayList<>();
				for (HistoryLable year : years) {
					// Each choice shows the year followed by its count in full-width brackets.
					texts.add(year.year + "年（" + year.count + "）");
				}
				choices(R.id.lables, texts, new OnChoice() {
					@Override
					public void chosen(int position) {
						months(years.get(position).year);
					}
				});
			}
		});
		return view;
	}

	/**
	 * The month choices are replaced on each call, so choosing another year drops the months of
	 * the previous year.
	 */
	private void months(final String year) {
		load("HistoryMonths?type=" + type + "&year=" + year, new TypeToken<Result1<HistoryMonths>>() {
		}.getType(), new OnList<HistoryMonths>() {
			@Override
			public void show(ArrayList<HistoryMonths> list) {
				// The server sends one row whose months field is a comma-separated string. For
				// example, "3,5,11" becomes the three choices 3月, 5月 and 11月. The chosen string,
				// not its position, goes into the video request.
				final List<String> months = Arrays.asList(list.get(0).months.split(","));
				List<String> texts = new ArrayList<>();
				for (String month : months) {
					texts.add(month + "月");
				}
				choices(R.id.months, texts, new OnChoice() {
					@Override
					public void chosen(int position) {
						videos("videolist?type=" + type + "&year=" + year + "&month=" + months.get(position));
					}
				});
			}
		});
	}
}
