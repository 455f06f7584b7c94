/*
 * Loads the resource bundle with the fixed base name: the static field uses the default locale,
 * and getBundle takes an explicit one.
 */
package layout.store;

import java.util.Locale;
import java.util.ResourceBundle;

class SwingResources {
	static final String BUNDLE_NAME = "com.jidesoft.swing.swing";

	static final ResourceBundle BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	public static ResourceBundle getBundle(Locale locale) {
		return ResourceBundle.getBundle(BUNDLE_NAME, locale);
	}
}
