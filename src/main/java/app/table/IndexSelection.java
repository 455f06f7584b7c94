/*
 * Selection by index: asks whether a position is selected and selects one.
 */
package app.table;

public interface IndexSelection {
	boolean isSelected(int index);
	void setSelected(int index);
}
