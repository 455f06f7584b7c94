/*
 * Context-sensitive cell renderer whose content is aligned to the trailing edge, built with or
 * without a base class for the superclass.
 */
package app.table;

import javax.swing.SwingConstants;

public class RightAlignedTextEditor extends ContextSensitiveCellRenderer {
	public RightAlignedTextEditor () {
		super();
		setHorizontalAlignment(SwingConstants.TRAILING);
	}
	public RightAlignedTextEditor (Class base) {
		super(base);
		setHorizontalAlignment(SwingConstants.TRAILING);
	}
}
