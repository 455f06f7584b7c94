/*
 * Loads the action resource bundle, once for the default locale when the class initializes, and
 * for any given locale on request.
 */
package app.layout;

import java.util.Locale;
import java.util.ResourceBundle;

class ActionResources
{

	public static ResourceBundle getBundle(Locale locale)
	{
		return ResourceBundle.getBundle("com.jidesoft.action.action", locale);
	}

	static final ResourceBundle bundle = ResourceBundle.getBundle("com.jidesoft.action.action");

	ActionResources()
	{
	}
}
