package layout.store;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * A label at least as wide as the text it was made with, whatever text it shows later (a year field
 * made with "0000" keeps its width for every year).
 */
public class MinSizeComponent extends JLabel {

	private static final long serialVersionUID = 1L;

	private final String prototype;

	public MinSizeComponent(String text) {
		super(text);
		prototype = text;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (prototype != null && !isPreferredSizeSet() && getFont() != null) {
			FontMetrics fm = getFontMetrics(getFont());
			Insets in = getInsets();
			size.width = Math.max(size.width, fm.stringWidth(prototype) + in.left + in.right);
		}
		return size;
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
