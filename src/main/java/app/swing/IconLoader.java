package app.swing;

import javax.swing.ImageIcon;

/**
 * Helper class to load icons by name.
 */
public class IconLoader {
	/**
	 * Loads the icon specified by name.
	 * 
	 * @param name the name of the icon.
	 * @return the icon, or null when the name is null.
	 */
	public static ImageIcon loadIcon(String name) {
		// A null name gives null instead of calling the converter.
		if (name != null)  {
			return app.icon.IconConverter.getImageIcon(IconLoader.class, name);
		}

		return null;
	}
	
	public static void main(String[] args) {
		// Run on its own to let the converter prepare this class's icons.
		app.icon.IconConverter.prepare(IconLoader.class);
	}
}
