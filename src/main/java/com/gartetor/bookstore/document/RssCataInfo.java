package com.gartetor.bookstore.document;

/** A category of a bookstore, in the store's order (sorder). */
public class RssCataInfo extends com.gartetor.document.RssCataInfo {
	private int sorder;

	public int getSorder() {
		return sorder;
	}

	public void setSorder(int sorder) {
		this.sorder = sorder;
	}
}
