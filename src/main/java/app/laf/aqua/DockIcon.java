/*
 * Paints one title-bar button of a dockable frame by picking a slice from two shared sprite
 * sheets, based on an integer state, the button's pressed and armed flags, and the title bar's
 * active flag. The static icons are cut once per class load and shared by every instance; each
 * instance keeps its button, title bar and state. setState only changes which image set later
 * paints use. The reported width and height follow the same state and Mac-icons setting, so layout
 * matches the painted slice.
 */
package app.laf.aqua;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import app.docking.DockableComponent;
import app.icon.IconConverter;
import app.ui.BorderLookup;

class DockIcon implements Icon {

	/**
	 * The hide sheet is read as three 12x13 frames side by side at x 0, 12 and 24, used as normal,
	 * rollover and pressed.
	 */
	static ImageIcon hideButtonsImage = IconConverter
			.createImageIcon(DockIcon.class, "icons/hide_buttons.gif");
	static Icon hideIcon = IconConverter.createSubIcon(null, hideButtonsImage, 0, 0, 12,
			13);
	static Icon hideRolloverIcon = IconConverter.createSubIcon(null, hideButtonsImage, 12,
			0, 12, 13);
	static Icon hidePressedIcon = IconConverter.createSubIcon(null, hideButtonsImage, 24,
			0, 12, 13);

	static ImageIcon titleButtonsImage = IconConverter
			.createImageIcon(DockIcon.class, "icons/title_buttons.gif");
	/**
	 * The title sheet is read as a 3x3 grid of 11x11 cells: columns at x 0, 11, 22 are normal,
	 * rollover and pressed, and rows at y 0, 11, 22 are pin, max and close. For example,
	 * maxRolloverIcon is the cell at (11, 11).
	 */
	static Icon pinIcon = IconConverter.createSubIcon(null, titleButtonsImage, 0, 0, 11, 11);
	static Icon pinRolloverIcon = IconConverter.createSubIcon(null, titleButtonsImage, 11,
			0, 11, 11);
	static Icon pinPressedIcon = IconConverter.createSubIcon(null, titleButtonsImage, 22, 0,
			11, 11);

	/**
	 * The Alt fields point at the same slices, so even states 2, 4 and 6 paint exactly like 1, 3
	 * and 5.
	 */
	static Icon pinAltIcon = pinIcon;
	static Icon pinAltRolloverIcon = pinRolloverIcon;
	static Icon pinAltPressedIcon = pinPressedIcon;

	static Icon maxIcon = IconConverter.createSubIcon(null, titleButtonsImage, 0, 11, 11, 11);
	static Icon maxRolloverIcon = IconConverter.createSubIcon(null, titleButtonsImage, 11,
			11, 11, 11);
	static Icon maxPressedIcon = IconConverter.createSubIcon(null, titleButtonsImage, 22,
			11, 11, 11);

	static Icon maxAltIcon = maxIcon;
	static Icon maxAltRolloverIcon = maxRolloverIcon;
	static Icon maxAltPressedIcon = maxPressedIcon;

	static Icon closeIcon = IconConverter.createSubIcon(null, titleButtonsImage, 0, 22, 11,
			11);
	static Icon closeRolloverIcon = IconConverter.createSubIcon(null, titleButtonsImage, 11,
			22, 11, 11);
	static Icon closePressedIcon = IconConverter.createSubIcon(null, titleButtonsImage, 22,
			22, 11, 11);

	static Icon closeAltIcon = closeIcon;
	static Icon closeAltRolloverIcon = closeRolloverIcon;
	static Icon closeAltPressedIcon = closePressedIcon;

	static Icon disabledIcon = IconConverter.createImageIcon(DockIcon.class,
			"icons/disabled.gif");
	static Icon emptyIcon = IconConverter.createImageIcon(DockIcon.class, "icons/empty.gif");
	static Icon graphiteIcon = IconConverter.createImageIcon(DockIcon.class,
			"icons/graphite.gif");

	private DockableComponent frame;
	private JButton button;
	/**
	 * State 0 paints hide (or pin with Mac icons), 1 and 2 paint max, 3 and 4 paint pin, and 5 and
	 * 6 paint close. Any other value matches no case and paints nothing.
	 */
	private int state;
	private DockableFrame titleBar;

