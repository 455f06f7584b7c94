package app.layout;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Border drawing a caption in the top edge of another border.
 */
public class LabeledBorder extends TitledBorder {
	private static final long serialVersionUID = 1L;

	public LabeledBorder(Border border, String caption) {
		super(border, caption);
	}
}
