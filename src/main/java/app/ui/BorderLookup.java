/*
 * Gives static, typed access to the current look and feel's defaults table through UIManager. Most
 * methods pass the key straight to the matching UIManager getter. Several are aliases that forward
 * to another method here and return the same result. getMnemonic and the two-argument getBoolean
 * convert the raw value themselves.
 */
package app.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Reads the look and feel's defaults (UIManager) by key, typed.
 */
public final class BorderLookup {

    /**
     * Only static methods; no instances are made.
     */
    private BorderLookup() {
    }

    public static Object get(String key) {
        return UIManager.get(key);
    }

    /**
     * Alias of get.
     */
    public static Object lookup(String key) {
        return get(key);
    }

    /** The UI class registered under the ui class id, or null. */
    public static Object lookupUI(String uiClassID) {
        // The same plain table lookup as get; it does not build a UI through UIManager.getUI.
        return UIManager.get(uiClassID);
    }

    public static Color getColor(String key) {
        return UIManager.getColor(key);
    }

    /**
     * Alias of getColor, as icon is of getIcon.
     */
    public static Color color(String key) {
        return getColor(key);
    }

    public static Icon getIcon(String key) {
        return UIManager.getIcon(key);
    }

    public static Icon icon(String key) {
        return getIcon(key);
    }

    public static Border getBorder(String key) {
        return UIManager.getBorder(key);
    }

    /**
     * Alias of getBorder.
     */
    public static Border find(String key) {
        return getBorder(key);
    }

    public static Font getFont(String key) {
        return UIManager.getFont(key);
    }

    public static Insets getInsets(String key) {
        return UIManager.getInsets(key);
    }

    public static String getString(String key) {
        return UIManager.getString(key);
    }

    public static int getInt(String key) {
        // UIManager.getInt gives 0 when the value is missing or is not an Integer.
        return UIManager.getInt(key);
    }

    /** The mnemonic under the key (a number or a one-letter string), or -1 when none is set. */
    public static int getMnemonic(String key) {
        Object v = UIManager.get(key);
        // An Integer value is used as is.
        if (v instanceof Integer) return (Integer) v;
        if (v instanceof String) {
            String s = ((String) v).trim();
            // A one-letter string gives its upper-cased character code: "s" gives 'S', 83. A
            // one-digit string is taken as a character too, so "7" gives 55, not 7.
            if (s.length() == 1) return Character.toUpperCase(s.charAt(0));
            try {
                // Longer strings are trimmed and parsed as decimal: " 65 " gives 65, while "Save"
                // fails and gives -1.
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        // A null value, or one of any other type, gives -1.
        return -1;
    }

    public static boolean getBoolean(String key) {
        // UIManager.getBoolean gives false when the value is missing or is not a Boolean.
        return UIManager.getBoolean(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Object v = UIManager.get(key);
        // Only a Boolean value counts; a String such as "true" yields the default.
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    /**
     * Alias of the one-argument getBoolean, as lookupBoolean is.
     */
    public static boolean getFlag(String key) {
        return getBoolean(key);
    }

    public static boolean lookupBoolean(String key) {
        return getBoolean(key);
    }
}