	/**
	 * Create an icon.
	 * 
	 * @param frame
	 *            owner frame.
	 * @param state
	 *            initial state.
	 */
	public DockIcon(DockableComponent frame, DockableFrame titleBar,
			JButton button, int state) {
		this.state = state;
		this.frame = frame;
		this.button = button;
		this.titleBar = titleBar;
	}

	public int getState() {
		return state;
	}

	/**
	 * Set icon state.
	 * 
	 * @param state
	 *            state value.
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Paint current icon.
	 * 
	 * @param c
	 *            a component.
	 * @param g
	 *            the graphics context.
	 * @param x
	 *            x offset of a painting icon.
	 * @param y
	 *            y offset of a painting icon.
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// The active flag picks the rollover image. Pressed needs both pressed and armed, so
		// dragging off a held button falls back to rollover or normal.
		boolean activeCondition = (titleBar.updateForeground());
		ButtonModel bm = button.getModel();
		boolean pressedCondition = (bm.isPressed() && bm.isArmed());

		// Painting goes through a copy of the context, disposed at the end, so the caller's
		// Graphics is left unchanged.
		Graphics2D g2d = (Graphics2D) g.create();

		Icon icon = null;
		boolean macStyle = BorderLookup
				.getBoolean("DockableFrame.usingMacStandardIcons");

		boolean standardIcons = FolderTree.isGraphiteAppearance();

		// When FolderTree.isGraphiteAppearance() is true, every pressed or active state except 0
		// paints graphiteIcon instead of its own slice.
		if (standardIcons && (pressedCondition || activeCondition) && getState() != 0) {
			icon = graphiteIcon;
		} else {
			switch (getState()) {
			case 0:
				// state 0 uses the hide buttons, or the first title row with Mac standard icons
				if (pressedCondition) {
					icon = macStyle ? pinPressedIcon
							: hidePressedIcon;
				} else if (activeCondition) {
					icon = macStyle ? pinRolloverIcon
							: hideRolloverIcon;
				} else {
					icon = macStyle ? pinIcon : hideIcon;
				}
				break;
			case 1:
				icon = (pressedCondition) ? maxPressedIcon : activeCondition ? maxRolloverIcon : maxIcon;
				break;
			case 2:
				icon = (pressedCondition) ? maxAltPressedIcon : activeCondition ? maxAltRolloverIcon : maxAltIcon;
				break;
			case 3:
				icon = (pressedCondition) ? pinPressedIcon : activeCondition ? pinRolloverIcon : pinIcon;
				break;
			case 4:
				icon = (pressedCondition) ? pinAltPressedIcon : activeCondition ? pinAltRolloverIcon : pinAltIcon;
				break;
			case 5:
				icon = (pressedCondition) ? closePressedIcon : activeCondition ? closeRolloverIcon : closeIcon;
				break;
			case 6:
				icon = (pressedCondition) ? closeAltPressedIcon : activeCondition ? closeAltRolloverIcon : closeAltIcon;
				break;
			}
		}

		// The icon is still null here for a state outside 0 to 6.
		if (icon != null) {
			icon.paintIcon(c, g2d, x, y);
		}
		g2d.dispose();
	}

	/**
	 * Return a width for current icon.
	 * 
	 * @return width of icons.
	 */
	@Override
	public int getIconWidth() {
		// State 0 without Mac standard icons paints the wider hide images.
		return usesHideIcons() ? 12 : 11;
	}

	/**
	 * Return a height for current icon.
	 * 
	 * @return height of icons.
	 */
	@Override
	public int getIconHeight() {
		// Mirrors paintIcon: state 0 without Mac icons gives 12x13; every other state gives 11x11.
		return usesHideIcons() ? 13 : 11;
	}

	/**
	 * The lookup is read on each call, so a changed setting takes effect at the next size query.
	 */
	private boolean usesHideIcons() {
		return getState() == 0
				&& !BorderLookup.getBoolean("DockableFrame.usingMacStandardIcons");
	}

}
