package app.util;

import java.awt.Font;

/**
 * System properties read safely (a security manager may refuse them), and derived fonts.
 */
public final class SystemProperties {

    private SystemProperties() {
    }

    public static String getProperty(String key, String defaultValue) {
        try {
            return System.getProperty(key, defaultValue);
        } catch (SecurityException e) {
            return defaultValue;
        }
    }

    public static String get(String key, String defaultValue) {
        return getProperty(key, defaultValue);
    }

    /** Whether mouse exits during a drag are left unhandled ("ignoreDragExit"). */
    public static boolean isEnabled() {
        return Boolean.parseBoolean(getProperty("ignoreDragExit", "false"));
    }

    public static Font createFont(String name, int style, int size) {
        return new Font(name, style, size);
    }
}
