/*
 * Text-field cell editor built for java.awt.Point values; it only passes that class to
 * TableTextFieldEditor.
 */
package app.table;

import java.awt.Point;

public class PointCellEditor extends TableTextFieldEditor {
	public PointCellEditor() {
		super(Point.class);
	}
}
