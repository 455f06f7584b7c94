package app.ui.dock;

import java.awt.Insets;

import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

/**
 * Empty border of the theme with the given insets; as a UIResource it is replaced on a
 * look-and-feel change.
 */
class ThemeBorder extends EmptyBorder implements UIResource {

	private static final long serialVersionUID = 1L;

	ThemeBorder(Insets insets) {
		super(insets);
	}
}
