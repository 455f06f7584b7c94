package core.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts shown to users. The English text is the key: it is looked up in the resource bundle
 * {@value #BUNDLE} for the server's locale, and stands as it is where no translation exists.
 */
public final class Messages {

	public static final String BUNDLE = "messages";

	private static final Messages INSTANCE = new Messages();

	private volatile ResourceBundle bundle;

	private Messages() {
	}

	public static Messages getInstance() {
		return INSTANCE;
	}

	/** Loads the translations for the server's (or the given) locale (none where the bundle is not there). */
	public void initialize() {
		initialize(Locale.getDefault());
	}

	public void initialize(Locale locale) {
		try {
			bundle = ResourceBundle.getBundle(BUNDLE, locale);
		} catch (MissingResourceException e) {
			bundle = null;
		}
	}

	public String translate(String text) {
		ResourceBundle b = bundle;
		if (b != null && text != null && b.containsKey(text)) {
			return b.getString(text);
		}
		return text;
	}

	/** The translated pattern with the arguments put in ({0}, {1}, ...). */
	public String format(String pattern, Object... args) {
		return MessageFormat.format(translate(pattern), args);
	}
}
