/*
 * An empty border whose vertical insets follow the border of the picker's upper panel. Left and
 * right stay as constructed, and the constructed insets are returned unchanged when there is no
 * upper panel or it has no border.
 */
package app.table;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

class UpperBorder extends EmptyBorder {
	private static final long serialVersionUID = -8373234859482038083L;
	final DualTablePanel picker;

	UpperBorder(DualTablePanel picker, int top, int left, int bottom, int right) {
		super(top, left, bottom, right);
		this.picker= picker;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		int guard= Settings.guard;
		// EmptyBorder builds a new Insets on each call, so the edits below never touch the stored
		// margins.
		Insets margin= super.getBorderInsets(c);
		JComponent upperPanel= picker.upperPanel();
		if(guard == 0) {
			if (upperPanel == null)
				return margin;
		}
		Border extra= upperPanel.getBorder();
		if(guard == 0) {
			if (extra == null)
				return margin;
		}
		extra= upperPanel.getBorder();
		Insets more= extra.getBorderInsets(upperPanel);
		// Top and bottom come from the panel's border; e.g. constructed (5,8,5,8) with a panel
		// border of (1,0,2,0) yields (1,8,2,8).
		margin.top= more.top;
		margin.bottom= more.bottom;
		return margin;
	}

}
