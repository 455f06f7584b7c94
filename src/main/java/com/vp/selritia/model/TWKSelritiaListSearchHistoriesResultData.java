/*
 * Result data carrying an array of search histories. A null array stays null through serialization
 * and is not turned into an empty one.
 */
package com.vp.selritia.model;

public class TWKSelritiaListSearchHistoriesResultData extends TWKSelritiaResultData {

	private TWKSearchHistory[] searchHistories;

	public void setSearchHistories(TWKSearchHistory[] searchHistories) {
		this.searchHistories = searchHistories;
	}
}
