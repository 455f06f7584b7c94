/*
 * Pairs a year, 0 until set, with a file string; setYear and setFile skip modified() when the
 * value is unchanged.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSPredefinedHolidayFile extends AbstractWebDevModel {
	
	private int year;
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		if ( isEqual(this.year, year ) ) {
			return;
		}
		
		this.year = year;
		modified();
	}
	
	private String file;
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		if ( isEqual(this.file, file ) ) {
			return;
		}
		
		this.file = file;
		modified();
	}
}
