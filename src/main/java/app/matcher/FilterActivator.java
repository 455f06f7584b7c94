package app.matcher;

/**
 * The date and pattern rules' switch beside FilterFactory.bypass: while DEBUG is false (always,
 * nothing sets it) the rules take their normal path.
 */
public final class FilterActivator {

    public static boolean DEBUG = false;

    private FilterActivator() {
    }
}
