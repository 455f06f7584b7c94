/*
 * Holds the resource bundle that supplies localized strings such as the close-action label.
 * getBundle looks it up again for the given locale instead of returning the static field.
 */
package app.docking;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * bundle holder
 */
public class ResourceHolder 
{
	// resource
	static final ResourceBundle bundle = ResourceBundle.getBundle("com.jidesoft.plaf.basic.basic");

	/**
	 * resource
	 */
	public static ResourceBundle getBundle(Locale locale) 
	{
		return ResourceBundle.getBundle("com.jidesoft.plaf.basic.basic", locale);
	}
}
