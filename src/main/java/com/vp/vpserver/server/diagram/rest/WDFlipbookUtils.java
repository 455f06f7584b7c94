/*
 * Names the flipbook asset types and their folder types and maps between them by position: the
 * i-th entry of TYPES_HAS_FOLDER pairs with the i-th entry of FOLDERS, so both arrays must stay in
 * the same order.
 */
package com.vp.vpserver.server.diagram.rest;

import java.util.Arrays;

public final class WDFlipbookUtils {
	public static final String BOOK_TYPE = "book";
	public static final String BOOKSHELF_TYPE = "bookshelf";
	public static final String SLIDESHOW_TYPE = "slideshow";
	public static final String VIDEO_BOOK_TYPE = "video-book";
	public static final String BOOK_FOLDER = "book-folder";
	public static final String BOOKSHELF_FOLDER = null;
	public static final String SLIDESHOW_FOLDER = "slideshow-folder";
	public static final String VIDEO_BOOK_FOLDER = "video-book-folder";
	public static final String[] ALL_TYPES = new String[] {
			BOOK_TYPE, BOOKSHELF_TYPE, SLIDESHOW_TYPE, VIDEO_BOOK_TYPE
	};
	public static final String[] TYPES_HAS_FOLDER = new String[] {
			BOOK_TYPE, SLIDESHOW_TYPE, VIDEO_BOOK_TYPE
	};
	public static final String[] FOLDERS = new String[] {
			BOOK_FOLDER, SLIDESHOW_FOLDER, VIDEO_BOOK_FOLDER
	};
	
	/**
	 * Unknown types fall back to book-folder; bookshelf is not in TYPES_HAS_FOLDER, so it also
	 * gets book-folder.
	 */
	public static final String getFolderFromType(String type) {
		String defaultValue = BOOK_FOLDER;
		for (int i = 0; i < TYPES_HAS_FOLDER.length; i++ ) {
			if (TYPES_HAS_FOLDER[i].equals(type)) return FOLDERS[i];
		}
		return defaultValue;
		
	}
	
	/**
	 * The reverse of getFolderFromType; an unmatched or null folder gives book.
	 */
	public static final String getTypeFromFolder(String folder) {
		String defaultValue = BOOK_TYPE;
		for (int i = 0; i < FOLDERS.length; i++ ) {
			if (FOLDERS[i].equals(folder)) return TYPES_HAS_FOLDER[i];
		}
		return defaultValue;
		
	}
	
	public static final boolean isValidFolderType(String type) {
		return Arrays.asList(FOLDERS).contains(type);
	}
	
	public static final boolean isValidType(String type) {
		return Arrays.asList(ALL_TYPES).contains(type);
	}
	
	/**
	 * Checks only against TYPES_HAS_FOLDER, so bookshelf fails here but passes the one-argument
	 * form.
	 */
	public static final boolean isValidType(String type, boolean allowNull) {
		return Arrays.asList(TYPES_HAS_FOLDER).contains(type);
	}
	
}
