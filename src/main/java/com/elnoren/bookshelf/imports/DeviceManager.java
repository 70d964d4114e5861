/*
 * Builds the list of storage roots the import screen can browse and remembers which ones were
 * found. putDevList appends maps with the keys path, dev and discript: the root "/" always,
 * external storage when readable, and sdcard2 and usbdisk folders beside it when readable. It
 * refills mDevSet, which findDev consults, so findDev reflects the last putDevList call.
 * readMountsFile separately scans /proc/mounts for a USB mount.
 */
package com.elnoren.bookshelf.imports;

import android.content.Context;
import android.os.Environment;

import com.elnoren.core.Res;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceManager {
	private Context mContext;
	/**
	 * Holds the names "/", "sdcard", "sdcard2" and "usbdisk", not paths; findDev must be given one
	 * of these names.
	 */
	private Set<String> mDevSet = new HashSet<String>();
	
	public DeviceManager(Context context) {
		mContext = context;
	}
	
	/**
	 * 放置设备列表
	 */
	public void putDevList(List<Map<String, Object>> devList) {
		File sdcardF = Environment.getExternalStorageDirectory();
		// Extra devices are looked for beside external storage: if it is /mnt/sdcard, the parent
		// /mnt is searched for sdcard2 and usbdisk.
		File mntF = sdcardF.getParentFile();
		// Only the set is cleared; devList is only appended to, so a reused list gains another
		// copy of each entry.
		mDevSet.clear();
		
		Map<String, Object> itemMap = new HashMap<String, Object>();
		itemMap.put("path", "/");
		// Labels are found by resource name through Res.getResourceId.
		itemMap.put("dev", mContext.getString(Res.getResourceId(mContext, "string", "dev_manager_dev")));
		itemMap.put("discript", mContext.getString(Res.getResourceId(mContext, "string", "dev_manager_dev_discript")));
		devList.add(itemMap);
		mDevSet.add("/");
		
		if (sdcardF.canRead()) {
			itemMap = new HashMap<String, Object>();
			itemMap.put("path", sdcardF.getAbsolutePath());
			itemMap.put("dev", mContext.getString(Res.getResourceId(mContext, "string", "dev_manager_sdcard")));
			itemMap.put("discript", mContext.getString(Res.getResourceId(mContext, "string", "dev_manager_sdcard_discript")));
			devList.add(itemMap);
			mDevSet.add("sdcard");
		}
		
		File sdcard2File = new File(mntF.getAbsolutePath() + File.separator + "sdcard2");
		if (sdcard2File.canRead() == true) {
			itemMap = new HashMap<String, Object>();
			itemMap.put("path", sdcard2File.getAbsolutePath());
			itemMap.put("dev", mContext.getString(Res.getResourceId(mContext, "string", "dev_manager_sdcard2")));
			// sdcard2 reuses the sdcard description string.
			itemMap.put("discript", mContext.getString(Res.getResourceId(mContext, "string", "dev_manager_sdcard_discript")));
			devList.add(itemMap);
			mDevSet.add("sdcard2");
		}
		
		File usbFile = new File(mntF.getAbsolutePath() + File.separator + "usbdisk");
		if (usbFile.canRead() == true) {
			itemMap = new HashMap<String, Object>();
			itemMap.put("path", usbFile.getAbsolutePath());
			itemMap.put("dev", mContext.getString(Res.getResourceId(mContext, "string", "dev_manager_usb")));
			itemMap.put("discript", mContext.getString(Res.getResourceId(mContext, "string", "dev_manager_usb_discript")));
			devList.add(itemMap);
			mDevSet.add("usbdisk");
		}
	}
	
	/**
	 * 查找设备是否存在
	 */
	public boolean findDev(String devName) {
		return mDevSet.contains(devName);
	}
	
	/**
	 * 检查USB连接情况 
	 */
	public boolean readMountsFile() {
		boolean usbFound = false;
		
		File usbMountsFile = new File("/proc/mounts");
		BufferedReader reader = null;
		
		if (usbMountsFile.exists() == true) {
			try {
				reader = new BufferedReader(new FileReader(usbMountsFile));
				String str = null;
				while ((str = reader.readLine()) != null) {
					// Substring match on the fixed path /mnt/usbdisk; the first matching line ends
					// the scan.
					if (str.indexOf("/mnt/usbdisk") > -1) {
						usbFound = true;
						break;
					}
				}
				reader.close();
			}  catch (FileNotFoundException fnfe) {
				fnfe.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// False when /proc/mounts is missing, unreadable or has no matching line.
		return usbFound;
	}
}
