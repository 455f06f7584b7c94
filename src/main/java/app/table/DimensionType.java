/*
 * Text-field table editor for java.awt.Dimension values, passing Dimension.class to its
 * superclass.
 */
package app.table;

import java.awt.Dimension;

public class DimensionType extends TableTextFieldEditor{
	public DimensionType(){
		super(Dimension.class);
	}
}
