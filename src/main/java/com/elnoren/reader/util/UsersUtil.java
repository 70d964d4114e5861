/*
 * Keeps login data as JSON files under ConstantModule.USER_ROOT_DIR. The root "user_c" file holds
 * the logged-in user's JSON, each user gets a "<root>/<name>/" directory holding "<name>_c", and
 * "<root>/public" serves users who are not logged in. The current name and directory are
 * re-derived from user_c on each call unless extraRead is set, in which case extraUserName takes
 * over. Lookups go through readFile and getValueFromJson, and some pass stored fields to Security
 * methods. The remaining methods wrap SharedPreferences reads and writes.
 */
package com.elnoren.reader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elnoren.util.ConstantModule;
import com.elnoren.util.Security;
import com.elnoren.util.StringParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersUtil {

	/**
	 * Holds the last value computed by getCurUserName. The extra-read branch returns it unchanged
	 * when extraUserName is empty, and recordCurUserInfo and logoutCurUser reset it to null.
	 */
	private static String curUserName;
	private static String curUserRootDir;
	public static final String USER_FILE_NAME = "user_c";
	private static final String TAG = UsersUtil.class.getSimpleName();
	/**
	 * When extraRead is true, this name replaces the one from user_c in getCurUserName and
	 * getCurUserRootDir.
	 */
	private static String extraUserName=null;
	private static boolean extraRead=false;
	
	/**
	 * 根据用户名保存用户信息
	 * @param userName
	 * @param strJson
	 * @return
	 */
	public static int saveJson(String userName, String strJson) {
		// Returns -1 if either argument is null, otherwise 0. The existing file is deleted before
		// writing, and saveFile's own status is not passed on.
		int ret = -1;
		
		if(userName != null && strJson != null){
			String userDir = getUsersDir(userName);
			File userCert = new File(userDir +"/" +  userName + "_c");
			if(userCert.exists() == true)
				userCert.delete();
			ret = 0;
			saveFile(userCert, strJson);
		}
		
		return ret;
	}
	
	public static void setExtraRead(boolean _extraRead){
		extraRead = _extraRead;
	}
	
	public static void setExtraUserName(String userName){
		extraUserName = userName;
	}
	
	/**
	 * 记录当前用户信息
	 * @param userName
	 * @param strJson
	 * @return
	 */
	public static int recordCurUserInfo(String userName, String strJson) {
		int ret = -1;
		
		if(userName != null && strJson != null){
			// Clearing the cache means a later extra-read call with an empty extraUserName returns
			// null rather than the previous user's values.
			curUserRootDir = null;
			curUserName = null;
			
			String userDir = getUsersRootDir();
			File userCert = new File(userDir + "/" + USER_FILE_NAME);
			if(userCert.exists() == true)
				userCert.delete();
			// Returns saveFile's code: 0 on success, -2 if the write threw.
			ret = saveFile(userCert, strJson);
		}
		
		return ret;
	}

	/**
	 * 获取当前用户信息
	 * @return 当前用户的用户信息
	 */
	public static String getCurUserInfo() {
		// Returns null when user_c is missing or unreadable.
		String strJson = null;
		String userDir = getUsersRootDir();
		File userCert = new File(userDir + "/" + USER_FILE_NAME);
		if(userCert.exists() == true) {
			try {
				strJson = readFile(userCert.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return strJson;
	}

	
	/**
	 * 非登录用户访问本地私有目录
	 * ConstantModule.USER_ROOT_DIR/"public"/
	 * @return
	 */
	public static String getPublicDir(){
		String ret = null;
		String userDir = getUsersRootDir();
		
		//我的文档
		File fPublicUserDir = new File(userDir + "/public");
		if(fPublicUserDir.exists() == false)
			fPublicUserDir.mkdirs();
		ret = fPublicUserDir.getAbsolutePath();
		return ret;
	}
	
	/**
	 * 获取当前用户在本地存储已经初始化的私有目录
	 * 如果还未初始化则先初始化
	 * @return
	 */
	public static String getCurUserRootDir() {
		String userDir = getUsersRootDir();
		
		// In extra-read mode with an empty extraUserName nothing is recomputed, so the previous
		// curUserRootDir is returned, which may be null.
		if(extraRead) {
			if(extraUserName != null && extraUserName.length() > 0) {
				File fUserDir = new File(userDir + "/" + extraUserName);
				if(fUserDir.exists() == false)
					fUserDir.mkdirs();
				curUserRootDir = fUserDir.getAbsolutePath();
			}
		} else {
			String strJson = getCurUserInfo();
			
			//我的文档
			File fPublicUserDir = new File(userDir + "/public");
			if(fPublicUserDir.exists() == false)
				fPublicUserDir.mkdirs();
			curUserRootDir = fPublicUserDir.getAbsolutePath();
			
			if(strJson != null && strJson.length() > 0) {
				// getValueFromJson gives "" for a missing key and null for bad JSON, so both cases
				// fall back to the public directory. For example, {"username":"reader1"} gives
				// "<root>/reader1".
				String jsonUserName = getValueFromJson(strJson, "username");
				if(jsonUserName != null && jsonUserName.length() > 0) {
					File fUserDir = new File(userDir + "/" + jsonUserName);
					if(fUserDir.exists() == false)
						fUserDir.mkdirs();
					curUserRootDir = fUserDir.getAbsolutePath();
				}
			}
		}
		
		return curUserRootDir;
	}
	
	/**
	 * 获取当前登录的用户名
	 * @return
	 */
	public static String getCurUserName() {
		if(extraRead) {
			if(extraUserName != null && extraUserName.length() > 0) {
				curUserName = extraUserName;
			}
		} else {
			// "unRegister" is returned for a missing or empty user_c, or for one without a
			// username.
			curUserName = "unRegister";
			String strJson = getCurUserInfo();
			if(strJson != null && strJson.length() > 0) {
				String jsonUserName = getValueFromJson(strJson, "username");
				if(jsonUserName != null && jsonUserName.length() > 0) {
					curUserName = jsonUserName;
				}
			}
		}
		
		return curUserName;
	}
	
	/**
	 * Always returns 0, after deleting user_c and clearing both cached values.
	 */
	public static int logoutCurUser() {
		int ret = -1;
		String userDir = getUsersRootDir();
		File userCert = new File(userDir + "/" + USER_FILE_NAME);
		if(userCert.exists() == true)
			userCert.delete();
		curUserRootDir = null;
		curUserName = null;
		ret = 0;
		return ret;
	}
	
	/**
	 * 根据用户名和唯一标识获取当前用户的uid
	 * @param userName
	 * @param uniqueId
	 * @return
	 */
	public static String getUserId(String userName, String uniqueId){
		String strJson = null;
		String userId = null;
		String userDir = getUsersDir(userName);
		File userCert = new File(userDir + "/" + userName + "_c");
		if(userCert.exists() == true){
			try {
				strJson = readFile(userCert.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			if(strJson != null){
				String regcode = getValueFromJson(strJson, "regcode");
				Security se = new Security();
				// uniqueId must be a decimal int string. parseInt sits outside the try, so a
				// non-numeric value throws NumberFormatException to the caller. A missing regcode
				// is passed on as "".
				int nDid = Integer.parseInt(uniqueId);
				String bindingInfo = se.BindingInfo(regcode, nDid);
				StringParser sp = new StringParser();
				sp.parser(bindingInfo);
				// The uid is read from the binding string built from the stored regcode and the
				// numeric uniqueId.
				userId = sp.getParameter("uid");
			}
		}
		
		return userId;
	}
	/**
	 * 根据用户名获取用户信息中保存的用户名
	 * @param userName
	 * @param uniqueId
	 * @return
	 */
	public static String getUserNameAll(String userName, String uniqueId){
		// Returns null if the file is missing, unreadable or not valid JSON, and "" if it has no
		// username.
		String strJson = null;
		String jsonUserName = null;
		String userDir = getUsersDir(userName);
		File userCert = new File(userDir + "/" + userName + "_c");
		if(userCert.exists() == true){
			try {
				strJson = readFile(userCert.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			if(strJson != null){
				jsonUserName = getValueFromJson(strJson, "username");
			}
		}
		return jsonUserName;
	}
	/**
	 * 根据用户名和唯一标识获得post图书馆信息
	 * @param userName
	 * @param uniqueId
	 * @return
	 */
	public static String getUserLibInfo(String userName, String uniqueId){
		String strJson = null;
		String strAlterJson = null;
		String userDir = getUsersDir(userName);
		File userCert = new File(userDir +"/" + userName + "_c");
		if(userCert.exists() == true){
			try {
				strJson = readFile(userCert.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			if(strJson != null){
				String libinfo = getValueFromJson(strJson, "libinfo");
				String jsonUserName = getValueFromJson(strJson, "username");
				Security se = new Security();
				// The stored libinfo and username, plus the caller's uniqueId, go to
				// Security.UlibInfo, whose result is returned unchanged.
				strAlterJson = se.UlibInfo(libinfo, jsonUserName, uniqueId);
			}
		}
		return strAlterJson;
	}
	/**
	 * 根据用户名获得注册码
	 * @param userName
	 * @param uniqueId
	 * @return
	 */
	public static String getRegCode(String userName, String uniqueId){
		String strJson = null;
		// Stays null without a readable JSON file, and becomes "" when the regcode key is absent.
		String regcode = null;
		String userDir = getUsersDir(userName);
		File userCert = new File(userDir + "/" + userName + "_c");
		if(userCert.exists() == true){
			try {
				strJson = readFile(userCert.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			if(strJson != null){
				regcode = getValueFromJson(strJson, "regcode");
			}
		}
			
		return regcode;
	}
	
	/**
	 * 根据用户名和唯一标识获取当前用户的bindingInfo
	 * @param userName
	 * @param uniqueId
	 * @return
	 */
	public static String getBindingInfo(String userName, String uniqueId){
		String bindingInfo = null;
		String strJson = null;
		String userDir = getUsersDir(userName);
		File userCert = new File(userDir + "/" + userName + "_c");
		if(userCert.exists() == true){
			try {
				strJson = readFile(userCert.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			if(strJson != null){
				String regcode = getValueFromJson(strJson, "regcode");
				Security se = new Security();
				// Same parsing rule as in getUserId: a non-numeric uniqueId throws to the caller.
				int nDid = Integer.parseInt(uniqueId);
				bindingInfo = se.BindingInfo(regcode, nDid);
			}
		}
		
		return bindingInfo;
	}
	
	/**
	 * 获取当前用户在文件系统中的存储的根目录
	 * 如果用户根目录不存在，则自动创建目录
	 * @param userName
	 * @return
	 */
	private static String getUsersDir(String userName) {
		// Creates both the root and the user's directory as a side effect, so even a lookup for an
		// unknown name leaves an empty directory behind.
		String readerDir = getUsersRootDir();
		File reader = new File(readerDir);
		if(reader.exists() == false)
			reader.mkdirs();
		
		// mkdir is enough here because the root was created just above.
		File userDir = new File(readerDir + "/" + userName + "/");
		if (userDir.exists() == false)
			userDir.mkdir();
		
		return userDir.getAbsolutePath();	
	}
	
	/**
	 * 获取所有用户在文件系统中的根目录
	 * ConstantModule.USER_ROOT_DIR
	 * @return
	 */
	public static String getUsersRootDir() {
		// Creates the root if it is absent; the returned path is always absolute.
		File reader = new File(ConstantModule.USER_ROOT_DIR);
		if(reader.exists() == false)
			reader.mkdirs();
		return reader.getAbsolutePath();	
	}

	/**
	 * 保存信息到指定类型的文件中
	 * @param file
	 * @param content
	 * @return
	 */
	private static int saveFile(File file, String content) {
		// Returns -1 for a null file, -2 if opening, writing or closing throws, and 0 on success.
		// Content is encoded with the platform default charset, which matches the decoding in
		// readFile.
		int ret = -1;
		if (file == null)
			return ret;

		try {
			FileOutputStream outStream = new FileOutputStream(file);
			try {
				outStream.write(content.getBytes());
			} finally {
				outStream.close();
			}
			ret = 0;
		} catch (Exception e) {
			e.printStackTrace();
			ret = -2;
		}

		return ret;
	}
	
	/**
	 * 从指定文件读取信息到字符串
	 * @param filename
	 * @return
	 * @throws Exception
	 */
	public static String readFile(String filename) throws Exception {
		// Throws if the file can't be opened or read; the callers in this class catch it.
		FileInputStream inStream = new FileInputStream(filename);
		byte[] data = readData(inStream);
		return new String(data);
	}

	/**
	 * 从指定文件流读取信息到字符块
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	private static byte[] readData(FileInputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// Reads in 1024-byte chunks until end of stream; the input is closed even when a read
		// throws.
		byte[] buffer = new byte[1024];
		
		int len = -1;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} finally {
			inStream.close();
		}
		outStream.close();
		
		return outStream.toByteArray();
	}

	/**
	 * 根据字段名从json字符串中获取字段值
	 * @param strJson
	 * @param key
	 * @return
	 */
	private static String getValueFromJson(String strJson, String key) {
		String retValue = null;
		JSONObject loginObject = null;
		try {
			loginObject = new JSONObject(strJson);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		// optString returns "" when the key is missing and converts non-string values to text.
		// Null is returned only for unparseable JSON.
		retValue = loginObject.optString(key);
		return retValue;
	}
	
	/**
	 * 删除当前登陆用户数据
	 */
	public static void deleteCurUserInfo() {
		String userDir = getUsersRootDir();
		
		if(userDir == null) {
			Log.e(TAG, "deleteCurUserInfo failed! ConstantModule.USER_ROOT_DIR is null");
			return;
		}
		
		// Unlike logoutCurUser, this leaves the cached name and directory untouched.
		File userCert = new File(userDir + "/" + USER_FILE_NAME);
		if(userCert.exists() == true)
			userCert.delete();
	}
	
	public static String getSettingField(Context context, String field){
		// All setting helpers share the private "settings" file; missing keys read as "", -1 and
		// false.
		SharedPreferences share = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String value = share.getString(field, "");
		return value;
	}
	public static int getSettingIntField(Context context, String field){
		SharedPreferences share = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		int value = share.getInt(field, -1);
		return value;
	}
	public static boolean getSettingBoolField(Context context, String field){
		SharedPreferences share = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		boolean value = share.getBoolean(field, false);
		return value;
	}
	public static void setSettingField(Context context, String field, String value){
		SharedPreferences share = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(field, value);
		// commit writes synchronously, and its success flag is ignored here and in the other
		// setters.
		editor.commit();
	}
	public static void setSettingIntField(Context context, String field, int value){
		SharedPreferences share = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putInt(field, value);
		editor.commit();
	}
	public static void setSettingBoolField(Context context, String field, boolean value){
		SharedPreferences share = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean(field, value);
		editor.commit();
	}

	
	public static void SaveConfig(Context context, String filename, String key, Object value) {
		// A null value throws NullPointerException at getClass.
		String className = value.getClass().getName().toLowerCase(Locale.getDefault() );
		SharedPreferences share = context.getSharedPreferences(filename,	Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// boxed values arrive here, so match the wrapper class names
		if ("java.lang.integer".equals(className)) 
			editor.putInt(key, (Integer) value);
		else if ("java.lang.boolean".equals(className))
			editor.putBoolean(key, (Boolean) value);
		else if ("java.lang.string".equals(className))
			editor.putString(key, (String) value);
		else if ("java.lang.float".equals(className))
			editor.putFloat(key, (Float) value);
		else if ("java.lang.long".equals(className))
			editor.putLong(key, (Long) value);
		// A value of any other type writes nothing, but commit still runs.
		editor.commit();
	}
	
	public static int GetIntConfig(Context context, String filename, String key){
		SharedPreferences share = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		int val = 0;
		// Returns 0 when the key is absent.
		if(share.contains(key)){
			val = share.getInt(key, 0);
		}
		return val;
	}
	
	public static String GetStringConfig(Context context, String filename, String key){
		SharedPreferences share = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		// Missing keys read as "" here and as false in GetBooleanConfig.
		String val =  share.getString(key, "");
		return val;
	}

	public static boolean GetBooleanConfig(Context context, String filename, String key){
		SharedPreferences share = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		boolean val =  share.getBoolean(key, false);
		return val;
	}

}
