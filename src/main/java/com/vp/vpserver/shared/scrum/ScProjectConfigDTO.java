/*
 * Holds per-project settings: column and row limits with their titles, a short story point
 * calculation code, a sprint duration and whether that duration skips holidays.
 */
package com.vp.vpserver.shared.scrum;

public class ScProjectConfigDTO implements java.io.Serializable {
	private int maxColumns;
	private int maxRows;
	private String columnTitle;
	private String rowTitle;
	private short storyPointCalculation;
	/**
	 * An int with no unit or range stated here; it defaults to 0.
	 */
	private int sprintDuration;
	private boolean sprintDurationSkipHoliday;

	public int getMaxColumns() {
		return maxColumns;
	}

	public void setMaxColumns(int maxColumns) {
		this.maxColumns = maxColumns;
	}

	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public String getColumnTitle() {
		return columnTitle;
	}

	public void setColumnTitle(String columnTitle) {
		this.columnTitle = columnTitle;
	}

	public String getRowTitle() {
		return rowTitle;
	}

	public void setRowTitle(String rowTitle) {
		this.rowTitle = rowTitle;
	}

	public short getStoryPointCalculation() {
		return storyPointCalculation;
	}

	public void setStoryPointCalculation(short storyPointCalculation) {
		this.storyPointCalculation = storyPointCalculation;
	}

	public int getSprintDuration() {
		return sprintDuration;
	}

	public void setSprintDuration(int sprintDuration) {
		this.sprintDuration = sprintDuration;
	}

	public boolean isSprintDurationSkipHoliday() {
		return sprintDurationSkipHoliday;
	}

	/**
	 * Returns the same field as isSprintDurationSkipHoliday, so code that looks up either accessor
	 * name sees one value.
	 */
	public boolean getSprintDurationSkipHoliday() {
		return sprintDurationSkipHoliday;
	}

	public void setSprintDurationSkipHoliday(boolean sprintDurationSkipHoliday) {
		this.sprintDurationSkipHoliday = sprintDurationSkipHoliday;
	}
}
