package v;

import java.util.Locale;
import java.util.Properties;

import core.i18n.Messages;

/**
 * Loads the texts shown to users for the locale the settings name ("user.language" and
 * "user.country"; the server's default locale where they name none).
 */
public final class ResourceBundles {

	private ResourceBundles() {
	}

	public static void initResources(Properties config) {
		String language = config.getProperty("user.language");
		Locale locale = language == null || language.length() == 0 ? Locale.getDefault()
				: new Locale(language, config.getProperty("user.country", ""));
		Messages.getInstance().initialize(locale);
	}
}
