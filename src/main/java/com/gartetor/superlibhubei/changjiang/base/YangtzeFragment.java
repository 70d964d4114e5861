package com.gartetor.superlibhubei.changjiang.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of the lecture-video fragments. Answers can arrive after the fragment has left its screen,
 * so a toast then goes nowhere.
 */
public class YangtzeFragment extends Fragment {

	public void toastInfo(String text) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}
}
