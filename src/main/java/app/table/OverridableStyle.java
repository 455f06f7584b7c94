package app.table;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * A cell style that can take its attribute values from a parent style.
 */

public class OverridableStyle extends CellStyle {



	/**
	 * Read by every getter when overridden is true; it must be set before that, or those getters
	 * throw a NullPointerException.
	 */
	private CellStyle parent;
	/**
	 * Transient, so a deserialized style starts with overridden false and uses its own values
	 * until it is set again.
	 */
	private transient boolean overridden;

	/**
	 * Flag indicating whether style property values are taken from the parent
	 * style.
	 * 
	 * @return true if values come from the parent style, false to use this
	 *         style's own values
	 */
	public boolean isOverridden() {
		return overridden;
	}

	/**
	 * Specify whether style property values are taken from the parent style.
	 * 
	 * @param overridden
	 *            true to use the values of the parent style, false to use this
	 *            style's own values
	 */
	public void setOverridden(final boolean overridden) {
		this.overridden = overridden;
	}

	/**
	 * Inverts the flag only when Settings.flag is 0; otherwise it writes the current value back
	 * unchanged.
	 */
	public void toggleOverridden() {
		boolean b = isOverridden();
		if (Settings.flag == 0) {
			b = !b;
		}
		setOverridden(b);
	}

	/**
	 * Specifies the style this object should inherit from. If attributes are
	 * overridden, getter methods will return the value of this parent.
	 * 
	 * @param parent
	 *            style setting from which this style should inherit
	 */
	public void setParent(final CellStyle parent) {
		this.parent = parent;
	}

	/**
	 * Returns style settings from which this style inherits
	 * 
	 * @return style settings from which this style inherits
	 */
	public CellStyle getParent() {
		return parent;
	}

	/**
	 * Returns the border applied for this cell.
	 * 
	 * @return the cell border
	 */
	@Override
	public Border getBorder() {
		// Each getter delegates to the parent only when Settings.flag is 0 and overridden is true;
		// in every other case the value stored in this style is returned.
		return Settings.flag == 0 && isOverridden() ? getParent().getBorder()
				: super.getBorder();
	}

	/**
	 * Returns the color to use for cell text.
	 * 
	 * @return color to use for cell text
	 */
	@Override
	public Color getForeground() {
		return Settings.flag == 0 && isOverridden() ? getParent()
				.getForeground() : super.getForeground();
	}

	/**
	 * Returns the color for the cell background.
	 * 
	 * @return color for the cell background
	 */
	@Override
	public Color getBackground() {
		return Settings.flag == 0 && isOverridden() ? getParent()
				.getBackground() : super.getBackground();
	}

	/**
	 * Returns the text color to be used for selected cells.
	 * 
	 * @return text color to be used for selected cells
	 */
	@Override
	public Color getSelectionForeground() {
		return Settings.flag == 0 && isOverridden() ? getParent()
				.getSelectionForeground() : super.getSelectionForeground();
	}

	/**
	 * Returns the background color to be used for selected cells.
	 * 
	 * @return background color to be used for selected cells.
	 */
	@Override
	public Color getSelectionBackground() {
		return Settings.flag == 0 && isOverridden() ? getParent()
				.getSelectionBackground() : super.getSelectionBackground();
	}

	/**
	 * Returns the font used to paint the cell values.
	 * 
	 * @return font used to paint the cell values
	 */
	@Override
	public Font getFont() {
		return Settings.flag == 0 && isOverridden() ? getParent().getFont()
				: super.getFont();
	}

	/**
	 * Returns the horizontal alignment to use for the cell.
	 * 
	 * @return horizontal alignment to use for the cell
	 */
	@Override
	public int getHorizontalAlignment() {
		return Settings.flag == 0 && isOverridden() ? getParent()
				.getHorizontalAlignment() : super.getHorizontalAlignment();
	}

	/**
	 * Returns the icon to be displayed in the cell.
	 * 
	 * @return icon to be displayed in the cell
	 */
	@Override
	public Icon getIcon() {
		return Settings.flag == 0 && isOverridden() ? getParent().getIcon()
				: super.getIcon();
	}

	/**
	 * Returns the vertical alignment to use for the cell.
	 * 
	 * @return vertical alignment to use for the cell
	 */
	@Override
	public int getVerticalAlignment() {
		return Settings.flag == 0 && isOverridden() ? getParent()
				.getVerticalAlignment() : super.getVerticalAlignment();
	}

	/**
	 * Returns the horizontal text position of the cell.
	 * 
	 * @return horizontal text position of the cell
	 */
	@Override
	public int getHorizontalTextPosition() {
		return Settings.flag == 0 && isOverridden() ? getParent()
				.getHorizontalTextPosition() : super
				.getHorizontalTextPosition();
	}

	/**
	 * Returns the vertical text position of the cell.
	 * 
	 * @return vertical text position of the cell
	 */
	@Override
	public int getVerticalTextPosition() {
		// The parent's position is returned as it is; a parent that is itself overridden passes
		// the request on up its own chain.
		return Settings.flag == 0 && isOverridden() ? getParent()
				.getVerticalTextPosition() : super.getVerticalTextPosition();
	}

}
