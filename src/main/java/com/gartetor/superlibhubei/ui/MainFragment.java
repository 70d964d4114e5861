/*
 * Home fragment that reuses the subscription grid, hides its add button and routes taps on a few
 * known channel UUIDs to their own screens. Shake, site_id_huodonggonggao and floor-guide channels
 * each get an intent with slide animations. Scan runs directly, and any other channel, or a null
 * one, goes to the base class. A routed intent is held in tempIntent instead of being started when
 * the channel needs login and the login binder reports that login is required.
 */
package com.gartetor.superlibhubei.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebViewerParams;
import com.gartetor.superlibhubei.R;
import com.gartetor.ui.ActivityIntent;
import com.gartetor.ui.SubscriptionFragment;
import com.gartetor.ui.WebAppViewerActivity;

public class MainFragment extends SubscriptionFragment{
	
	/**
	 * Stores the tag home in the arguments so getShownTag can read it back after the fragment is
	 * recreated.
	 */
	public static MainFragment newInstance() {
		MainFragment f = new MainFragment();
        Bundle args = new Bundle();
        args.putString("tag", "home");
        f.setArguments(args);
        return f;
    } 
	
	public String getShownTag() {
        return getArguments().getString("tag");
    }

	@Override
	protected boolean subscriptionBackgroundIsRandom() {
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Runs after super.onCreateView has built the view.
		ibtnAdd.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onItemClick(int position) {
		RssChannelInfo channelInfo = getChannelInfo(position);
		if(channelInfo != null) {
			ActivityIntent activityIntent = null;
			if(channelInfo.getUuid().equals(getString(R.string.site_id_shake))) {
				Intent intent = new Intent(getActivity(), ShakeActivity.class);
				activityIntent = new ActivityIntent(intent,
						R.anim.slide_in_right, R.anim.scale_out_left);
			} else if(channelInfo.getUuid().equals(getString(R.string.site_id_scan))) {
				// Scan returns at once, skipping the login check below.
				scan();
				return;
			} else if(getString(R.string.site_id_huodonggonggao).equals(channelInfo.getUuid())){
				final int useClientTool = channelInfo.getUseClientTool();
				Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
				WebViewerParams webViewerParams = new WebViewerParams();
				webViewerParams.setScalability(true);
				// This channel passes on its own client-tool setting, while the floor guide forces
				// 0.
				webViewerParams.setUseClientTool(useClientTool);
				webViewerParams.setUrl(channelInfo.getUrl());
				webViewerParams.setTitle(channelInfo.getChannel());
				intent.putExtra("webViewerParams", webViewerParams);
				activityIntent = new ActivityIntent(intent,
						R.anim.slide_in_right, R.anim.scale_out_left);
			} else if(channelInfo.getUuid().equals(getString(R.string.site_id_floor_guide))){
				Intent intent = new Intent(getActivity(), FloorGuideActivity.class);
				WebViewerParams webViewerParams = new WebViewerParams();
				webViewerParams.setScalability(true);
				webViewerParams.setUseClientTool(0);
				webViewerParams.setUrl(channelInfo.getUrl());
				webViewerParams.setTitle(channelInfo.getChannel());
				intent.putExtra("webViewerParams", webViewerParams);
				activityIntent = new ActivityIntent(intent,
						R.anim.slide_in_right, R.anim.scale_out_left);
			}
			if(activityIntent != null) {
				// Both conditions must hold, needLogin equal to 1 and checkNeedLogin returning
				// true; only then does the intent wait in tempIntent.
				if(channelInfo.getNeedLogin() == 1 && loginServiceBinder != null
						&& loginServiceBinder.checkNeedLogin(getActivity(), MainActivity.LOGIN_REQUEST_CODE)) {
					tempIntent = activityIntent;
				} else {
					startActivity(activityIntent);
				}
				return;
			}
		}
		super.onItemClick(position);
	}

	@Override
	protected void onDeleteSuccess() {
		// Tells listeners to remove the static fragment tagged subscription.
		getActivity().sendBroadcast(new Intent("action_br_remove_static_fragment").putExtra("tag", "subscription"));
	}
	
}
