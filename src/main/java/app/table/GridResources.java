/*
 * Loads the grid resource bundle once for the default locale into BUNDLE, and anew for any
 * requested locale.
 */
package app.table;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource bundle access for the grid.
 * 
 */

public class GridResources {

	final static ResourceBundle BUNDLE = ResourceBundle
			.getBundle("com.jidesoft.grid.grid");

	public static ResourceBundle getBundle(Locale locale) {
		return ResourceBundle.getBundle("com.jidesoft.grid.grid", locale);
	}
}
