/*
 * Loads the teachers from "Author" and shows their names as a row of choices. Choosing a name asks
 * LoadFrgment.videos for that teacher's video list, which then replaces the child fragment in the
 * content area. No "url" argument is set, so nothing else loads when the view is created.
 */
package com.gartetor.superlibhubei.changjiang.frg;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.bean.Author;
import com.gartetor.superlibhubei.changjiang.bean.Result1;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 名师导航: the teachers; a chosen teacher's videos below.
 */
public class AuthorFragment extends LoadFrgment {

	public static AuthorFragment newInstance() {
		return new AuthorFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		load("Author", new TypeToken<Result1<Author>>() {
		}.getType(), new OnList<Author>() {
			@Override
			public void show(final ArrayList<Author> authors) {
				List<String> names = new ArrayList<>();
				for (Author author : authors) {
					names.add(author.author);
				}
				choices(R.id.lables, names, new OnChoice() {
					@Override
					public void chosen(int position) {
						// The name is URL-encoded because it goes into the query string, where
						// spaces or non-ASCII letters would otherwise break the address.
						videos("videolist?author=" + Uri.encode(authors.get(position).author));
					}
				});
			}
		});
		return view;
	}
}
