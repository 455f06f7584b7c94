package app.table;

import java.awt.Rectangle;

/** Supports editing of {@link Rectangle} values in a table column. */
public class RectangleColumnType extends TableTextFieldEditor {

	public RectangleColumnType() {
		super(Rectangle.class);
	}

}
