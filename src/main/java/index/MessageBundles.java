/*
 * Loads the package's message resource bundle once for the default locale when the class loads,
 * and on request for any given locale.
 */
package index;

import java.util.Locale;
import java.util.ResourceBundle;

public class MessageBundles {
    static final ResourceBundle BUNDLE;

    static {
        BUNDLE = ResourceBundle.getBundle("com.jidesoft.lucene.lucene");
    }
    public static ResourceBundle getBundle(Locale locale) {
        return ResourceBundle.getBundle("com.jidesoft.lucene.lucene", locale);
    }

}
