package app.table;

import java.awt.Color;
import java.awt.Font;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import layout.store.ComponentUtils;
import app.store.Ordered;

/**
 * a cell style
 *
 */
public class CellStyle implements Cloneable, SwingConstants, Ordered {

	/** an empty icon */
	public static final Icon EMPTY_ICON = new EmptyIcon();
	
	/** black */
	public static final Color BLACK = new Color(0, 0, 0);
	
	/** an empty font */
	public static final Font EMPTY_FONT = new Font("", Font.PLAIN, 0);

	/** an empty border */
	public static final Border EMPTY_BORDER = new EmptyBorder(0, 0, 0, 0);

	/** marker text for a blank cell */
	public static final String EMPTY_STRING = "AN_EMPTY_STRING";

	/** You can assign the empty painter to the painter or overlay painter of a cell style to avoid painting anything. */
	public static final CellPainter EMPTY_PAINTER = new NoOpCellPainter();
	
	private Border border;
	private Color foreground;
	private Color background;
	private Color selectionForeground;
	private Color selectionBackground;
	private Font font;
	/** Style of the font to derive (Font.BOLD, ...) when no font is set; -1: unset. */
	private int fontStyle = -1;
	/**
	 * -1 marks the int properties as unset. mergeInto treats -1 the way it treats null for object
	 * properties.
	 */
	private int horizontalAlignment = -1;
	private Icon icon;
	private int verticalAlignment = -1;
	private int horizontalTextPosition = -1;
	private int verticalTextPosition = -1;
	private int iconTextGap = -1;
	private String text = null;
	private String toolTipText = null;
	private Border outerBorder = null;
	private CellPainter painter = null;
	private CellPainter overlayPainter = null;
	/**
	 * Transient, so it is not serialized. The copy constructor does not copy it, but copy() and
	 * clone() do because they go through Object.clone.
	 */
	private transient int zOrder;
	
	/**
	 * constructor
	 */
	public CellStyle()
	{
	}
	
	/**
	 * create a copy of the given style
	 * @param style to copy
	 */
	public CellStyle(CellStyle style)
	{
		// The copy takes the source's property references, not duplicates of them. The zOrder
		// stays 0 in the new style.
		border = style.getBorder();
		foreground = style.getForeground();
		background = style.getBackground();
		selectionForeground = style.getSelectionForeground();
		selectionBackground = style.getSelectionBackground();
		font = style.getFont();
		fontStyle = style.getFontStyle();
		horizontalAlignment = style.getHorizontalAlignment();
		icon = style.getIcon();
		verticalAlignment = style.getVerticalAlignment();
		horizontalTextPosition = style.getHorizontalTextPosition();
		verticalTextPosition = style.getVerticalTextPosition();
		iconTextGap = style.getIconTextGap();
		text = style.getText();
		toolTipText = style.getToolTipText();
		outerBorder = style.getOuterBorder();
		painter = style.getPainter();
		overlayPainter = style.getOverlayPainter();
	}

	/**
	 * @return Returns the border.
	 */
	public Border getBorder()
	{
		return border;
	}

	/**
	 * @param border The border to set.
	 */
	public void setBorder(Border border)
	{
		this.border = border;
	}

	/**
	 * @return Returns the foreground.
	 */
	public Color getForeground()
	{
		return foreground;
	}

	/**
	 * @param foreground The foreground to set.
	 */
	public void setForeground(Color foreground)
	{
		this.foreground = foreground;
	}

	/**
	 * @return Returns the background.
	 */
	public Color getBackground()
	{
		return background;
	}

	/**
	 * @param background The background to set.
	 */
	public void setBackground(Color background)
	{
		this.background = background;
	}

	/**
	 * @return Returns the selectionForeground.
	 */
	public Color getSelectionForeground()
	{
		return selectionForeground;
	}

	/**
	 * @param selectionForeground The selectionForeground to set.
	 */
	public void setSelectionForeground(Color selectionForeground)
	{
		this.selectionForeground = selectionForeground;
	}

	/**
	 * @return Returns the selectionBackground.
	 */
	public Color getSelectionBackground()
	{
		return selectionBackground;
	}

	/**
	 * @param selectionBackground The selectionBackground to set.
	 */
	public void setSelectionBackground(Color selectionBackground)
	{
		this.selectionBackground = selectionBackground;
	}

	/**
	 * @return Returns the font.
	 */
	public Font getFont()
	{
		return font;
	}

	/**
	 * @param font The font to set.
	 */
	public void setFont(Font font)
	{
		this.font = font;
	}

