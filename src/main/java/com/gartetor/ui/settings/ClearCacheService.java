/*
 * A background service measures the total size of the image and download cache folders and clears
 * them, along with the per-site SQLite data of the current user's collections. A bound client
 * calls ClearCacheBinder to start a worker thread and registers a ClearCacheListener. Worker
 * threads post their results to CalcAndClearCacheHandler, which passes them to the listener on the
 * thread that built the service. A clear is refused while a size calculation is still running.
 * When a clear finishes, a new size calculation starts so the client gets the new total.
 */
package com.gartetor.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.elnoren.dao.IShelfDao;
import com.elnoren.document.Book;
import com.elnoren.reader.note.FileManager;
import com.elnoren.util.ConstantModule;
import com.elnoren.util.UtilBookFileCover;
import com.gartetor.dao.RssSharedData;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.dao.SqliteSiteDao;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.logic.SubscribedChannelsLoadTask;
import com.gartetor.resource.ResourceManager;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.util.L;
import com.gartetor.util.ToastManager;
import com.google.inject.Inject;
import com.superlib.R;

import java.io.File;
import java.util.List;

import roboguice.service.RoboService;

public class ClearCacheService extends RoboService {

	private static final String TAG = ClearCacheService.class.getSimpleName();

	private Context context;
	private CalcCacheSizeThread calcCacheSizeThread;
	private ClearCacheThread clearCacheThread;
	/**
	 * This is built at construction with the no-argument Handler constructor, so it binds to the
	 * constructing thread's looper, and every listener callback runs there instead of on a worker
	 * thread.
	 */
	private CalcAndClearCacheHandler calcAndClearCacheHandler = new CalcAndClearCacheHandler();
	/**
	 * This is assigned in onCreate, and the clearing thread reads it both to find the user's
	 * collections and to back up site covers.
	 */
	public SqliteCollectionsDao collectionsDao;
	/**
	 * This is reassigned for each collection inside clearAllSqliteData, so afterwards it holds
	 * only the last collection's DAO.
	 */
	public SqliteSiteDao siteDao;
	@Inject protected IShelfDao shelfDao;
	/**
	 * The two cache folders are both measured and emptied, and they are resolved when the service
	 * object is constructed.
	 */
	private File imgFolder = ResourceManager.getInstance().getResourceDirectoryByType("images");
	private File downloadFolder = new File(ConstantModule.homeFolder, "download");
	
