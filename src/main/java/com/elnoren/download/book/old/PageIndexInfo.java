/*
 * Progress counted in pages: the total and how many exist.
 */
package com.elnoren.download.book.old;

public interface PageIndexInfo extends IndexInfo {
	int getTotalPages();

	int getExistPages();
}