	/**
	 * @return Returns the fontStyle, -1 when unset.
	 */
	public int getFontStyle()
	{
		return fontStyle;
	}

	public void setFontStyle(int fontStyle)
	{
		this.fontStyle = fontStyle;
	}

	/**
	 * @return Returns the horizontalAlignment.
	 */
	public int getHorizontalAlignment()
	{
		return horizontalAlignment;
	}

	/**
	 * @param horizontalAlignment The horizontalAlignment to set.
	 * possible values: one of the SwingConstants or -1 if unset
	 */
	public void setHorizontalAlignment(int horizontalAlignment)
	{
		this.horizontalAlignment = horizontalAlignment;
	}

	/**
	 * @return Returns the icon.
	 */
	public Icon getIcon()
	{
		return icon;
	}

	/**
	 * @param icon The icon to set.
	 */
	public void setIcon(Icon icon)
	{
		this.icon = icon;
	}

	/**
	 * @return Returns the verticalAlignment.
	 */
	public int getVerticalAlignment()
	{
		return verticalAlignment;
	}

	/**
	 * @param verticalAlignment The verticalAlignment to set.
	 * possible values: one of the SwingConstants or -1 if unset
	 */
	public void setVerticalAlignment(int verticalAlignment)
	{
		this.verticalAlignment = verticalAlignment;
	}

	/**
	 * @return Returns the horizontalTextPosition.
	 */
	public int getHorizontalTextPosition()
	{
		return horizontalTextPosition;
	}

	/**
	 * @param horizontalTextPosition The horizontalTextPosition to set.
	 * possible values: one of the SwingConstants or -1 if unset
	 */
	public void setHorizontalTextPosition(int horizontalTextPosition)
	{
		this.horizontalTextPosition = horizontalTextPosition;
	}

	/**
	 * @return Returns the verticalTextPosition.
	 */
	public int getVerticalTextPosition()
	{
		return verticalTextPosition;
	}

	/**
	 * @param verticalTextPosition The verticalTextPosition to set.
	 * possible values: one of the SwingConstants or -1 if unset
	 */
	public void setVerticalTextPosition(int verticalTextPosition)
	{
		this.verticalTextPosition = verticalTextPosition;
	}

	/**
	 * @return Returns the iconTextGap.
	 */
	public int getIconTextGap()
	{
		return iconTextGap;
	}

	/**
	 * @param iconTextGap The iconTextGap to set.
	 */
	public void setIconTextGap(int iconTextGap)
	{
		this.iconTextGap = iconTextGap;
	}

	/**
	 * @return Returns the text.
	 */
	public String getText()
	{
		return text;
	}

	/**
	 * @param text The text to set.
	 */
	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * @return Returns the toolTipText.
	 */
	public String getToolTipText()
	{
		return toolTipText;
	}

	/**
	 * @param toolTipText The toolTipText to set.
	 */
	public void setToolTipText(String toolTipText)
	{
		this.toolTipText = toolTipText;
	}

	/**
	 * @return Returns the outerBorder.
	 */
	public Border getOuterBorder()
	{
		return outerBorder;
	}

	/**
	 * @param outerBorder The outerBorder to set.
	 */
	public void setOuterBorder(Border outerBorder)
	{
		this.outerBorder = outerBorder;
	}

	/**
	 * @return Returns the painter.
	 */
	public CellPainter getPainter()
	{
		return painter;
	}

	/**
	 * @param painter The painter to set.
	 */
	public void setPainter(CellPainter painter)
	{
		this.painter = painter;
	}

	/**
	 * @return Returns the overlayPainter.
	 */
	public CellPainter getOverlayPainter()
	{
		return overlayPainter;
	}

	/**
	 * @param overlayPainter The overlayPainter to set.
	 */
	public void setOverlayPainter(CellPainter overlayPainter)
	{
		this.overlayPainter = overlayPainter;
	}

	/**
	 * returns the z order 
	 */
	@Override
	public int getZOrder() {
		return zOrder;
	}

	/**
	 * sets the zOrder
	 * @param order
	 */
	public void setZOrder(int order) {
		zOrder = order;
	}
	
