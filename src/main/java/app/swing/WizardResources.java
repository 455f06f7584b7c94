package app.swing;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Java wizard resource bundle.
 */
public class WizardResources {
	/**
	 * Loaded once at class init for the default locale; getBundle loads per locale on each call.
	 */
	static final ResourceBundle bundle = ResourceBundle.getBundle("com.jidesoft.wizard.wizard");
	/**
	 * Returns a resource bundle for the specific locale.
	 *
	 * @param locale the locale
	 * @return the resource bundle.
	 */
	public static ResourceBundle getBundle(Locale locale) {
		return ResourceBundle.getBundle("com.jidesoft.wizard.wizard", locale);
	}
}
