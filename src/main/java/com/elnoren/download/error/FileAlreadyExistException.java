package com.elnoren.download.error;

/** The download's file is already there, so nothing was fetched. */
public class FileAlreadyExistException extends Exception {
	public FileAlreadyExistException(String path) {
		super(path);
	}
}
