/*
 * Checked exception that carries the cause of a failed image load to OnLoadingListener.onFailed.
 */
package com.gartetor.image.loader;

public class LoadingException extends Exception {
	private static final long serialVersionUID = 1L;

	public LoadingException(Throwable cause) {
		super(cause);
	}
}
