/*
 * Each public method hands its property name and a platform default to flag. The default comes
 * from the Java feature version, the operating system name, the current look and feel, headless
 * state or a constant. Only the OS name is read once; properties and the look and feel are read on
 * every call, so the answers follow changes made later.
 */
package app.config;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * What the running platform offers, read from the Java version, the operating system and the
 * look and feel. A system property "feature.&lt;name&gt;" (true/false) overrides a flag.
 */
public final class FeatureFlags {

    /**
     * Read once when the class loads and lower-cased; an unset os.name gives "", so mac() is then
     * false.
     */
    private static final String OS = System.getProperty("os.name", "").toLowerCase();

    private FeatureFlags() {
    }

    private static boolean flag(String name, boolean platformValue) {
        String v = System.getProperty("feature." + name);
        // Any text other than "true" (case ignored) gives false, so -Dfeature.worker=yes turns the
        // worker flag off rather than on.
        return v == null ? platformValue : Boolean.parseBoolean(v);
    }

    private static boolean javaAtLeast(int feature) {
        // Runtime.version() exists from Java 9 on, so on any JVM that runs this, the
        // javaAtLeast(6) and javaAtLeast(7) defaults are true unless a property overrides them.
        return Runtime.version().feature() >= feature;
    }

    private static boolean mac() {
        return OS.startsWith("mac");
    }

    private static boolean nativeLaf() {
        LookAndFeel laf = UIManager.getLookAndFeel();
        // False when no look and feel is installed (null).
        return laf != null && laf.isNativeLookAndFeel();
    }

    /** Java 6 table features (drop location, fills-viewport-height, printing). */
    public static boolean isEnabled() {
        return flag("enabled", javaAtLeast(6));
    }

    public static boolean enabled() {
        return isEnabled();
    }

    public static boolean isActive() {
        return flag("active", javaAtLeast(6));
    }

    public static boolean isSupported() {
        return flag("supported", javaAtLeast(6));
    }

    /** Ctrl-click is the context click (macOS). */
    public static boolean isFeatureOn() {
        return flag("ctrlClick", mac());
    }

    public static boolean useNativeLook() {
        return flag("nativeLook", nativeLaf());
    }

    public static boolean isNativeStyle() {
        return flag("nativeStyle", nativeLaf());
    }

    public static boolean hasNativeTitleBar() {
        return flag("nativeTitleBar", mac());
    }

    public static boolean isScreenMenuEnabled() {
        // Needs both macOS and the system property apple.laf.useScreenMenuBar set to "true";
        // Boolean.getBoolean reads that property.
        return flag("screenMenu", mac() && Boolean.getBoolean("apple.laf.useScreenMenuBar"));
    }

    public static boolean useBoxMenuLayout() {
        return flag("boxMenuLayout", mac());
    }

    public static boolean supportsSwingKeys() {
        return flag("swingKeys", javaAtLeast(6));
    }

    public static boolean isWrappingDisabled() {
        return flag("wrappingDisabled", false);
    }

    public static boolean isWorkerEnabled() {
        return flag("worker", javaAtLeast(6));
    }

    public static boolean isTranslucentEnabled() {
        // Needs Java 7 or later and a non-headless environment.
        return flag("translucent", javaAtLeast(7) && !java.awt.GraphicsEnvironment.isHeadless());
    }

    public static boolean isTakeFocusEnabled() {
        return flag("takeFocus", !mac());
    }

    public static boolean isRolloverSupported() {
        return flag("rollover", true);
    }

    public static boolean isPropertyChangeEnabled() {
        return flag("propertyChange", true);
    }

    public static boolean isHeaderAutoSized() {
        return flag("headerAutoSized", true);
    }

    public static boolean isDragAndDropEnabled() {
        return flag("dragAndDrop", !java.awt.GraphicsEnvironment.isHeadless());
    }

    public static boolean isDoNotHideEnabled() {
        return flag("doNotHide", false);
    }

    public static boolean isHourTemplateSizing() {
        return flag("hourTemplateSizing", false);
    }
}
