package ui.themed;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import app.menubar.EntryList;
import app.menubar.ComponentPainter;
import layout.store.RowEntry;
import ui.menu.ColorUtils;
import app.docking.DockableComponent;
import app.ui.BorderLookup;

/**
 * Entry list UI that takes its colors from the {@link ComponentPainter}
 * registered as "Theme.painter".
 */
public class ThemedPainterUI extends EntryList {
	public static ComponentUI createUI(@SuppressWarnings("unused") JComponent c) {
		return new ThemedPainterUI();
	}

	public static boolean invertColors = false;
	private ComponentPainter painter;

	@Override
	protected void installDefaults() {
		// store a reference to the painter
		painter = (ComponentPainter) BorderLookup.lookup("Theme.painter");
		super.installDefaults();
	}

	@Override
	protected void uninstallDefaults() {
		// clear out the reference to the painter
		painter = null;
		super.uninstallDefaults();
	}

	/**
	 * Picks the text and background colors for the given entry.
	 * @param entry  to get colors for
	 * @return text color and background color
	 */
	@Override
	protected Color[] getItemColors(RowEntry entry) {
		// Read once so a concurrent change to the static flag cannot split the branches below.
		final boolean invert = invertColors;

		// theme opt out for high contrast
		boolean highContrast = Boolean.valueOf(UIManager.getBoolean("Theme.highContrast"));

		// High contrast takes precedence over both inversion and entry colors.
		if (highContrast) {
			return super.getItemColors(entry);
		} else if (invert || entry.getColor() == null) {
			Color fg;
			Color bg;
			// Inverted entries swap the painter's start and end colors.
			if (invert) {
				// These painter calls throw NullPointerException if "Theme.painter" was not a
				// registered painter at install time or after uninstall.
				fg = getPainter().getEnd();
				bg = getPainter().getStart();
			} else if (isHighlighted(entry)) {
				fg = getPainter().getSelectedStart();
				bg = getPainter().getSelectedEnd();
			} else {
				fg = getPainter().getStart();
				bg = getPainter().getEnd();
			}
			return new Color[] { fg, bg };
		} else {
			final Color fg = entry.getColor();
			// An entry color yields that color plus a shade at factor 0.7 as background.
			return new Color[] { fg, ColorUtils.shade(fg, 0.7F) };
		}
	}

	/**
	 * @return current painter for this theme
	 */
	@Override
	public ComponentPainter getPainter() {
		// Null before install and after uninstall.
		return painter;
	}

	@Override
	protected boolean isOpaque() {
		return true;
	}
}
