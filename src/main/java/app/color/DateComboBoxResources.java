package app.color;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the date combo and its calendar (button labels and mnemonics).
 */
public class DateComboBoxResources {
	static final String BASE_NAME = "app.color.date";

	public static ResourceBundle getBundle(Locale locale) {
		return ResourceBundle.getBundle(BASE_NAME, locale);
	}
}
