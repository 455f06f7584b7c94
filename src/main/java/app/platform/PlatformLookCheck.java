package app.platform;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Checks which look and feel is installed and keeps the style of the library's extensions to it
 * (in the UIManager under "PlatformLookCheck.style").
 */
public final class PlatformLookCheck {

    private static final String STYLE_KEY = "PlatformLookCheck.style";

    private PlatformLookCheck() {
    }

    /** Whether the installed look and feel is the class or a subclass of it. */
    public static boolean isLookAndFeel(String className) {
        LookAndFeel laf = UIManager.getLookAndFeel();
        if (laf == null) return false;
        for (Class<?> c = laf.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().equals(className)) return true;
        }
        return false;
    }

    public static boolean isLafActive(String className) {
        return isLookAndFeel(className);
    }

    /** Whether the look-and-feel class can be loaded here. */
    public static boolean isLafAvailable(String className) {
        try {
            Class.forName(className, false, PlatformLookCheck.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    public static void applyLookAndFeel(int style) {
        UIManager.put(STYLE_KEY, style);
    }

    /** Installs the default style when none is installed yet. */
    public static void verify() {
        if (!isActive()) applyLookAndFeel(0);
    }

    public static boolean isActive() {
        return UIManager.get(STYLE_KEY) != null;
    }

    public static void reset() {
        UIManager.put(STYLE_KEY, null);
    }
}
