/*
 * Supplies one splash fragment built from either a drawable resource id or an image URL, plus the
 * title, description and listener given at construction.
 */
package com.gartetor.superlibhubei.ui;

import android.support.v4.app.Fragment;

public class GeneralSplashHandler extends AbsSplashHandler {

	private int mImageResId;
	private String mImageUrl;
	private String mTitle;
	private String mDescription;
	private GeneralSplashFragment.GeneralSplashListener mListener;
	private GeneralSplashFragment mFragment;
	
	public GeneralSplashHandler(int imageResId, String imageUrl, String title,
			String description, GeneralSplashFragment.GeneralSplashListener listener) {
		super();
		mImageResId = imageResId;
		mImageUrl = imageUrl;
		mTitle = title;
		mDescription = description;
		mListener = listener;
	}

	@Override
	public Fragment getFragment(int position) {
		// The first call creates and caches the fragment, and later calls return that same
		// fragment, so any position passed later is ignored.
		if(mFragment != null) {
			return mFragment;
		} else {
			mFragment =  new GeneralSplashFragment();
			// A positive resource id wins over the URL; zero or a negative id falls back to
			// mImageUrl.
			if(mImageResId > 0) {
				mFragment.setData(position+"", mImageResId, mTitle, mDescription, mListener);
			} else {
				mFragment.setData(position+"", mImageUrl, mTitle, mDescription, mListener);
			}
			return mFragment;
		}
	}

	@Override
	public Fragment getFragment() {
		return null;
	}

}
