package com.gartetor.bookstore.document;

import java.util.List;

/** One block of the bookstore's front page: a recommend block or a hot category, with its books. */
public class HotBookInfo {
	public int cataId;
	public String name;
	public String image;
	public String description;
	public List<BaseBookInfo> bookList;
}
