package com.gartetor.superlibhubei.changjiang.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.gartetor.superlibhubei.changjiang.app.MyVolley;

/**
 * Base of the lecture-video fragments. Answers can arrive after the fragment has left its screen,
 * so a toast then goes nowhere.
 */
public class YangtzeFragment extends Fragment {

	/** The answers to the requests tagged with this fragment are not wanted once its view is gone. */
	@Override
	public void onDestroyView() {
		MyVolley.getRequestQueue(getActivity()).cancelAll(this);
		super.onDestroyView();
	}

	public void toastInfo(String text) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}
}
