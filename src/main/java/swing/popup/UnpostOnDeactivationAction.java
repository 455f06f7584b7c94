package swing.popup;

import java.security.PrivilegedAction;

/**
 * An action to read whether popups should be dismissed
 * when a containing window is deactivated (defaults to true).
 */
final class UnpostOnDeactivationAction implements PrivilegedAction<Object> {
    @Override
    public Object run() {
        // Any value other than "true" (ignoring case) turns the property off; an unset property
        // counts as true.
        return Boolean.valueOf(System.getProperty(
            "sun.swing.unpostPopupsOnWindowDeactivation", "true"));
    }
}
