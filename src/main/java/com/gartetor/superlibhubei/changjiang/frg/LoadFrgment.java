package com.gartetor.superlibhubei.changjiang.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.app.MyVolley;
import com.gartetor.superlibhubei.changjiang.base.YangtzeFragment;
import com.gartetor.superlibhubei.changjiang.bean.Result;
import com.gartetor.superlibhubei.changjiang.bean.Result1;
import com.gartetor.superlibhubei.changjiang.bean.Video;
import com.gartetor.superlibhubei.changjiang.db.UserInfoDB;
import com.gartetor.superlibhubei.changjiang.util.DimenTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads lists from the video API. Built with a "url", it shows the videos found there through
 * VideoFrgment (ranked when "hasIndex" is set); the tabs that first offer choices (rows "lables"
 * and "months") or show other items load them through load. The server's error message, or the
 * request's error, is toasted.
 */
public class LoadFrgment extends YangtzeFragment {
	protected View view;

	public static LoadFrgment newInstance(String url, boolean hasIndex) {
		return arguments(new LoadFrgment(), url, hasIndex);
	}

	static <F extends LoadFrgment> F arguments(F f, String url, boolean hasIndex) {
		Bundle b = new Bundle();
		b.putString("url", url);
		b.putBoolean("hasIndex", hasIndex);
		f.setArguments(b);
		return f;
	}

	/** The signed-in user's parameters, or none. */
	static String user() {
		return UserInfoDB.userInfo == null ? "" : UserInfoDB.userInfo.getParmString(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frg_load, container, false);
		if (getArguments() != null && getArguments().getString("url") != null) {
			videos(getArguments().getString("url"));
		}
		return view;
	}

	interface OnList<T> {
		void show(ArrayList<T> list);
	}

	/** Hands on body.table1 of the answer to endpoint, parsed as type (a Result1). */
	<T> void load(String endpoint, final Type type, final OnList<T> onList) {
		StringRequest request = new StringRequest(Request.Method.GET, Result.URL + endpoint, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Result1<T> result = new Gson().fromJson(response, type);
				if (result.head.errorcode == 0) {
					onList.show((ArrayList<T>) result.body.table1);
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
		request.setTag(this);
		MyVolley.getRequestQueue(getActivity()).add(request);
	}

	void videos(String endpoint) {
		load(endpoint, new TypeToken<Result1<Video>>() {
		}.getType(), new OnList<Video>() {
			@Override
			public void show(ArrayList<Video> list) {
				boolean hasIndex = getArguments() != null && getArguments().getBoolean("hasIndex");
				getChildFragmentManager().beginTransaction().replace(R.id.content, VideoFrgment.newInstance(list, hasIndex)).commit();
			}
		});
	}

	/** Replaces the choices of a row (R.id.lables or R.id.months). */
	void choices(int row, List<String> texts, final OnChoice onChoice) {
		ViewGroup group = (ViewGroup) view.findViewById(row);
		group.removeAllViews();
		for (int i = 0; i < texts.size(); i++) {
			final int position = i;
			TextView choice = new TextView(getActivity());
			choice.setText(texts.get(i));
			choice.setTextColor(0xff2222ff);
			choice.setPadding(DimenTool.dip2px(getActivity(), 8), DimenTool.dip2px(getActivity(), 6), DimenTool.dip2px(getActivity(), 8), DimenTool.dip2px(getActivity(), 6));
			choice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onChoice.chosen(position);
				}
			});
			group.addView(choice);
		}
	}

	interface OnChoice {
		void chosen(int position);
	}

	/** Shows lines of text in the content area. */
	void items(List<String> texts, AdapterView.OnItemClickListener onItemClick) {
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, texts));
		list.setOnItemClickListener(onItemClick);
		ViewGroup content = (ViewGroup) view.findViewById(R.id.content);
		content.removeAllViews();
		content.addView(list);
	}
}
