/*
 * Persists download progress for one book in a dl.index file under booksFolder/bookId and flushes
 * it from a background task. The file holds a header at offset 0 (long flag, int existCount, int
 * totalCount), two UTF strings at STATIC_INFO_LEN, and for PDZ downloads start/end int pairs after
 * them. getIndex reads an existing file back into a PdzDownloadIndex or PageDownloadIndex chosen
 * by bit 1 of the flag, while createIndex makes a fresh file. Once an executor is set,
 * ifNotStartThenStart runs the flush loop and shutdown ends it, closing and optionally deleting
 * the file.
 */
package com.elnoren.download.book.old;

import android.util.Log;

import com.elnoren.core.util.HBRunnable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DownloadIndex implements IndexInfo, HBRunnable {

	private static final int DEFAULT_NUM_THREAD = 1;
	public static final int DL_TYPE_PDZ = 0;
	public static final int DL_TYPE_PAGE = 1;
	/**
	 * Bit 1 of flag marks a page download; when it is clear the index is PDZ, which is why
	 * DL_TYPE_PDZ is 0.
	 */
	static final int DL_TYPE_MASK = 1 << 1;
	/**
	 * Byte offset where the two UTF strings start; the fixed header before it uses 16 bytes (8 + 4
	 * + 4) and the rest is padding.
	 */
	static final int STATIC_INFO_LEN = 256;
	private static final String TAG = DownloadIndex.class.getSimpleName();
	// bit flags: download type and range support
	long flag = 0;
	int totalCount;
	AtomicInteger existCount;
	File findex;
	RandomAccessFile indexRW;
	ExecutorService executor;
	String bookProtocol;
	String certurl;
	File booksFolder;
	volatile boolean shutdown = true;
	boolean clear = false;

	/**
	 * Returns null when the folder or file is missing or any header or string read fails. With
	 * needWrite the returned index keeps the file open for later flushes; otherwise the finally
	 * block closes it and the index only carries the values read.
	 */
	public static DownloadIndex getIndex(File booksFolder, String bookId, boolean needWrite) {
		File bookFolder = new File(booksFolder, bookId);
		if (!bookFolder.exists()) {
			return null;
		}
		File findex = new File(bookFolder, "dl.index");
		if (!findex.exists()) {
			return null;
		}
		RandomAccessFile indexRW;
		try {
			indexRW = new RandomAccessFile(findex, "rw");
		} catch (FileNotFoundException e) {
			return null;
		}

		DownloadIndex index = null;
		try {
			long flag;
			AtomicInteger exist;
			int total;
			try {
				flag = indexRW.readLong();
				exist = new AtomicInteger(indexRW.readInt());
				total = indexRW.readInt();
			} catch (IOException e) {
				return null;
			}
			String bookProtocol;
			String certurl;
			try {
				indexRW.seek(STATIC_INFO_LEN);
			} catch (IOException e) {
				return null;
			}
			try {
				bookProtocol = indexRW.readUTF();
				certurl = indexRW.readUTF();
			} catch (IOException e) {
				return null;
			}
			// Example: a flag of 3 (range bit and bit 1 set) yields a PageDownloadIndex, while a
			// flag of 1 yields a PDZ index.
			if ((flag & DL_TYPE_MASK) == DL_TYPE_PDZ) {
				ThreadRangeInfo[] infos = new ThreadRangeInfo[DEFAULT_NUM_THREAD];
				int sizeofInfo = 0;
				// read range entries until the file ends or the array is full
				while (true) {
					ThreadRangeInfo info = null;
					try {
						info = new ThreadRangeInfo();
						info.startPosition = new AtomicInteger(indexRW.readInt());
						info.endPosition = indexRW.readInt();
						sizeofInfo++;
					} catch (Exception e) {
						break;
					}
					try {
						infos[sizeofInfo - 1] = info;
					} catch (Exception e) {
						break;
					}
				}
				PdzDownloadIndex pdzIndex = new PdzDownloadIndex();
				pdzIndex.infos = infos;
				pdzIndex.sizeofInfo = sizeofInfo;
				index = pdzIndex;
			} else {
				index = new PageDownloadIndex();
			}
			index.bookProtocol = bookProtocol;
			index.certurl = certurl;
			index.flag = flag;
			index.existCount = exist;
			index.totalCount = total;
			index.findex = findex;
			index.booksFolder = booksFolder;
			index.indexRW = indexRW;
			return index;
		} finally {
			if (!needWrite || index == null)
				try {
					indexRW.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}


	@Override
	public void run() {
		// Waits ten 500 ms steps, about 5 seconds, between flushes but checks shutdown after each
		// step, so a stop is seen within half a second; the flush below still runs once after a
		// stop, so the latest counts reach disk before release.
		while (!shutdown) {
			for (int i = 0; i < 10; i++) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					Log.e(TAG, e.getMessage(), e);
				}
				if (shutdown) {
					break;
				}
			}
			try {
				if (indexRW != null) {
					flush();
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		try {
			release(clear);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	void ifNotStartThenStart() {
		if (shutdown) {
			shutdown = false;
			executor.execute(this);
		}
	}

	void shutdown() {
		shutdown(false);
	}

	/**
	 * Only a call made while the loop runs records the clear choice; later calls are ignored.
	 */
	synchronized void shutdown(boolean clear) {
		if (!shutdown) {
			shutdown = true;
			this.clear = clear;
		}
	}

	void release(boolean clear) throws IOException {
		if (indexRW != null) {
			indexRW.close();
		}
		if (clear) {
			findex.delete();
		}
	}

	@Override
	public int getPriority() {
		return Thread.NORM_PRIORITY;
	}

	@Override
	public boolean isDaemon() {
		return true;
	}

	public void setBooksFolder(File booksFolder) {
		this.booksFolder = booksFolder;
	}

	public void setExecutor(ExecutorService executor) {
		this.executor = executor;
	}

	/**
	 * Null becomes an empty string because writeUTF in flush cannot write null.
	 */
	public void setBookProtocol(String bookProtocol) {
		this.bookProtocol = bookProtocol == null ? "" : bookProtocol;
	}

	public void setBookCertUrl(String certurl) {
		this.certurl = certurl == null ? "" : certurl;
	}

	public String getBookProtocol() {
		return bookProtocol;
	}


	abstract void createIndex(String baseURL) throws IOException;

	abstract void flush() throws IOException;


	static class PdzDownloadIndex extends DownloadIndex implements PdzIndexInfo {

		private static final long ACCEPT_RANG_MASK = 0x01;

		/**
		 * Holds exactly one range.
		 */
		private ThreadRangeInfo[] infos = new ThreadRangeInfo[DEFAULT_NUM_THREAD];
		private int sizeofInfo;


		/**
		 * Starts with no ranges and a total of 0; with range support off nothing is flushed here,
		 * so the header reaches disk on a later flush.
		 */
		void createIndex(String baseURL) throws IOException {
			allocateThreadTask(baseURL, 0, false);
		}

		/**
		 * Reopens or creates dl.index under booksFolder/baseURL and resets the counts. With range
		 * support the length is split per thread: for totalLen 1000, lenPerThread is 1001, ep is
		 * clamped to 1000, giving the range 0 to 1000, then sp becomes 1001 and the loop ends.
		 */
		private void allocateThreadTask(String baseURL, int totalLen, boolean isAcceptRang) throws IOException {
			if (indexRW != null) {
				indexRW.close();
			}
			File bookFolder = new File(booksFolder, baseURL);
			if (!bookFolder.exists()) {
				bookFolder.mkdirs();
			}
			findex = new File(bookFolder, "dl.index");
			if (!findex.exists()) {
				findex.createNewFile();
			}
			indexRW = new RandomAccessFile(findex, "rw");
			existCount = new AtomicInteger();
			totalCount = totalLen;
			if (isAcceptRang) {
				flag |= ACCEPT_RANG_MASK;
			}
			// OR-ing 0 changes nothing; the PDZ type is marked by bit 1 staying clear.
			flag |= DL_TYPE_PDZ;

			if (isAcceptRang) {
				int lenPerThread = totalLen / DEFAULT_NUM_THREAD + 1;

				int sp = 0;
				int ep = lenPerThread;
				do {
					if (ep > totalLen) {
						ep = totalLen;
					}
					ThreadRangeInfo info = new ThreadRangeInfo();
					info.startPosition = new AtomicInteger(sp);
					info.endPosition = ep;
					infos[sizeofInfo++] = info;
					sp = ep + 1;
					ep += lenPerThread;
				} while (sp < totalLen);
				flush();
			}
		}

		boolean isAcceptRange() {
			return (flag & ACCEPT_RANG_MASK) != 0;
		}

		/**
		 * Rewrites the whole layout in place each time; the range pairs follow straight after the
		 * two strings, where getIndex reads them.
		 */
		synchronized void flush() throws IOException {
			indexRW.seek(0);
			indexRW.writeLong(flag);
			indexRW.writeInt(existCount.get());
			indexRW.writeInt(totalCount);
			indexRW.seek(STATIC_INFO_LEN);
			indexRW.writeUTF(bookProtocol);
			indexRW.writeUTF(certurl);
			for (int i = 0; i < sizeofInfo; i++) {
				indexRW.writeInt(infos[i].startPosition.get());
				indexRW.writeInt(infos[i].endPosition);
			}
		}

		@Override
		public int getExistBytes() {
			return existCount == null ? 0 : existCount.get();
		}

		@Override
		public int getTotalBytes() {
			return totalCount;
		}

		@Override
		public int getType() {
			return DL_TYPE_PDZ;
		}


	}

	private static class ThreadRangeInfo {

		AtomicInteger startPosition;
		int endPosition;
	}

	static class PageDownloadIndex extends DownloadIndex implements PageIndexInfo {

		@Override
		public int getType() {
			return DL_TYPE_PAGE;
		}

		@Override
		public int getTotalPages() {
			return totalCount;
		}

		@Override
		public int getExistPages() {
			return existCount == null ? 0 : existCount.get();
		}

		@Override
		void createIndex(String ssid) throws IOException {
			if (indexRW != null) {
				indexRW.close();
			}
			File bookFolder = new File(booksFolder, String.valueOf(ssid));
			if (!bookFolder.exists()) {
				bookFolder.mkdirs();
			}
			findex = new File(bookFolder, "dl.index");
			if (!findex.exists()) {
				findex.createNewFile();
			}
			indexRW = new RandomAccessFile(findex, "rw");
			existCount = new AtomicInteger();
			// Page counts start at 0 and the file is written at once, so getIndex can read it back
			// as a page index.
			totalCount = 0;
			// The type lives in bit 1, where getIndex reads it; bit 0 is the PDZ range flag.
			flag |= DL_TYPE_MASK;
			flush();
		}

		@Override
		void flush() throws IOException {
			indexRW.seek(0);
			indexRW.writeLong(flag);
			indexRW.writeInt(existCount.get());
			indexRW.writeInt(totalCount);
			indexRW.seek(STATIC_INFO_LEN);
			indexRW.writeUTF(bookProtocol);
			indexRW.writeUTF(certurl);
		}
	}
}
