/*
 * Seeds the shelf with one bundled book when it is not already recorded. initialize asks shelfDao
 * for the fixed ssid, unpacks a raw resource zip into homeFolder/<ssid> unless the .pdzx is
 * already there, reads its metadata with PdzReader and adds an MD5 checksum. If no cover file
 * exists yet, it decrypts the book into a temporary epub using the key from its certificate, takes
 * the cover from EpubParser and saves it as a JPEG, then inserts the Book. shelfDao and uniqueId
 * are filled by RoboGuice in the constructor, so initialize relies on that injection having run.
 */
package com.elnoren.bookshelf.imports;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elnoren.bookshelf.util.BitmapUtil;
import com.elnoren.dao.IShelfDao;
import com.elnoren.document.Book;
import com.elnoren.document.bookCert;
import com.elnoren.util.ConstantModule;
import com.elnoren.util.EpubParser;
import com.elnoren.util.PdgParserEx;
import com.elnoren.util.Util;
import com.elnoren.util.certHandler;
import com.gartetor.util.SecurityUtils;
import com.gartetor.util.StringUtil;
import com.gartetor.util.Utils;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;

public class BookShelfInitializer {
	/**
	 * ssid of the bundled book; used as the shelf key, the folder name and the base name of the
	 * .pdzx file.
	 */
	private String defaultBookSsid = "99000384";
	@Inject
	private IShelfDao shelfDao;
	@Inject
	@Named("uniqueId")
	private String uniqueId;

	private Context context;

	public BookShelfInitializer(Context context) {
		this.context = context;
		RoboInjector injector = RoboGuice.getInjector(context);
		// Injection must finish before initialize, whose first step uses shelfDao.
		injector.injectMembersWithoutViews(this);
	}

