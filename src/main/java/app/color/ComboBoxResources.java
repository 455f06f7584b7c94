package app.color;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the combo boxes (popup titles).
 */
public class ComboBoxResources {
	static final String BASE_NAME = "app.color.combobox";

	public static ResourceBundle getBundle(Locale locale) {
		return ResourceBundle.getBundle(BASE_NAME, locale);
	}
}
