/*
 * Splash activity that stores this library's school and area rows in local SQLite when
 * updateSchools is called, then moves on to MainActivity. With a pending push-notification intent
 * it forwards after one second. Otherwise a worker thread fetches a JSON list of splash image URLs
 * and has the image loader load each one from a local file cache or the network. It then forwards
 * three seconds after the fetch ends, whether the fetch worked or not. The isExit flag, set by the
 * back button, stops any delayed forward that has not yet run.
 */
package com.gartetor.superlibhubei.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.gartetor.WebInterfaces;
import com.gartetor.school.dao.SqliteAreaDao;
import com.gartetor.school.dao.SqliteSchoolsDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.WebInterfacesZS;
import com.gartetor.superlibhubei.util.Utils;
import com.gartetor.util.NetUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Logo extends com.gartetor.ui.Logo {

	private SqliteAreaDao areaDao;
	private SqliteSchoolsDao schoolsDao;
	private String LOGO = "/images/logos/schools/1775/logo_phmbl.png";
	private String OPACURL = "http://203.0.113.10:8080/sms/opac/search/showiphoneSearch.action";
	private String DOMAIN = "203.0.113.10:8080";
	
	private Intent pushIntent;
	/**
	 * Set only by onBackPressed; each delayed forward checks it both before posting and again when
	 * it runs.
	 */
	private boolean isExit = false;
	
	private Handler mHandler;
	private ArrayList<String> mImgUrlList;
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mHandler = new Handler();
		super.onCreate(savedInstanceState);
		mImgUrlList = new ArrayList<String>();
	}
    
	/**
	 * Builds the school row from string resources and the fixed logo, OPAC and domain values; if
	 * URL encoding fails the domain is stored as null, and non-numeric school_id or area_id
	 * resources make parseInt throw.
	 */
	private void insertSchoolInfo(){
		// 插入校馆信息到数据库中
		String domainString = null;
		try {
			domainString = URLEncoder.encode(DOMAIN,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		SchoolInfo schoolInfo = new SchoolInfo(Integer.parseInt(getResources().getString(R.string.school_id)),
				getResources().getString(R.string.app_title), "http://"+WebInterfaces.DOMAIN + LOGO, OPACURL, 
				domainString, Integer.parseInt(getResources().getString(R.string.area_id)), 0, "", "", "", "",0);
		schoolsDao.insertOrUpdate(schoolInfo);
		
		// 插入地区信息
		AreaInfo areaInfo = new AreaInfo(Integer.parseInt(getResources().getString(R.string.area_id)),
				LOGO, getResources().getString(R.string.app_title), 
				WebInterfaces.DOMAIN, WebInterfaces.BOOK_DOMAIN, 
				WebInterfaces.ENG_DOMAIN, WebInterfaces.JOUR_DOMAIN,
				WebInterfaces.NP_DOMAIN, WebInterfaces.QW_DOMAIN, WebInterfaces.WAP_DOMAIN);
		areaDao.insertOrUpdate(areaInfo);
	}
	
	@Override
	protected void updateSchools() {
		// Both DAOs must be fetched before insertSchoolInfo, which uses them.
		schoolsDao = SqliteSchoolsDao.getInstance(this);
		areaDao = SqliteAreaDao.getInstance(this);
		insertSchoolInfo();
	}

	@Override
	protected void delayStart() {
		pushIntent = getPushNotificationIntent();
		if(pushIntent != null) {
			if(!isExit) {
				if(mHandler != null)
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(!isExit)
							forwardSplash();
						}
					}, 1000L);
			}
		} else {
			new Thread(
					new Runnable() {
						@Override
						public void run() {
							try {
								// Runs on a worker thread because it is a blocking network call;
								// only a response whose result is 1 and whose list is non-empty is
								// used.
								String result = NetUtil.getString(WebInterfacesZS.SPLASH);
								if(result != null && !result.trim().equals("")) {
									JSONObject joResult = new JSONObject(result);
									if(joResult.optInt("result") == 1) {
										JSONArray jaImage = joResult.optJSONArray("list");
										if(jaImage != null && jaImage.length() != 0) {
											for (int i = 0; i < jaImage.length(); i++) {
												mImgUrlList.add(jaImage.optString(i));
											}
											for (final String imgUrl : mImgUrlList) {
												if(imgUrl != null && !imgUrl.trim().equals("")) {
													// Each load is posted to the main thread and
													// captures its own URL.
													mHandler.post(new Runnable() {
														@Override
														public void run() {
															String imagePath = Utils.getAppHomeImagePath(Logo.this) + 
																	File.separator + Math.abs(imgUrl.hashCode()) + ".jpg";
															File imageFile = new File(imagePath);
															if(imageFile.exists()) {
																// A cached file is loaded with no listener, so
																// nothing is written back.
																mImageLoader.loadImage(Uri.fromFile(imageFile).toString(), null);
															} else {
																mImageLoader.loadImage(imgUrl, new ImageLoadingListenerImpl() {
																	@Override
																	public void onLoadingComplete(String path, View view, Bitmap bitmap) {
																		if(Utils.supportExternalStorage() && bitmap != null) {
																			String imageDir = Utils.getAppHomeImagePath(Logo.this);
																			File imageDirFile = new File(imageDir);
																			if(!imageDirFile.exists()) {
																				imageDirFile.mkdirs();
																			}
																			// Saved only when external storage is usable and the
																			// bitmap decoded; the directory is created first if
																			// it is absent.
																			Utils.saveJPEGToSD(Logo.this, bitmap, new File(imageDirFile, Math.abs(path.hashCode())+".jpg"));
																		}
																	}
																});
															}
														}
													});
												}
											}
										}
									}
								}
							}catch(Exception e) {
								e.printStackTrace();
							}finally{
								// Placed in finally so the splash still advances after a network
								// or JSON error.
								if(!isExit) {
									if(mHandler != null)
										mHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												if(!isExit)
												forwardSplash();
											}
										}, 3000L);
								}
							}
						}
					}
					).start();
		}
	}
	
	protected void forwardSplash() {
		// MainActivity is started first so the push target opens above it.
		startActivity(new Intent(Logo.this, MainActivity.class));
		if(pushIntent != null) {
			startActivity(pushIntent);
		}
		finish();
	}
	
	@Override
	public void onBackPressed() {
		isExit = true;
		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Applies the fade to every finish, including the one in forwardSplash.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
  
}
