package com.elnoren.bookshelf.imports;

import java.io.File;

/** A file in the import browser; equal to another by path. Imported files are already on the shelf. */
public class ImportFileInfo extends File {
	private boolean imported;

	public ImportFileInfo(String path, boolean imported) {
		super(path);
		this.imported = imported;
	}

	public boolean isImported() {
		return imported;
	}
}
