/*
 * Manages per-user folders and small JSON files under a users root on external storage, and reads
 * single fields back out of them. The logged-in user is kept as one JSON file named USER_FILE_NAME
 * in the root; getCurUserRootDir and getCurUserName read its "username" field unless extra-read
 * mode, with a non-empty extra user name, overrides it. Per-user JSON sits at
 * <root>/<user>/<user>_c; saveJson writes it, and the getters that take a user name read it, some
 * of them passing fields to Security. Static fields keep the last resolved directory and name, and
 * logout clears them.
 */
package com.elnoren.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersUtil {

    /**
     * The presence of this file in the users root marks a logged-in user; deleting it logs the
     * user out.
     */
    public static final String USER_FILE_NAME = "user_c";
    /**
     * Hold the last value the getters computed; they are recomputed on every call, except in
     * extra-read mode with no extra name, where the previous value (possibly null) is returned
     * unchanged.
     */
    private static String curUserRootDir = null;
    private static String curUserName = null;
    /**
     * When true, the current user comes from extraUserName and the stored login JSON is ignored.
     */
    private static boolean extraRead = false;
    private static String extraUserName = null;

    public static void setExtraRead(boolean bExtra) {
        extraRead = bExtra;
    }

    public static void setExtraUserName(String userName)
    {
        extraUserName = userName;
    }

    /**
     * Returns -1 for null input; otherwise it replaces <root>/<userName>/<userName>_c and returns
     * 0, without passing on saveFile's result.
     */
    public static int saveJson(String userName, String strJson) {
        if (userName == null || strJson == null)
            return -1;

        // 创建用户目录
        String userDir = getUsersDir(userName);

        // 获取用户数据文件
        File fUserData = new File(userDir + "/" + userName + "_c");
        if (fUserData.exists())
            fUserData.delete();

        // 保存用户信息Json文件
        saveFile(fUserData, strJson);

        return 0;
    }

    public static int recordCurUserInfo(String userName, String strJson) {
        if (userName == null || strJson == null)
            return -1;

        // Clears the cached directory and name so that values for the previous user are not kept.
        curUserRootDir = null;
        curUserName = null;

        // 创建用户目录
        String userDir = getUsersRootDir();

        // 获取用户数据文件
        File fUserData = new File(userDir + "/" + USER_FILE_NAME);
        if (fUserData.exists())
            fUserData.delete();

        // 保存用户信息Json文件
        saveFile(fUserData, strJson);

        return 0;
    }

    /**
     * Returns null when no user is recorded or the file cannot be read.
     */
    public static String getCurUserInfo() {
        String userDir = getUsersRootDir();
        File fUserData = new File(userDir + "/" + USER_FILE_NAME);
        String strJson = null;
        if (!fUserData.exists()) {
            return null;
        } else {
            try {
                strJson = readFile(fUserData.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strJson;
    }

    /**
     * Creates the "public" folder under the users root on first use.
     */
    public static String getPublicDir() {
        String userDirRoot = getUsersRootDir();

        File publicUserDir = new File(userDirRoot + "/" + "public");
        if (!publicUserDir.exists())
            publicUserDir.mkdirs();

        return publicUserDir.getAbsolutePath();
    }

    /**
     * Example: stored JSON {"username":"u1"} gives <root>/u1; no file, or an empty username, gives
     * <root>/public; extra-read mode with extra name "u2" gives <root>/u2.
     */
    public static String getCurUserRootDir() {
        String userRootDir = getUsersRootDir();
        String strJson;
        if (extraRead) {
            if (extraUserName != null && extraUserName.length() > 0) {
                File extraUserDir = new File(userRootDir + "/" + extraUserName);
                if (!extraUserDir.exists())
                    extraUserDir.mkdirs();
                curUserRootDir = extraUserDir.getAbsolutePath();
            }
        } else {
            strJson = getCurUserInfo();

            // The public folder is created even when a user name is found, because it is the
            // fallback result.
            File publicUserDir = new File(userRootDir + "/" + "public");
            if (!publicUserDir.exists())
                publicUserDir.mkdirs();
            curUserRootDir = publicUserDir.getAbsolutePath();

            if (strJson != null && strJson.length() > 0) {
                String userName = getValueFromJson(strJson, "username");
                if (userName != null && userName.length() > 0) {
                    File userDir = new File(userRootDir + "/" + userName);
                    if (!userDir.exists())
                        userDir.mkdirs();
                    curUserRootDir = userDir.getAbsolutePath();
                }
            }
        }
        return curUserRootDir;
    }

    public static String getCurUserName() {
        if (extraRead) {
            if (extraUserName != null && extraUserName.length() > 0)
                curUserName = extraUserName;
        } else {
            // "unRegister" is returned when no logged-in user name can be read.
            curUserName = "unRegister";
            String strJson = getCurUserInfo();
            if (strJson != null && strJson.length() > 0) {
                String userName = getValueFromJson(strJson, "username");
				if (userName != null && userName.length() > 0)
                    curUserName = userName;
			}
		} return curUserName; }

	/**  * 退出登录状态
	 * 
	 */
	public static int logoutCurUser() {  	String userRootDir  =    getUsersRootDir();
		File fUserData = new File(userRootDir + "/" + USER_FILE_NAME);
		if (fUserData.exists()) {
			fUserData.delete();
		}
		curUserRootDir = null;
		curUserName = null; return 0;
	} public static String getUserId(String user,
			String uniqueId) {
		String id = null;
		String userDir = getUsersDir(user);

		File jsonFile = new File(userDir + "/" + user + "_c"); // 存储本地化的json文件
		if (jsonFile.exists()) {
			String j = null;
			try {
				j = readFile(jsonFile.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace(); return null;
			}

			if (j != null) {
				String regCode = getValueFromJson(j, "regcode");
				Security so = new Security();

				String bindingInfo =
						so.BindingInfo(regCode,
								Integer.parseInt(uniqueId));

				StringParser sp =
						new StringParser();

				sp.parser(bindingInfo);

				id = sp.getParameter("uid");
			}
		}
		return id;
	}

	// 读取用户的完整用户名
	public static String getUserNameAll(String user,
			String uniqueId) { String name = null;

		// Returns the username field of the user's _c file; null if the file is missing,
		// unreadable or not valid JSON.
		String userDir = getUsersDir(user);

		File jsonFile = new File(userDir + "/" + user + "_c"); // 存储本地化的json文件
		if (jsonFile.exists()) { String j = null;

			try {
				j = readFile(jsonFile.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			if (j !=  null) {
				name = getValueFromJson(j, "username");
			}
		}
		return name;
	}

	/**
	 * Passes the libinfo and username fields, with uniqueId as a string, to Security.UlibInfo;
	 * null when the file is missing or unreadable.
	 */
	public static String getUserLibInfo(String user,
			String uniqueId) {

		String libInfo = null;

		String userDir = getUsersDir(user);

		File jsonFile = new File(userDir + "/" + user +
				"_c");
		// 存储本地化的json文件
		if (jsonFile.exists()) { String j = null;

			try {
				j = readFile(jsonFile.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			if (j !=  null) {
				String libinfo = getValueFromJson(j, "libinfo");
				String name = getValueFromJson(j, "username");
				Security so = new Security();

				libInfo =
						so.UlibInfo(libinfo, name, uniqueId);
			}
		}

		return libInfo;
	}

	/**
	 * Returns the raw regcode field, with no Security call.
	 */
	public static String getRegCode(
			String user, String uniqueId) {
		String regCode = null;

		String userDir = getUsersDir(user);
		File jsonFile = new File(userDir + "/" + user +
				"_c");
		// 存储本地化的json文件
		if (jsonFile.exists()) { String j = null;

			try {
				j = readFile(jsonFile.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			if (j !=  null) {
				regCode = getValueFromJson(j, "regcode");
			}
		}
		return regCode;
	}

	/**
	 * Same path as getUserId without the StringParser step: returns Security.BindingInfo's result
	 * directly, and uniqueId must also parse as an int.
	 */
	public static String getBindingInfo(
			String user, String uniqueId) {
		String bindingInfo = null;

		String userDir = getUsersDir(user);
		File jsonFile = new File(userDir + "/" + user +
				"_c");
		// 存储本地化的json文件
		if (jsonFile.exists()) { String j = null;

			try {
				j = readFile(jsonFile.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			if (j !=  null) {
				String regCode = getValueFromJson(j, "regcode");
				Security so = new Security();
				bindingInfo =
						so.BindingInfo(regCode,
								Integer.parseInt(uniqueId));
			}
		}
		return bindingInfo;
	}

	/**
	 * Creates the users root and then the user's folder; a single mkdir is enough because the
	 * parent is created just before.
	 */
	private static String getUsersDir(String userName) {
		// 获取sdcard路径
		String sdPath =
				Environment.getExternalStorageDirectory() + "/";

		// 创建ssreader目录
		File fReaderFolder = new File(sdPath + "ssreader/Users/");
		if (!fReaderFolder.exists())
			fReaderFolder.mkdirs();

		// 创建用户目录
		File fUserFolder = new File(fReaderFolder.getAbsolutePath() +
				"/" + userName + "/");
		if (!fUserFolder.exists())
			fUserFolder.mkdir();

		return fUserFolder.getAbsolutePath();
	}

	/**
	 * Every path in this class starts here, so merely reading a value creates the root folder.
	 */
	public static String getUsersRootDir() {
		// 获取sdcard路径
		String sdPath =
				Environment.getExternalStorageDirectory() + "/";

		// 创建ssreader目录
		String fReaderFolderPath = sdPath + "ssreader/Users/";
		File fReaderFolder = new File(fReaderFolderPath);
		if (!fReaderFolder.exists())
			fReaderFolder.mkdirs();

		return fReaderFolder.getAbsolutePath();
	}

	/**
	 * Returns -1 for a null file, -2 when opening or writing fails, and 0 on success; the text is
	 * encoded with the platform default charset, and the stream is closed in finally.
	 */
	private static int saveFile(File f, String strContent) {
		if (f == null)
			return -1;
		try {
			// 创建下载文件的输出流
			FileOutputStream writer = new FileOutputStream(
					f);
			try {
				writer.write(strContent.getBytes());
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}
		return 0;
	}

	/**
	 * Decodes with the platform default charset, the same one saveFile uses; I/O errors propagate.
	 */
	public static String readFile(String filename)
			throws Exception {

		FileInputStream inStream = new FileInputStream(
				filename);

		byte[] data = readData(inStream);

		return new String(data);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, closing the input even if a read fails.
	 */
	private static byte[] readData(
			FileInputStream inStream) throws Exception {
		ByteArrayOutputStream outStream =
				new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];

		int len = 0;
		try {
			while ((len = inStream.read(buffer)) !=
					-1) {
				outStream.write(buffer, 0, len);
			}
		} finally {
			inStream.close();
		}

		outStream.close();
		return outStream.toByteArray();
	}

	/**
	 * Returns null for malformed JSON; optString gives an empty string for a missing key, which is
	 * why callers also test length.
	 */
	private static String getValueFromJson(
			String loginJsonString, String param) {
		JSONObject loginObject = null;
		String value;

		try {
			loginObject = new JSONObject(loginJsonString);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		value = loginObject.optString(param);

		return value;
	}

	/**
	 * Removes the login file like logoutCurUser but leaves the cached directory and name in place.
	 */
	public static void deleteCurUserInfo() {
		String userRootDir = getUsersRootDir();
		File fUserData = new File(userRootDir + "/" + USER_FILE_NAME);
		if (fUserData.exists()) {
			fUserData.delete();
		}
		return;
	}

}
