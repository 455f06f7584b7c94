package app.table;

import javax.swing.ImageIcon;

import app.icon.IconConverter;

/**
 * For loading icons relative to this class
 * 
 */

public class IconUtils {

	/**
	 * Loads an icon relative to this class
	 * 
	 * @param location
	 *            relative location to this package for the specified resource.
	 * @return loaded icon, or null if the specified location is null.
	 */
	public static ImageIcon loadIcon(String location) {
		// A null location returns null without calling the converter.
		return (location != null) ? IconConverter.load(IconUtils.class,
				location) : null;
	}

	/**
	 * Runs the icon converter for this class.
	 */

	public static void main(String[] args) {
		// Runs the converter with this class as its anchor for relative resource paths.
		IconConverter.run(IconUtils.class);
	}
}
