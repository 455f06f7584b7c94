package app.dialog;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The texts of the dialog buttons (Button.* keys and their mnemonics).
 */
public class DialogResource {

    public static ResourceBundle getResourceBundle(Locale locale) {
        return ResourceBundle.getBundle("app.dialog.dialog", locale);
    }
}
