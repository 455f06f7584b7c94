package app.table;

import javax.swing.JTable;

/** 
 * Displays the sort state of a column in a header label.
 */
public interface SortIndicator {

	//========== Instance
	/**
	 * Update the state of the sort component.
	 */
	public void updateState(JTable table,boolean locked);

	//========== Access
	/**
	 * Sets the text shown in the indicator, e.g. the sort rank.
	 */
	public void setText(String text);

}//SortIndicator
