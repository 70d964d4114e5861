/*
 * Shows a label and a list of videos fetched from a web service. The label comes in through the
 * fragment arguments set by newInstance. afterView runs once the views are injected: it shows the
 * label and sends a Volley GET request. On success, the JSON reply becomes a Result1 of Video, and
 * a VideoFrgment child showing the list is placed into R.id.content. Server-side error codes and
 * network failures are reported with a toast.
 */
package com.gartetor.superlibhubei.changjiang.frg;

import android.os.Bundle;
import android.widget.TextView;

import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.app.MyVolley;
import com.gartetor.superlibhubei.changjiang.base.YangtzeFragment;
import com.gartetor.superlibhubei.changjiang.bean.Result1;
import com.gartetor.superlibhubei.changjiang.bean.Video;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import java.lang.reflect.Type;
import java.util.ArrayList;

@EFragment(R.layout.frg_lable_video_list)
public class NewVideoListFrgment extends YangtzeFragment {

	private String lable;

	public static NewVideoListFrgment newInstance(String lable) {
		NewVideoListFrgment f = new NewVideoListFrgment_();
		Bundle b = new Bundle();
		b.putString("lable", lable);
		f.setArguments(b);
		return f;
	}

	public void getViedioList() {
		RequestQueue requestQueue = MyVolley.getRequestQueue(getActivity());
		String url = "http://media-service.example:9080/Cjjt_New/services/mh/videolist?type=3";
		StringRequest request = new StringRequest(Request.Method.GET, url, createLisener(), errorListener());
		// Tagging the request with this fragment lets the queue cancel it together with other
		// requests that share the tag.
		request.setTag(this);
		requestQueue.add(request);
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				toastInfo(error.toString());
			}
		};
	}

	private Response.Listener<String> createLisener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The TypeToken keeps the generic argument, so Gson fills table1 with Video
				// objects instead of generic maps.
				Type type = new TypeToken<Result1<Video>>() {
				}.getType();
				Result1<Video> result;
				try {
					Gson gson = new Gson();
					result = gson.fromJson(response, type);
				} catch (JsonSyntaxException e) {
					// Malformed JSON is only logged. No toast appears and no list is shown.
					e.printStackTrace();
					return;
				}
				// An errorcode of 0 means success. Any other code shows the server's errormsg.
				if (result.head.errorcode == 0) {
					// An empty table1 leaves whatever is already in R.id.content untouched.
					if (result.body.table1.size()>0){
						// The cast relies on Gson building declared List fields as ArrayList.
						ArrayList<Video> list = (ArrayList<Video>) result.body.table1;
						if (list != null) {
							// replace swaps out any earlier child, so calling getViedioList again
							// refreshes the list instead of stacking fragments.
							getChildFragmentManager().beginTransaction().replace(R.id.content, VideoFrgment.newInstance(list)).commit();
						}
					}
				} else {
					toastInfo(result.head.errormsg);
				}
			}
		};
	}
	
	@ViewById(R.id.lable)TextView lableTextView;
	
	/**
	 * Runs after injection, so lableTextView is non-null here. A new request is sent each time the
	 * view is created.
	 */
	@AfterViews void afterView(){
		lable=getArguments().getString("lable");
		if (lable!=null){
			lableTextView.setText(lable);
		}
		getViedioList();
	}
}
