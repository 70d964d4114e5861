/*
 * Downloads JSON text from a URL with NetUtil and maps it into book-store model objects, either
 * filling caller-supplied objects or returning new ones. Every method expects an envelope whose
 * integer "result" flags success and whose "msg" object holds the payload, usually an array under
 * "list". A null download or a zero result stops parsing early. A JSONException is printed and
 * turned into the method's failure value: false, a null or default PageInfo, or the list built so
 * far.
 */
package com.gartetor.bookstore.util;

import com.elnoren.util.Md5Util;
import com.gartetor.bookstore.document.BaseBookInfo;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.document.HotBookInfo;
import com.gartetor.bookstore.document.RssCataInfo;
import com.gartetor.bookstore.document.SeriesBookInfo;
import com.gartetor.document.PageInfo;
import com.gartetor.util.NetUtil;
import com.gartetor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	/**
	 * Fills hotBookInfo with the recommendation's name, image and book list, and returns true only
	 * when the whole response parsed. Entries with "type" 1 become BookInfo, and any other type
	 * becomes a SeriesBookInfo read from the nested "series" object, so the list mixes both kinds
	 * in response order.
	 */
	public static boolean getRecommentBooks(String jsonurl,HotBookInfo hotBookInfo) {
		String jsonString = NetUtil.getString(jsonurl);
		if (jsonString==null) {
			return false;
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			// optInt gives 0 when "result" is absent or not numeric, so such a response counts as
			// failure; any non-zero value passes here, while getHotBookStoreBooks demands exactly
			// 1.
			int result=jsonObj.optInt("result");
			if (result==0) {
				return false;
			}
			JSONObject jsonmsg=jsonObj.getJSONObject("msg");
			// Name and image are written before the list is parsed, so a later JSONException
			// leaves them set while bookList keeps its previous value.
			hotBookInfo.name = jsonmsg.optString("name");
			hotBookInfo.image = jsonmsg.optString("image");
			JSONArray list=jsonmsg.optJSONArray("list");
			List<BaseBookInfo> recommentBooks=new ArrayList<BaseBookInfo>();
			for (int i = 0; i < list.length(); i++) {			
				JSONObject bookJson=list.optJSONObject(i);
				// getInt throws when "type" is missing, which aborts the whole parse and returns
				// false rather than skipping that entry.
				if (bookJson.getInt("type")==1) {
					BookInfo bookInfo=new BookInfo();
					bookInfo.setType(1);
					bookInfo.setAuthor(bookJson.optString("author"));
					bookInfo.setBookPath(bookJson.optString("bookPath"));
					bookInfo.setBookCover(bookJson.optString("bookCover"));
					bookInfo.setIssued(bookJson.optString("issued"));
					bookInfo.setDxid(bookJson.optString("dxid"));
					bookInfo.setSummary(bookJson.optString("summary"));
					bookInfo.setTitle(bookJson.optString("title"));
					recommentBooks.add(bookInfo);
				}else{
					SeriesBookInfo sBook=new SeriesBookInfo();
					sBook.setType(2);
					JSONObject series=bookJson.optJSONObject("series");
					// A series entry takes its cover from "image2" and its title from "name".
					sBook.setBookCover(series.optString("image2"));
					sBook.description = series.optString("description");
					sBook.setTitle(series.optString("name"));
					sBook.id = series.optInt("id");
					recommentBooks.add(sBook);
				}
			}	
			// The list is assigned only after every entry parsed.
			hotBookInfo.bookList = recommentBooks;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}		
		return true;
	}
	/**
	 * Appends one HotBookInfo per category in msg.list to hotBookInfos, each carrying its own
	 * books. Categories appended before a JSONException stay in the caller's list even though
	 * false is returned.
	 */
	public static boolean getHotBookStoreBooks(String jsonurl,List<HotBookInfo> hotBookInfos){			              
		String jsonString = NetUtil.getString(jsonurl);
		if (jsonString == null) {
			return false;
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			if (jsonObj.optInt("result")!=1) {
				return false;
			}
			JSONObject jsonmsg = jsonObj.optJSONObject("msg");
			if (jsonmsg == null) {
				return false;
			}
			JSONArray categorylist = jsonmsg.optJSONArray("list");
			for (int i = 0; i < categorylist.length(); i++) {
				JSONObject listJson = categorylist.optJSONObject(i);
				HotBookInfo hotBookInfo = new HotBookInfo();
				hotBookInfo.description = listJson.optString("description");
				hotBookInfo.name = listJson.optString("name");
				hotBookInfo.cataId = listJson.optInt("cataId");
				hotBookInfo.image = listJson.optString("image");
				JSONArray Booklist = listJson.optJSONArray("list");
				List<BaseBookInfo> BooklistInfos = new ArrayList<BaseBookInfo>();
				// A category without a book list has no books.
				for (int j = 0; Booklist != null && j < Booklist.length(); j++) {

					BookInfo bookInfo = new BookInfo();
					JSONObject bookJson = Booklist.optJSONObject(j);
					bookInfo.setAuthor(bookJson.optString("author"));
					bookInfo.setBookPath(bookJson.optString("bookPath"));
					bookInfo.setBookCover(bookJson.optString("bookCover"));
					bookInfo.setIssued(bookJson.optString("issued"));
					bookInfo.setDxid(bookJson.optString("dxid"));
					bookInfo.setSummary(bookJson.optString("summary"));
					bookInfo.setTitle(bookJson.optString("title"));
					// Books with a non-empty bookPath get an ssnum derived from that path by
					// Md5Util.buildSsidByUrl; the others keep their default ssnum.
					if (!StringUtil.isEmpty(bookInfo.getBookPath())) {
						bookInfo.setSsnum(String.valueOf(Md5Util.buildSsidByUrl(bookInfo.getBookPath())));
					}
					BooklistInfos.add(bookInfo);
				}
				hotBookInfo.bookList = BooklistInfos;
				hotBookInfos.add(hotBookInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}		
		return true;
	}
	/**
	 * Appends the category's books to bookinfos and returns paging data from msg. Null means the
	 * download failed, the result was zero, or the text could not be parsed as a JSON object at
	 * all.
	 */
	public static PageInfo getnBookListByCategory(String cataUrl,List<BookInfo> bookinfos){
		String jsonString = NetUtil.getString(cataUrl);
		if (jsonString == null) {
			return null;
		}
		PageInfo pageInfo = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			int result=jsonObj.optInt("result");
			// Created before the result check, so once the top-level object has parsed, a
			// JSONException from a missing "msg" or a bad entry returns this PageInfo with default
			// fields instead of null, and books already appended stay in bookinfos.
			pageInfo = new PageInfo();
			if (result==0) {
				return null;
			}
			JSONObject jsonmsg = jsonObj.getJSONObject("msg");
			JSONArray Booklist = jsonmsg.optJSONArray("list");
			for (int i = 0; i < Booklist.length(); i++) {				
				// getJSONObject throws on a non-object entry, which ends the loop with the paging
				// fields left unset.
				JSONObject bookJson = Booklist.getJSONObject(i);
				BookInfo bookInfo = new BookInfo();
				bookInfo.setAuthor(bookJson.optString("author"));
				bookInfo.setBookPath(bookJson.optString("bookPath"));
				bookInfo.setBookCover(bookJson.optString("bookCover"));
				bookInfo.setIssued(bookJson.optString("issued"));
				bookInfo.setDxid(bookJson.optString("dxid"));
				bookInfo.setSummary(bookJson.optString("summary"));
				bookInfo.setTitle(bookJson.optString("title"));
				bookInfo.setCategory(bookJson.optString("category"));
				bookinfos.add(bookInfo);
			}
			// Paging values are copied as sent, with 0 for any absent key; nothing is computed
			// from the list size.
			pageInfo.setTotalCount(jsonmsg.optInt("allCount"));
			pageInfo.setTotalPage(jsonmsg.optInt("pageCount"));
			pageInfo.setCurPage(jsonmsg.optInt("page"));
			pageInfo.setPageSize(jsonmsg.optInt("pageSize"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pageInfo;
	}
	/**
	 * Returns one RssCataInfo per string in msg.list and never returns null. An empty list means
	 * no download, a zero result, or a failure before the first entry.
	 */
	public static List<RssCataInfo> getBookCategory(String cataUrl){                
		List<RssCataInfo> cataInfoList=new ArrayList<RssCataInfo>();
			    String jsonString = NetUtil.getString(cataUrl);
			    if (jsonString==null) {
			    	return cataInfoList;
				}
		 try {
			 JSONObject jsonObj = new JSONObject(jsonString);
			 if (jsonObj.optInt("result")==0) {
				return cataInfoList;
			 }
			 JSONObject jsonmsg = jsonObj.getJSONObject("msg");
			 JSONArray list=jsonmsg.optJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					RssCataInfo cataInfo = new RssCataInfo();
					// Each plain string serves as both name and id, and sorder is its array
					// position, so ["A","B"] gives ids "A" and "B" with orders 0 and 1.
					cataInfo.setCataName(list.getString(i));
					cataInfo.setCataId(list.getString(i));
					cataInfo.setSorder(i);
					cataInfoList.add(cataInfo);
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return cataInfoList;
	}
}