	public void initialize(int defaultBookRawId) {
		// Once the book is on the shelf, later calls return at once.
		if (shelfDao.isExist(defaultBookSsid)) {
			return;
		}
		
		boolean result = unzipBookFileToSd(defaultBookRawId);
		if (!result) {
			return;
		}
		
		// Looks the file up with book type 5, the same type that getPdzxBookInfo records; if it is
		// missing after unzipping, nothing is inserted.
		File bookFile = Util.getBookFile(ConstantModule.homeFolder, defaultBookSsid, 5);
		if (!bookFile.exists()) {
			return;
		}
		
		Book book = getPdzxBookInfo(bookFile);
		String md5 = null;
		try {
			// If computing the MD5 fails, the error is printed and the book is still inserted
			// without a checksum.
			md5 = SecurityUtils.getFileMD5CheckNum(bookFile);
			book.md5 = md5;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		File coverFile = Util.getCoverFile(defaultBookSsid);
		// The cover is extracted only when no cover file exists, so a rerun reuses a cover saved
		// earlier.
		if (book != null && !coverFile.exists()) {
			getBookCover(book, bookFile);
		}
		
		if(book != null) {
			shelfDao.insert(book);
		}
	}
	
	/**
	 * Gets a cover only when a certificate with a key is found; the decoded image is written as
	 * Cover.jpg in the book's directory.
	 */
	private void getBookCover(Book book, File bookFile) {
		String epubPath = getPdzxToEpubBookInfo(bookFile.getAbsolutePath());
		if (epubPath != null) {
			EpubParser epubParser = EpubParser.getInstance(context);
			Book bookInfo = epubParser.getBookInfo(epubPath, "com/elnoren/document/Book");
			
			Bitmap coverBitmap = null;
			if (bookInfo.coverData != null) {
				coverBitmap = decodeBitmapByArray(bookInfo.coverData);
			}
			
			if (coverBitmap != null) {
				BitmapUtil.saveBitmap2jpg(Util.getBookDirectory(book), "Cover.jpg", coverBitmap);
			}
			
			// The temporary epub is deleted after parsing, whether or not a cover was saved.
			File f = new File(epubPath);
			if (f.exists()) {
				f.delete();
			}
		}
	}
	
	/**
	 * Returns true without unzipping when the .pdzx is already in place; otherwise returns
	 * whatever Utils.unzip reports for the raw resource stream.
	 */
	private boolean unzipBookFileToSd(int defaultBookRawId) {
		File dir = new File(ConstantModule.homeFolder, defaultBookSsid);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		File bookFile = new File(dir, defaultBookSsid + ".pdzx");
		if (bookFile.exists()) {
			return true;
		}
		
		Resources resources = context.getResources();
		InputStream inputStream = resources.openRawResource(defaultBookRawId);
		return Utils.unzip(inputStream, dir.getAbsolutePath());
	}

	/**
	 * Returns null when PdzReader finds no metadata; otherwise marks the book as type 5, completed
	 * 1, source 2, with its absolute path.
	 */
	private Book getPdzxBookInfo(File bookFile) {
		PdzReader reader = new PdzReader();
		Book bookInfo = reader.getMetaData(bookFile.getAbsolutePath());
		if(bookInfo != null) {
			bookInfo.setBookType(5);
			bookInfo.setBookPath(bookFile.getAbsolutePath());
			bookInfo.setCompleted(1);
			bookInfo.book_source = 2;
		}
		return bookInfo;
	}
	
	/**
	 * Decodes the full image in ARGB_8888; BitmapFactory returns null when the bytes are not a
	 * decodable image.
	 */
	private Bitmap decodeBitmapByArray(byte imageData[]) {
		BitmapFactory.Options opts = new BitmapFactory.Options();  
		int length = imageData.length;
		opts.inJustDecodeBounds = false;
		opts.inDither = false;
		opts.inPurgeable = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeByteArray(imageData, 0, length, opts);
	}
	
	/**
	 * Returns null when there is no certificate, when parsing throws, or when the parsed
	 * certificate has an empty book key.
	 */
	private bookCert checkBookCert(PdgParserEx parser, String pdzxPath) {
		bookCert bcert = null;
		String cert = getBookCert(parser, pdzxPath);
		if (cert != null) {
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// Keep external entities out of the certificate document where the parser allows it
				try {
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException ignored) {
				}
				
				certHandler handler = new certHandler();
				xr.setContentHandler(handler);
				xr.parse(new InputSource(new ByteArrayInputStream(cert.getBytes())));
				bcert = new bookCert();
				// The handler's result replaces the fresh object, so a handler that returns null
				// yields null.
				bcert = handler.getBookCert();
				
			} catch (Exception e) {
				// an unreadable certificate leaves the book without a key
			}
			if (bcert == null || StringUtil.isEmpty(bcert.getBookKey())) {
				bcert = null;
			}
		}
		
		return bcert;
	}
	
	/**
	 * Collapses both null and empty certificate text into null so callers test a single case.
	 */
	private String getBookCert(PdgParserEx parser, String filePath) {
		int errorcode[] = new int[1];
		errorcode[0] = 0;
		errorcode = new int[1];
		errorcode[0] = 0;
		String cert = parser.getCert(filePath, "0", uniqueId);
		if (cert == null || cert.length() <= 0) {
			cert = null;
		}
		return cert;
	}
	
	/**
	 * Always writes to the fixed name pdzx_temp.epub in homeFolder, deleting any earlier copy
	 * first; returns null when no usable certificate is found.
	 */
	private String getPdzxToEpubBookInfo(String filePath) {
		String targetpath = null;
		PdgParserEx parser = new PdgParserEx();
		
		bookCert bcert = checkBookCert(parser, filePath);
		if (bcert != null) {
			String bookkey = bcert.getBookKey();
			String basePath = ConstantModule.homeFolder.toString();
			targetpath = basePath + "/pdzx_temp.epub";
			File f = new File(targetpath);
			if (f.exists()) {
				f.delete();
			}
			parser.getOutputFile(filePath, targetpath, bookkey);
		}
		return targetpath;
	}
}