	/**
	 * test if the given object is equivalent to this one. For cell styles this 
	 * is the case if foreground, font, horizontal alignment, background,
	 * horizontal text position and vertical alignment are equal.
	 */
	public boolean isEquivalentTo(Object o)
	{
		// Compares only foreground, font, horizontal alignment, background, horizontal text
		// position and vertical alignment. Two styles that differ in border, icon, text or
		// painters still count as equivalent.
		if (o instanceof CellStyle)
		{
			CellStyle other = (CellStyle) o;
			// Every later term is ANDed with this foreground result, so a foreground mismatch
			// fails the whole comparison.
			boolean result = ComponentUtils.areEqual(getForeground(), other.getForeground());
			return (result && ComponentUtils.areEqual(getFont(), other.getFont())) &&
				(result && ComponentUtils.areEqual(getHorizontalAlignment(), other.getHorizontalAlignment())) &&
				(result && ComponentUtils.areEqual(getBackground(), other.getBackground())) &&
				(result && ComponentUtils.areEqual(getHorizontalTextPosition(), other.getHorizontalTextPosition())) && 
				(result && ComponentUtils.areEqual(getVerticalAlignment(), other.getVerticalAlignment()));
		}
		return false;

	}
	
	/**
	 * test if the given object is equivalent to this one. For cell styles this 
	 * is the case if all of border, foreground, background, selection foreground, selection background,
	 * font, font style, horizontal alignment, icon, vertical alignment, horizontal text position, vertical text position,
	 * icon text gap, text, tool tip text, outer border, painter and overlay painter are equal.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o instanceof CellStyle)
		{
			CellStyle other = (CellStyle) o;
			// The zOrder is not compared, so styles that differ only in z order are equal.
			boolean result = ComponentUtils.areEqual(getForeground(), other.getForeground());
			return (result && ComponentUtils.areEqual(getBorder(), other.getBorder())) &&
					(result && ComponentUtils.areEqual(getFont(), other.getFont())) &&
					(result && ComponentUtils.areEqual(getFontStyle(), other.getFontStyle())) &&
					(result && ComponentUtils.areEqual(getHorizontalAlignment(), other.getHorizontalAlignment())) &&
					(result && ComponentUtils.areEqual(getBackground(), other.getBackground())) &&
					(result && ComponentUtils.areEqual(getHorizontalTextPosition(), other.getHorizontalTextPosition())) && 
					(result && ComponentUtils.areEqual(getVerticalTextPosition(), other.getVerticalTextPosition())) && 
					(result && ComponentUtils.areEqual(getIcon(), other.getIcon())) &&
					(result && ComponentUtils.areEqual(getOuterBorder(), other.getOuterBorder())) &&
					(result && ComponentUtils.areEqual(getPainter(), other.getPainter())) &&
					(result && ComponentUtils.areEqual(getOverlayPainter(), other.getOverlayPainter())) &&
					(result && ComponentUtils.areEqual(getSelectionForeground(), other.getSelectionForeground())) &&
					(result && ComponentUtils.areEqual(getSelectionBackground(), other.getSelectionBackground())) &&
					(result && ComponentUtils.areEqual(getText(), other.getText())) &&
					(result && ComponentUtils.areEqual(getToolTipText(), other.getToolTipText())) &&
					(result && (ComponentUtils.areEqual(getVerticalAlignment(), other.getVerticalAlignment()))) &&
					(result && (ComponentUtils.areEqual(getIconTextGap(), other.getIconTextGap())));
		}
		return false;

	}

	@Override
	public int hashCode()
	{
		// Read through the getters, as equals does, so that an overriding subclass hashes what it compares.
		return Objects.hash(getBorder(), getForeground(), getBackground(), getSelectionForeground(), getSelectionBackground(),
				getFont(), getFontStyle(), getHorizontalAlignment(), getIcon(), getVerticalAlignment(), getHorizontalTextPosition(),
				getVerticalTextPosition(), getIconTextGap(), getText(), getToolTipText(), getOuterBorder(), getPainter(),
				getOverlayPainter());
	}

	/**
	 * checks if this cell style should paint an empty string.
	 * @return true if empty
	 * @deprecated check {@link #getText()} instead
	 */
	@Deprecated
	public boolean isEmpty()
	{
		// Only an empty string counts as empty. A null text, meaning no text set, returns false.
		return "".equals(getText());
	}
	
	/**
	 * Sets the empty text on this cell style
	 * 
	 * @param empty if the cell should render with an empty
	 * string in its head.
	 * @deprecated use setText(null) or setText("") instead
	 */
	@Deprecated
	public void setEmptyText(boolean empty)
	{
		// Passing false clears any text, including text set through setText, because it stores
		// null.
		setText(empty ? "" : null);
	}

