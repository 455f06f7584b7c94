/*
 * One past search: the words searched and a long searchAt value that reads 0 when unset.
 */
package com.vp.selritia.model;

public class TWKSearchHistory implements java.io.Serializable {

	private String words;
	private long searchAt;

	public void setWords(String words) {
		this.words = words;
	}

	public void setSearchAt(long searchAt) {
		this.searchAt = searchAt;
	}
}
