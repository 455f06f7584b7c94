package layout.store;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Collections;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A flat button showing a caption and an icon: the buttons of title bars, command bars and page
 * bars.
 */
public class CaptionLabel extends JButton {

	private static final long serialVersionUID = 1L;

	public CaptionLabel() {
		super();
	}

	public CaptionLabel(String text) {
		super(text);
	}

	public CaptionLabel(Icon icon) {
		super(icon);
	}

	public CaptionLabel(String text, Icon icon) {
		super(text, icon);
	}

	public CaptionLabel(Action action) {
		super(action);
	}

	// ---- button style (app.table.ButtonCellRenderer) ----

	/** Style bit: no border and no button face (the label look of a cell button). */
	public static final int STYLE_FLAT = 1;
	/** Style bit: the text is drawn underlined, as a link. */
	public static final int STYLE_LINK = 2;

	private int style;
	private Color[] styleColors;

	public int getStyle() {
		return style;
	}

	/**
	 * Sets the style bits ({@link #STYLE_FLAT}, {@link #STYLE_LINK}; 0 is the plain button): a flat
	 * label paints no border, a link label draws its text underlined.
	 */
	public void setStyle(int style) {
		int old = this.style;
		this.style = style;
		setBorderPainted((style & STYLE_FLAT) == 0);
		firePropertyChange("buttonStyle", old, style);
		revalidate();
		repaint();
	}

	/** The text colour of the style bit, null for none. */
	public Color getStyleColor(int styleBit) {
		return styleColors == null || styleBit < 0 || styleBit >= styleColors.length ? null : styleColors[styleBit];
	}

	/**
	 * The text colour while the style bit is set (null drops it); where several set bits have one,
	 * the highest bit's colour is taken. It stands over the foreground the label is given.
	 */
	public void setStyleColor(int styleBit, Color color) {
		if (styleColors == null || styleColors.length <= styleBit) {
			Color[] colors = new Color[styleBit + 1];
			if (styleColors != null)
				System.arraycopy(styleColors, 0, colors, 0, styleColors.length);
			styleColors = colors;
		}
		styleColors[styleBit] = color;
		repaint();
	}

	@Override
	public Color getForeground() {
		if (styleColors != null) {
			for (int bit = styleColors.length - 1; bit > 0; bit--) {
				if ((style & bit) == bit && styleColors[bit] != null)
					return styleColors[bit];
			}
		}
		return super.getForeground();
	}

	@Override
	public Font getFont() {
		Font font = super.getFont();
		if (font == null || (style & STYLE_LINK) == 0)
			return font;
		return font.deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON));
	}
}