	/**
	 * returns a copy of this style.
	 * @return copy copy of this style
	 */
	public CellStyle copy() throws CloneNotSupportedException
	{
		// A shallow field copy. The new style shares borders, fonts, icons and painters with this
		// one and keeps its zOrder.
		return (CellStyle) super.clone();
	}
	
	/**
	 * combines 2 cell styles into one with the following rules:<p>
	 * <ul>
	 * <li> if the source has a higher zOrder than the target, every property of the target is replaced
	 * by the source's one and the target takes the zOrder of the source.
	 * <li> otherwise only the target's properties that are null or -1 are replaced by the source's ones.
	 * <li> properties of the source that are null or -1 are never copied.
	 * </ul>
	 * @param target the target style for the copy operation
	 * @param source the source style where the copy should start
	 */
	public static void mergeInto(CellStyle target, CellStyle source)
	{
		if (target == null)
			return;

		if (source == null)
			return;

		// The comparison is strictly greater. With equal z orders the source only fills gaps in
		// the target. For example, target 2 and source 2 means no overwrite, while target 1 and
		// source 2 means overwrite.
		boolean force = source.getZOrder() > target.getZOrder();

		if (force)
		{
			// The target takes the higher z order, so a later merge needs an even higher source to
			// override it again.
			target.setZOrder(source.getZOrder());
		}
		Color c = target.getForeground();
		// Even when forcing, a null source value leaves the target value untouched, because only
		// non-null results are written back.
		if (c == null || force)
			c = source.getForeground();
		if (c != null)
			target.setForeground(c);

		c = target.getBackground();
		if (c == null || force)
			c = source.getBackground();
		if (c != null)
			target.setBackground(c);
		
		Border b = target.getBorder();
		if (b == null || force)
			b = source.getBorder();
		if (b != null)
			target.setBorder(b);

		int i = target.getHorizontalAlignment();
		// -1 is the unset marker here. A forced merge from a source with -1 keeps the target's
		// alignment.
		if (i == -1 || force)
			i = source.getHorizontalAlignment();
		if (i != -1)
			target.setHorizontalAlignment(i);
		
		Font f = target.getFont();
		if (f == null || force)
			f = source.getFont();
		if (f != null)
			target.setFont(f);

		i = target.getFontStyle();
		if (i == -1 || force)
			i = source.getFontStyle();
		if (i != -1)
			target.setFontStyle(i);

		i = target.getHorizontalTextPosition();
		if (i == -1 || force)
			i = source.getHorizontalTextPosition();
		if (i != -1)
			target.setHorizontalTextPosition(i);
		
		i = target.getIconTextGap();
		if (i == -1 || force)
			i = source.getIconTextGap();
		if (i != -1)
			target.setIconTextGap(i);
		
		Icon ii = target.getIcon();
		if (ii == null || force)
			ii = source.getIcon();
		if (ii != null)
			target.setIcon(ii);

		c = target.getSelectionForeground();
		if (c == null || force)
			c = source.getSelectionForeground();
		if (c != null)
			target.setSelectionForeground(c);
		
		c = target.getSelectionBackground();
		if (c == null || force)
			c = source.getSelectionBackground();
		if (c != null)
			target.setSelectionBackground(c);
		
		String s = target.getText();
		if (s == null || force)
			s = source.getText();
		if (s != null)
			target.setText(s);
		
		s = target.getToolTipText();
		if (s == null || force)
			s = source.getToolTipText();
		if (s != null)
			target.setToolTipText(s);

		i = target.getVerticalAlignment();
		if (i == -1 || force)
			i = source.getVerticalAlignment();
		if (i != -1)
			target.setVerticalAlignment(i);

		i = target.getVerticalTextPosition();
		if (i == -1 || force)
			i = source.getVerticalTextPosition();
		if (i != -1)
			target.setVerticalTextPosition(i);

		b = target.getOuterBorder();
		if (b == null || force)
			b = source.getOuterBorder();
		if (b != null)
			target.setOuterBorder(b);

		CellPainter p = target.getPainter();
		if (p == null || force)
			p = source.getPainter();
		if (p != null)
			target.setPainter(p);

		p = target.getOverlayPainter();
		if (p == null || force)
			p = source.getOverlayPainter();
		if (p != null)
			target.setOverlayPainter(p);
	}
	
	/**
	 * returns a copy of this style, same as the copy() method of a CellStyle.
	 * 
	 * @return copy
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Delegates to copy(), so clone() and copy() always return the same kind of shallow copy.
		return copy();
	}
	
	
}
