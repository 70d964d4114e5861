package com.gartetor.superlibhubei.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.superlibhubei.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/** One splash page: an image (a resource, else a URL), a title and a description. */
public class GeneralSplashFragment extends Fragment {
	public interface GeneralSplashListener {
	}

	private int imageResId;
	private String imageUrl;
	private String title;
	private String description;

	public void setData(String position, int imageResId, String title, String description, GeneralSplashListener listener) {
		this.imageResId = imageResId;
		this.title = title;
		this.description = description;
	}

	public void setData(String position, String imageUrl, String title, String description, GeneralSplashListener listener) {
		this.imageUrl = imageUrl;
		this.title = title;
		this.description = description;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.general_splash, container, false);
		ImageView ivSplash = (ImageView) view.findViewById(R.id.ivSplash);
		if (imageResId > 0) {
			ivSplash.setImageResource(imageResId);
		} else {
			ImageLoader.getInstance().displayImage(imageUrl, ivSplash);
		}
		((TextView) view.findViewById(R.id.tvTitle)).setText(title);
		((TextView) view.findViewById(R.id.tvDesc)).setText(description);
		return view;
	}
}
