package app.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.UIResource;

/**
 * <p>
 * Helper icon that only displays the wrapped icon if the button it is associated
 * with has been selected.
 * </p>
 * 
 */
public class SelectedOnlyIcon implements Serializable, Icon,
		UIResource {
	/**
	 * The ID of the serialized object.
	 */
	private static final long serialVersionUID = -6303936713472505092L;

	/**
	 * The icon to wrap.
	 */
	private ImageIcon wrappedIcon;

	/**
	 * Creates an instance of <code>SelectedOnlyIcon</code> for the given icon.
	 * If the <code>icon</code> parameter is <code>null</code> then an exception
	 * will be thrown.
	 * 
	 * @param icon
	 *            the icon to wrap.
	 * @throws IllegalArgumentException
	 *             if icon is <code>null</code>.
	 */
	public SelectedOnlyIcon(ImageIcon icon) {
		// The null check makes the wrapped icon non-null for the icon's whole life, so the size
		// methods never need their own check.
		super();

		// If the icon does not exist then throw an exception.
		if (icon == null)
			throw new IllegalArgumentException("The icon should not be null.");
		this.wrappedIcon = icon;
	}

	/**
	 * @see javax.swing.Icon#getIconHeight()
	 */
	@Override
	public int getIconHeight() {
		// Size always comes from the wrapped icon, even when nothing is painted, so layout does
		// not shift on selection.
		return this.getWrappedIcon().getIconHeight();
	}

	/**
	 * @see javax.swing.Icon#getIconWidth()
	 */
	@Override
	public int getIconWidth() {
		return this.getWrappedIcon().getIconWidth();
	}

	/**
	 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics,
	 *      int, int)
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Icon icon = this.getWrappedIcon();

		// determine if the button is selected
		if ((c instanceof AbstractButton) && ((AbstractButton) c).isSelected()) {
			icon.paintIcon(c, g, x, y);
		}
	}

	/**
	 * Returns the wrapped icon.
	 * 
	 * @return the wrapped icon.
	 */
	private Icon getWrappedIcon() {
		return wrappedIcon;
	}
}
