/*
 * Progress counted in bytes: how many exist and the total.
 */
package com.elnoren.download.book.old;

public interface PdzIndexInfo extends IndexInfo {
	int getExistBytes();

	int getTotalBytes();
}
