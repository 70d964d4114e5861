/*
 * Opens a book from the URI that the launching intent carries. onCreate reads the intent's data
 * string and passes it to openBook, which decodes the query with the GBK charset and picks out
 * "ssid" and "usestyle". It then either shows an already-exists alert or starts
 * PathRequestActivity for a result. The path helper is built before openBook runs, because
 * onActivityResult forwards non-OK result codes for PATH_REQUEST to it.
 */
package com.elnoren.reader.phone;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elnoren.core.util.AlertDialogUtil;
import com.elnoren.core.util.StringUtil;
import com.elnoren.dao.IShelfDao;
import com.elnoren.pathserver.AsynPathRequestHelper;
import com.elnoren.pathserver.PathRequestActivity;
import com.elnoren.pathserver.PathResponse;
import com.elnoren.util.ConstantModule;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import roboguice.activity.RoboActivity;

public class OpenBookActivity extends RoboActivity{

	/**
	 * Request code that onActivityResult matches to recognise the PathRequestActivity result.
	 */
	protected static final int PATH_REQUEST = 1;
	private AsynPathRequestHelper pathRequestHelper;
	
	@Inject 
	@Named("uniqueId")
	public String uniqueId;
	@Inject 
	public IShelfDao shelfDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("OpenBookActivity","onCreate...");
		Intent intent = getIntent();
		String url = intent.getDataString(); 
		
		// Must exist before openBook starts the request, since onActivityResult calls it without a
		// null check.
		pathRequestHelper = new AsynPathRequestHelper(){
			@Override
			protected void proccesPathResponse(String bookProtocol, PathResponse response) {
			}
		}.setContext(this);
		openBook(url, 0, 0);
	}
	
	/**
	 * Returns false when the URL can't be parsed (a null URL makes the URI constructor throw,
	 * which is caught), when ssid is missing or empty, or when the shelf check hits. Returns true
	 * once a launch has been attempted.
	 */
	public boolean openBook(String url, int pageType, int pageNo) {
		List<NameValuePair> list;
		try {
			list = URLEncodedUtils.parse(new URI(url), "gbk");
		} catch (Exception e) {
			Log.e("OpenBookActivity", "url parse error", e);
			return false;
		}
		String ssid = null;
		// -1 stands for no usestyle parameter, so only an explicit usestyle=2 triggers the shelf
		// lookup. For example, "?ssid=42&usestyle=2" with 42 already on the shelf shows the alert
		// and returns false.
		int usestyle= -1;
		boolean result = false;
		for (NameValuePair p : list) {
			if (p.getName().equals("ssid")) {
				ssid = p.getValue();
			}else if(p.getName().equals("usestyle")){
				usestyle  = StringUtil.parseInt(p.getValue());
			}
		}
		if (!StringUtil.isEmpty(ssid)) {
			if(usestyle == 2 && shelfDao.isExist(ssid)){
				AlertDialogUtil.alert(this, "这本书已经存在!");
			}else{
				try{
					Log.v("zyl", "--------"+url);
					Intent intent = new Intent();
					// NO_HISTORY keeps PathRequestActivity off the back stack once the user leaves
					// it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.setClass(this, PathRequestActivity.class);
					intent.putExtra("bookProtocal", url);
					intent.putExtra("readerAction", ConstantModule.ReaderExAction);
					intent.putExtra("uniqueId", uniqueId);
					intent.putExtra("page_type", pageType);
					intent.putExtra("page_no", pageNo);
					startActivityForResult(intent, PATH_REQUEST);
				}catch(ActivityNotFoundException e){
					Log.e("OpenBookActivity", "ActivityNotFound", e);
				}
				result = true;
			}
		}
		return result;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode == PATH_REQUEST && resultCode != RESULT_OK){
			pathRequestHelper.sendEmptyMessage(resultCode);
		}

	}

}