	private ClearCacheBinder mBinder;
	/**
	 * This stays null until set through the binder, and every callback site checks for null first.
	 */
	private ClearCacheListener clearCacheListener;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		collectionsDao = SqliteCollectionsDao.getInstance(getApplicationContext());
		mBinder = new ClearCacheBinder();
	}
	
	/**
	 * A request made while a calculation is running is dropped, and the running thread's single
	 * CALC_FINISHED message serves as its answer.
	 */
	private void startCalcCacheSizeThread(){
		if (calcCacheSizeThread == null || !calcCacheSizeThread.isAlive()) {
			calcCacheSizeThread = new CalcCacheSizeThread();
			calcCacheSizeThread.start();
		}
	}
	
	/**
	 * A clear is rejected while sizing runs, with a toast and onCalcCacheNotFinished, and a
	 * request made during a running clear is ignored.
	 */
	private void startClearCacheThread(){
		if (isCalculatingCacheThread()) {
			if (clearCacheListener != null) {
				clearCacheListener.onCalcCacheNotFinished();
			}
			return;
		}
		if (clearCacheThread == null || !clearCacheThread.isAlive()) {
			clearCacheThread = new ClearCacheThread(calcAndClearCacheHandler);
			clearCacheThread.start();
		}
	}
	
	/**
	 * Besides returning the answer, this shows a toast when sizing is still running, so it suits
	 * only the clear path.
	 */
	private boolean isCalculatingCacheThread() {
		if (calcCacheSizeThread != null &&calcCacheSizeThread.isAlive()) {
			ToastManager.showTextToast(context, R.string.message_remove_cache_not_finished);
			return true;
		} else {
			return false;
		}
	}
	
	class CalcCacheSizeThread extends Thread {
		@Override
		public void run() {
			long size = 0;
			size += getFileSize(imgFolder);
			size += getFileSize(downloadFolder);
			// The byte total travels as a boxed Long in msg.obj, and handleMessage unboxes it.
			calcAndClearCacheHandler.obtainMessage(CalcAndClearCacheHandler.CALC_FINISHED, size).sendToTarget();
		}

		/**
		 * This sums file lengths recursively, and a path whose listing comes back null contributes
		 * 0.
		 */
		private long getFileSize(File file) {
			long size = 0;
			if (file.isFile()) {
				size = file.length();
			} else {
				File flist[] = file.listFiles();
				if(flist != null){
					for (int i = 0; i < flist.length; i++) {
						if (flist[i].isDirectory()) {
							size = size + getFileSize(flist[i]);
						} else {
							size = size + flist[i].length();
						}
					}
				}
			}
			return size;
		}
	}
	
	private class ClearCacheThread extends Thread {

		Handler mHandler;

		public ClearCacheThread(CalcAndClearCacheHandler handler) {
			mHandler = handler;
		}

		/**
		 * The work is bracketed by START_DELETE and DELETE_FINISHED, so the listener sees both the
		 * start and the end even when the collection list is null and nothing is deleted.
		 */
		@Override
		public void run() {
			mHandler.sendEmptyMessage(CalcAndClearCacheHandler.START_DELETE);
			clearCaches();
			mHandler.sendEmptyMessage(CalcAndClearCacheHandler.DELETE_FINISHED);
		}
		
		private void backUpAllSiteCover() {
			// A stored flag makes this migration run at most once, and the flag is saved only
			// after every collection has been passed to backUpSiteCover.
			boolean done = RssSharedData.isSiteCoversMoveToNewFolder(context);
			if (!done) {
				List<RssCollectionsInfo> collections = collectionsDao.getAll();
				for (RssCollectionsInfo rssCollectionsInfo : collections) {
					SubscribedChannelsLoadTask.backUpSiteCover(rssCollectionsInfo);
				}
				RssSharedData.saveSiteCoversMoveToNewFolder(context);
			}
		}
		
		private void backupAllOpdsCovers() {
			boolean done = RssSharedData.isOpdsCoverToBookFolder(context);
			if (!done) {
				L.i(TAG, "back up opds covers start");
				List<Book> allBooks = shelfDao.getAllshelfbooks();
				// A null book list still sets the done flag, so the backup is not attempted again.
				if (allBooks == null) {
					L.i(TAG, "back up opds covers failed, no books");
					RssSharedData.saveOpdsCoverToBookFolder(context);
				} else {
					for (Book book : allBooks) {
						File coverFileTo = UtilBookFileCover.getCoverFile(book.ssid);
						// A cover that already exists at the destination is kept and never
						// overwritten.
						if (!coverFileTo.exists()) {
							String coverPathFrom = ResourcePathGenerator.getLocalOpdsCoverPath(book.getSsid());
							File coverFileFrom = new File(coverPathFrom);
							if (coverFileFrom.exists()) {
								FileManager.copyFile(coverFileFrom, coverFileTo.getParentFile(), coverFileTo.getName());
							} else {
								L.i(TAG, "back up opds cover failed, cover file from not exist:" + coverPathFrom);
							}
						} else {
							L.i(TAG, "back up opds cover failed, cover file to exist:" + coverFileTo.getAbsolutePath());
						}
					}
					RssSharedData.saveOpdsCoverToBookFolder(context);
					L.i(TAG, "back up opds covers finish");
				}
			}
		}
		
		private void clearCaches() {
			List<RssCollectionsInfo> collections = getCurrentUserCollections();
			// A null collection list skips all deletion, both database and files, while an empty
			// list still goes on to the file steps.
			if (collections != null) {
				File[] flist = imgFolder.listFiles();
				File[] flist2 = downloadFolder.listFiles();
				int imagesSize = 0;
				imagesSize += flist == null ? 0 : flist.length;
				imagesSize += flist2 == null ? 0 : flist2.length;
				L.i(TAG, "delete imagesSize :" + imagesSize + ", collection size:" + collections.size());
				// every 50 files count as one progress step, every collection as one
				int totalDeleteSize = imagesSize / 50 + collections.size();
				int curDeleteSize = 0;
				
				// Database rows are cleared first, then the covers are backed up, then the files
				// are deleted, and curDeleteSize carries the step count so the file percentages
				// continue from where the database pass stopped.
				curDeleteSize = clearAllSqliteData(collections, totalDeleteSize,
						curDeleteSize);
				//删除图片之前，先转移opds、site的封面到书架图书封面的位置
				backupAllOpdsCovers();
				backUpAllSiteCover();
				clearAllImages(flist, flist2, totalDeleteSize, curDeleteSize);
			}
		}

		private List<RssCollectionsInfo> getCurrentUserCollections() {
			int schoolId = SaveLoginInfo.getSchoolId(context.getApplicationContext());
			String owner = SaveLoginInfo.getUsername(context.getApplicationContext());
			List<RssCollectionsInfo> collections = collectionsDao.getByOwner(schoolId, owner);
			return collections;
		}

		private int clearAllSqliteData(List<RssCollectionsInfo> collections,
				int totalDeleteSize, int curDeleteSize) {
			// The loop runs only when collections is non-empty, so totalDeleteSize is at least 1
			// whenever it is used as a divisor.
			for (int i = 0; i < collections.size(); i++) {
				siteDao = SqliteSiteDao.getInstance(getApplicationContext(),
						collections.get(i).getSiteId());
				siteDao.deleteAll();
				curDeleteSize++;
				L.i(TAG, "delete site dao:" + (curDeleteSize * 100 / totalDeleteSize) + "%");
				mHandler.obtainMessage(CalcAndClearCacheHandler.ONPROCESS, curDeleteSize * 100 / totalDeleteSize, 0).sendToTarget();
			}
			return curDeleteSize;
		}

		private void clearAllImages(File[] flist, File[] flist2,
				int totalDeleteSize, int curDeleteSize) {
			if (flist != null) {
				for (int i = 0; i < flist.length; i++) {
					// Steps are counted every 50 entries in each folder separately, starting at
					// index 50, so a folder of 120 entries adds steps at 50 and 100. Only the
					// folder's top-level entries are deleted.
					if (i > 0 && i % 50 == 0) {
						L.i(TAG, "delete image covers:" + (curDeleteSize * 100 / totalDeleteSize) + "%");
						curDeleteSize++;
						mHandler.obtainMessage(CalcAndClearCacheHandler.ONPROCESS, curDeleteSize * 100 / totalDeleteSize, 0).sendToTarget();
					}
					flist[i].delete();
				}
			}
			if (flist2 != null) {
				for (int i = 0; i < flist2.length; i++) {
					if (i > 0 && i % 50 == 0) {
						L.i(TAG, "delete image covers:" + (curDeleteSize * 100 / totalDeleteSize) + "%");
						curDeleteSize++;
						mHandler.obtainMessage(CalcAndClearCacheHandler.ONPROCESS, curDeleteSize * 100 / totalDeleteSize, 0).sendToTarget();
					}
					flist2[i].delete();
				}
			}
			// Integer division and the per-folder counting can leave the last step below 100, so a
			// final 100 is always sent.
			mHandler.obtainMessage(CalcAndClearCacheHandler.ONPROCESS, 100, 0).sendToTarget();
		}
	}
	
	/**
	 * The message codes map one-to-one to listener callbacks, and ONPROCESS carries its percentage
	 * in arg1.
	 */
	private class CalcAndClearCacheHandler extends Handler {
		private static final int START_DELETE = 0;
		private static final int ONPROCESS = 1;
		private static final int CALC_FINISHED = 2;
		private static final int DELETE_FINISHED = 3;
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_DELETE:
				if(clearCacheListener != null) clearCacheListener.onClearCacheStart();
				break;
			case ONPROCESS:
				if(clearCacheListener != null) clearCacheListener.onClearCacheProgress(msg.arg1);
				break;
			case CALC_FINISHED:
				if(clearCacheListener != null) clearCacheListener.onCalcCacheFinished((Long) msg.obj);
				break;
			case DELETE_FINISHED:
				L.i(TAG, "DELETE_FINISHED");
				if(clearCacheListener != null) clearCacheListener.onClearCacheFinished();
				// This recalculation makes the listener's next onCalcCacheFinished reflect the
				// emptied folders.
				startCalcCacheSizeThread();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * onBind returns this binder, and its methods forward to the service's start methods and
	 * listener field.
	 */
	public class ClearCacheBinder extends Binder {
		public void calculateCacheSize() {
			startCalcCacheSizeThread();
		}
		
		public void clearCache() {
			startClearCacheThread();
		}
		
		public void setClearCacheListener(ClearCacheListener clearCacheListener) {
			ClearCacheService.this.clearCacheListener = clearCacheListener;
		}
	}
	
	/**
	 * Callbacks arrive on the handler's thread, and onClearCacheProgress receives a percentage
	 * from 0 to 100.
	 */
	public interface ClearCacheListener {
		void onCalcCacheNotFinished();
		void onCalcCacheFinished(long size);
		void onClearCacheStart();
		void onClearCacheFinished();
		void onClearCacheProgress(int progress);
	}

}
