package com.elnoren.download.book.old;

/** A download's progress index; getType is DownloadIndex.DL_TYPE_PDZ or DL_TYPE_PAGE. */
public interface IndexInfo {
	int getType();
}
