/*
 * Looks up the marker resource bundle by one fixed base name: BUNDLE for the default locale,
 * getBundle for any given locale.
 */
package ui.marker;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Localization class for <code>MarkerPanel</code>.
 */
public class MarkerResources {

	static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.jidesoft.marker.marker");

	public static ResourceBundle getBundle(Locale locale) {
		return ResourceBundle.getBundle("com.jidesoft.marker.marker", locale);
	}
}
