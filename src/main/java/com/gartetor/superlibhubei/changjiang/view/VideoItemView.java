/*
 * The same row as the related-video view, but for Video beans, whose liked flag and counts are
 * numbers and whose id is a long. update fills the title, lecturer, counts, thumbnail and label
 * links, and update with an index also puts a red rank before the title. The like icon updates the
 * row at once and sends a GET through the shared Volley queue, reporting the outcome by toast.
 * Each label opens LableVideoListActivity. Create the view through build so the subclass inflates
 * item_video and binds the fields first.
 */
package com.gartetor.superlibhubei.changjiang.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.app.MyVolley;
import com.gartetor.superlibhubei.changjiang.bean.Lable;
import com.gartetor.superlibhubei.changjiang.bean.Result;
import com.gartetor.superlibhubei.changjiang.bean.Video;
import com.gartetor.superlibhubei.changjiang.main.LableVideoListActivity;
import com.gartetor.superlibhubei.changjiang.util.DimenTool;
import com.gartetor.superlibhubei.changjiang.util.SIMCardInfo;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

import java.lang.reflect.Type;

import org.apmem.tools.layouts.FlowLayout;

@EViewGroup(R.layout.item_video)
public class VideoItemView extends LinearLayout {
	/**
	 * This stays null until the subclass binds it after inflating, so an instance made only with
	 * the constructor fails in update.
	 */
	@ViewById
	TextView name;
	@ViewById(R.id.dian)
	TextView dianTextView;
	@ViewById(R.id.man)
	TextView manTextView;
	@ViewById(R.id.lables)
	FlowLayout lablesView;
	@ViewById(R.id.img)
	NetworkImageView imageView;
	@ViewById(R.id.zan_img)
	ImageView zanImgView;
	@ViewById(R.id.watchcount)
	TextView watchcountTextView;
	@ViewById(R.id.zan)
	TextView zanTextView;
	
	public VideoItemView(Context context) {
		super(context);
	}

	public void update(Video video,int index) {
		update(video);
		// The row is rendered in full first, and then this title overwrites the plain one. Rank 5
		// gives "5\tTitle" with one red character; rank 10 colours "10".
		SpannableString str=new SpannableString(index+"\t"+video.title);
		if(index>9){
			str.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			str.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		name.setText(str);
	}


	public void update(final Video video,boolean onlyshowplay) {
		name.setText(video.title);
		manTextView.setText("讲师:"+video.author);
		// When true, the like and count views become GONE, and update never makes them visible
		// again.
		if(onlyshowplay){
			zanImgView.setVisibility(View.GONE);
			zanTextView.setVisibility(View.GONE);
			watchcountTextView.setVisibility(View.GONE);
			dianTextView.setVisibility(View.GONE);
		}

		// A value of 1 means the video is already liked. Any other number shows the unliked state
		// with the "赞" label.
		if(video.isvisiblesomeprise==1){
			zanImgView.setSelected(true);
			zanTextView.setText("已赞");
		}else{
			zanImgView.setSelected(false);
			zanTextView.setText("赞");
		}
		
		watchcountTextView.setText("观看："+video.watchcount);
		dianTextView.setText("点数："+video.someprisecount);
		
		
		// Failures while loading the image are printed and ignored, so the rest of the row is
		// still filled.
		try {
			if(video.imgurl!=null){
				imageView.setImageUrl(video.getImgurl(), MyVolley.getImageLoader(getContext()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		// The label row is cleared so a reused row shows, after the header, only this video's
		// labels.
		lablesView.removeAllViews();
		lablesView.addView(getLable());
		
		
		if(video.labels!=null){
			for(final  Lable lable :video.labels){
				lablesView.addView(getView(lable));
			}
		}
		
		// Each update replaces this listener, so it always targets the current video. The first
		// tap selects the icon and sets the flag to 1 before calling zan, so later taps only show
		// "你已赞过". The count shown is someprisecount + 1, so 7 becomes 8, and the bean's own count
		// is left unchanged.
		zanImgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!v.isSelected()){
					v.setSelected(true);
					zanTextView.setText("已赞");
					video.isvisiblesomeprise=1;
					zan(video.id);
					dianTextView.setText("点数："+(video.someprisecount+1));
				}else{
					Toast.makeText(getContext(),"你已赞过", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	
	}
	
	public void update(Video video) {
		update(video,false);
	}
	
	/**
	 * Sends a GET with the numeric video id and, as the user id, the Wi-Fi MAC address from
	 * SIMCardInfo. The request carries this view as its tag.
	 */
	public void zan(long id ){
		RequestQueue requestQueue=MyVolley.getRequestQueue(getContext());
		String url="http://praise-api.example:9080/Cjjt_New/services/mh/SomePraise?videoid="+id+"&userid="+new SIMCardInfo(getContext()).getWifiMacAddress(getContext());
		StringRequest req=new StringRequest(Request.Method.GET, url, createLisener(), errorListener());
		req.setTag(this);
		requestQueue.add(req);
	}
	
	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getContext(), error.toString(), Toast.LENGTH_SHORT).show();
			}
		};
	}
	/**
	 * Decodes the reply as Result. An errorcode of 0 shows a success toast; any other code shows
	 * the server's errormsg.
	 */
	private Response.Listener<String> createLisener() {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String json) {
				Type type=new TypeToken<Result>(){}.getType();
				Result result=new Gson().fromJson(json, type);
				if(result.head.errorcode==0){
					Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getContext(), result.head.errormsg, Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	/**
	 * Builds a label link in blue text with padding of 0 left, 2 top, 5 right and 5 bottom dp.
	 * Tapping it starts LableVideoListActivity with the label under the "lable" key.
	 */
	public 	TextView getView( final Lable lable){
		TextView view =new TextView(getContext());
		view.setText(lable.name);
		view.setTextColor(0xff2222ff);
		view.setPadding(DimenTool.dip2px(getContext(), 0), DimenTool.dip2px(getContext(), 2), DimenTool.dip2px(getContext(), 5), DimenTool.dip2px(getContext(), 5));
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=LableVideoListActivity.IntentBuilder(getContext());
				intent.putExtra("lable", lable);
				getContext().startActivity(intent);
				
			}
		});
		
		return view;
	}
	
	public 	TextView  getLable(){
		TextView view =new TextView(getContext());
		view.setText("标签：");
		view.setTextColor(0xff515151);
		view.setPadding(DimenTool.dip2px(getContext(), 0), DimenTool.dip2px(getContext(), 2), DimenTool.dip2px(getContext(), 5), DimenTool.dip2px(getContext(), 5));
			
		return view;
	}
	
	/**
	 * Hands off to the subclass, whose build inflates the layout and binds the views before
	 * returning.
	 */
	public static VideoItemView build(Context context) {
		return VideoItemView_.build(context);
	}

}
