package app.layout;

import javax.swing.border.EmptyBorder;

/**
 * Empty border of the same spacing above and below, and of another at the left and right.
 */
public class BorderSpacing extends EmptyBorder {
	private static final long serialVersionUID = 1L;

	public BorderSpacing(int vertical, int horizontal) {
		super(vertical, horizontal, vertical, horizontal);
	}
}
