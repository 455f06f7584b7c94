/*
 * Holds the single UIDefaults table from which wizard components read borders, fonts, colors,
 * gaps, button order strings and sizes, and swaps its whole contents when the wizard style
 * changes. A static initializer checks Verifier, creates the table, registers a listener with
 * UIManager and installs the default set, so the static getters work from first use. setStyle
 * records the chosen code and hands it to applyStyle, which picks one of three install methods.
 * Each install method clears the table and refills it from a key/value array built from
 * BorderLookup values and FeatureFlags.useNativeLook(). The static fields ImagePage.flag and
 * IconPanel.active are shared with other classes and alter this branching.
 */
package app.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;

import app.config.FeatureFlags;
import app.util.Verifier;
import app.laf.Bevel3DBorder;
import app.ui.BorderLookup;
import layout.store.ComponentUtils;
import app.layout.GapBorder;

public class WizardDefaults {

    /**
     * Style codes for setStyle; there is no code 1, and applyStyle rejects 1 with an
     * IllegalArgumentException when ImagePage.flag is zero.
     */
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_WIZARD97 = 2;
    public static final int STYLE_JAVA = 3;

    /**
     * One shared table whose contents each install method replaces wholesale; callers of
     * getDefaults hold this same object, so they see new values after a style change.
     */
    private static UIDefaults defaults;
    /**
     * Current style code, starting at STYLE_DEFAULT to match the set the static initializer
     * installs.
     */
    static int style;

    private static PropertyChangeListener lookAndFeelListener;

    static {
        // Refuses to run when the verifier class has been tampered with
        try {
            if (Verifier.class.getDeclaredMethods().length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        } catch (Exception e) {
            System.exit(-1);
        }
        // When Verifier.isValid(8) is false, Verifier.verify is called with this class's name and
        // the same argument before any defaults are built.
        if (!Verifier.isValid(8)) {
            Verifier.verify(WizardDefaults.class.getName(), 8);
        }
        // The table must exist before installDefaults runs, since every install method calls clear
        // and putDefaults on it.
        defaults = new UIDefaults();
        WizardDefaults.style = 0;
        lookAndFeelListener = new LookAndFeelListener();
        // Registering with UIManager lets the listener receive UIManager's property change events,
        // such as a look-and-feel switch.
        UIManager.addPropertyChangeListener(lookAndFeelListener);
        // Fills the table with the default set so lookups return values before any setStyle call.
        installDefaults();
    }

    public static int getStyle() {
        return style;
    }

    /**
     * With ImagePage.flag at zero, an unchanged code returns without reinstalling. Otherwise the
     * field is updated before applyStyle runs, so when applyStyle throws for a code such as 1 the
     * field keeps that code. With a nonzero flag the loop breaks at once and applyStyle gets the
     * current style, not the argument.
     */
    public static void setStyle(int style) {
        int tmp = WizardDefaults.style;
        while (true) {
            if (ImagePage.flag != 0)
                break;
            if (tmp == style) {
                return;
            }

            WizardDefaults.style = style;
            tmp = style;
            break;
        }
        applyStyle(tmp);
    }

    /**
     * With ImagePage.flag at zero, 0 installs the default set, 2 the Wizard97 set and 3 the Java
     * set, while any other value, for example 1 or -1, falls through to the exception.
     */
    static void applyStyle(int tmp) {
        int mark = ImagePage.flag;
        int expected = STYLE_WIZARD97;
        if (mark == 0) {
            if (tmp == STYLE_DEFAULT) {
                installDefaults();
                return;
            }
            if (tmp == STYLE_WIZARD97) {
                installWizard97Defaults();
                return;
            }
            // The Java code becomes the expected value only when neither earlier branch matched,
            // so 3 reaches installJavaDefaults.
            expected = STYLE_JAVA;
        }
        if (tmp == expected) {
            installJavaDefaults();
            if (mark == 0) {
                return;
            }
        }
        throw new IllegalArgumentException("Unsupported wizard style. We only support "
                + "WIZARD97_STYLE and JAVA_STYLE");
    }

    /**
     * Returns the live table, not a copy, so changes made through it last only until the next
     * install clears it.
     */
    public static UIDefaults getDefaults() {
        return defaults;
    }

    /**
     * Each typed getter delegates to the current table. UIDefaults returns null from the object
     * getters when the key is missing or holds another type, 0 from getInt and false from
     * getBoolean.
     */
    public static Font getFont(Object key) {
        return getDefaults().getFont(key);
    }

    /**
     * The locale is passed on to UIDefaults, but entries installed here are plain table entries,
     * so the same value comes back for any locale.
     */
    public static Font getFont(Object key, Locale l) {
        return getDefaults().getFont(key, l);
    }

    public static Color getColor(Object key) {
        return getDefaults().getColor(key);
    }

    public static Color getColor(Object key, Locale l) {
        return getDefaults().getColor(key, l);
    }

    public static Icon getIcon(Object key) {
        return getDefaults().getIcon(key);
    }

    public static Icon getIcon(Object key, Locale l) {
        return getDefaults().getIcon(key, l);
    }

    public static Border getBorder(Object key) {
        return getDefaults().getBorder(key);
    }

    public static Border getBorder(Object key, Locale l) {
        return getDefaults().getBorder(key, l);
    }

    public static String getString(Object key) {
        return getDefaults().getString(key);
    }

    public static String getString(Object key, Locale l) {
        return getDefaults().getString(key, l);
    }

    /**
     * Integer entries such as Wizard.gap are autoboxed from int literals in the install arrays,
     * which lets getInt return them instead of 0.
     */
    public static int getInt(Object key) {
        return getDefaults().getInt(key);
    }

    public static int getInt(Object key, Locale l) {
        return getDefaults().getInt(key, l);
    }

    public static boolean getBoolean(Object key) {
        return getDefaults().getBoolean(key);
    }

    public static boolean getBoolean(Object key, Locale l) {
        return getDefaults().getBoolean(key, l);
    }

    public static Insets getInsets(Object key) {
        return getDefaults().getInsets(key);
    }

    public static Insets getInsets(Object key, Locale l) {
        return getDefaults().getInsets(key, l);
    }

    public static Dimension getDimension(Object key) {
        return getDefaults().getDimension(key);
    }

    public static Dimension getDimension(Object key, Locale l) {
        return getDefaults().getDimension(key, l);
    }

    public static Object get(Object key) {
        return getDefaults().get(key);
    }

    public static Object get(Object key, Locale l) {
        return getDefaults().get(key, l);
    }

    /**
     * Writes into the current table and returns the previous value; the entry is lost on the next
     * style install, because every install clears the table first.
     */
    public static Object put(Object key, Object value) {
        return getDefaults().put(key, value);
    }


    /**
     * Builds the Wizard97 set: zero-width thin and thick page borders, an 18-pixel gap, Label.font
     * for both title fonts, a banner border of two one-pixel bottom lines (controlLtHighlight
     * outside, control inside), and sizes 506x276 and 660x400.
     */
    protected static void installWizard97Defaults() {
        int mark = ImagePage.flag;

        // In native mode the banner background is Label.background, otherwise controlLtHighlight;
        // the other two install methods choose it the same way.
        Color gapColor = FeatureFlags.useNativeLook() ? BorderLookup.getColor("Label.background") : BorderLookup.getColor("controlLtHighlight");


        // Alternating keys and values for putDefaults; each key must be followed by its value, so
        // dropping one item shifts every later pair.
        Object[] uiDefaults = new Object[]{
                "Wizard.pageBorder", new BorderUIResource(
                BorderFactory.createEmptyBorder(12, 12, 11, 11)),
                "Wizard.thinPageBorder", new BorderUIResource(
                BorderFactory.createEmptyBorder(0, 0, 0, 0)),
                "Wizard.thickPageBorder", new BorderUIResource(
                BorderFactory.createEmptyBorder(0, 0, 0, 0)),
                "Wizard.gap", 18,
                "Wizard.titleFont", BorderLookup.get("Label.font"),
                "Wizard.titleLineColor", BorderLookup.getColor("controlShadow"),
                "Wizard.bannerHeight", 60,
                "Wizard.bannerBackground", gapColor,
                "Wizard.bannerTitleFont", BorderLookup.get("Label.font"),
                "Wizard.bannerBorder", new BorderUIResource(
                BorderFactory.createCompoundBorder(
                        BorderFactory.createMatteBorder(0, 0, 1, 0,
                                BorderLookup.getColor("controlLtHighlight")),
                        BorderFactory.createMatteBorder(0, 0, 1, 0,
                                BorderLookup.getColor("control")))),
                "Wizard.buttonPanelBorder", new BorderUIResource(
                BorderFactory.createCompoundBorder(new GapBorder(1, 1),
                        BorderFactory.createEmptyBorder(12, 0, 11, 11))),
                "Wizard.buttonOrder", "CAH",
                "Wizard.buttonOppositeOrder", "O",
                "Wizard.buttonGap", 5,
                "Wizard.buttonGroupGap", 5,
                "Wizard.minButtonWidth", 59,
                "Wizard.standardSize", new Dimension(506, 276),
                "Wizard.standardLeftPaneWidth", 171,
                "Wizard.largerSize", new Dimension(660, 400),
                "Wizard.largerLeftPaneWidth", 229
        };
        // Clearing first removes keys that another style added, for example Wizard.stepsBorder and
        // Wizard.contentBorder from the Java set, which this set does not define.
        defaults.clear();
        defaults.putDefaults(uiDefaults);
        // Checked after the table is filled; a nonzero ImagePage.flag makes setStyle ignore its
        // argument and sends applyStyle down its other branch.
        if (IconPanel.active) {
            mark++;
            ImagePage.flag = mark;
        }
    }


    /**
     * Builds the default set, the one the static initializer installs: a bevel banner border,
     * wider thin and thick page borders, a 13-pixel gap, and sizes 495x313 and 557x387.
     */
    protected static void installDefaults() {
        Toolkit defaultToolkit = Toolkit.getDefaultToolkit();

        // Passes two desktop property names together with the BorderLookup values control and
        // controlLtHighlight at matching positions, plus the default toolkit and a
        // BannerBorderProvider.
        Bevel3DBorder bevelBorder = new Bevel3DBorder(
                new String[]{
                        "win.3d.lightColor",
                        "win.3d.highlightColor"},
                new Object[]{
                        BorderLookup.get("control"),
                        BorderLookup.get("controlLtHighlight")}, defaultToolkit, new BannerBorderProvider());


        Color gapColor = FeatureFlags.useNativeLook() ? BorderLookup.getColor("Label.background") : BorderLookup.getColor("controlLtHighlight");

        // When OptionPane.font is absent, ComponentUtils.defaultFont is asked with the toolkit and
        // UIManager's table; the result is cast to Font.
        Font defaultFont = BorderLookup.getFont("OptionPane.font");
        if (defaultFont == null) {
            defaultFont = (Font) ComponentUtils.defaultFont(defaultToolkit, UIManager.getDefaults());
        }

        // In native mode the title is the base font made bold at 16 points, and the banner keeps
        // the base font unchanged; otherwise both come from Label.font, made bold at 16 and 12
        // points.
        Font titleFont = FeatureFlags.useNativeLook() ?
                defaultFont.deriveFont(Font.BOLD, 16f) :
                BorderLookup.getFont("Label.font").deriveFont(Font.BOLD, 16f);
        Font bannerFont = FeatureFlags.useNativeLook() ? defaultFont :
                BorderLookup.getFont("Label.font").deriveFont(Font.BOLD, 12f);


        // Here the button panel insets 11, 7, 7, 7 inside the GapBorder, buttons sit with no gap
        // between them, and groups are 10 pixels apart.
        Object[] uiDefaults = new Object[]{
                "Wizard.pageBorder", new BorderUIResource(
                BorderFactory.createEmptyBorder(12, 8, 12, 8)),
                "Wizard.thinPageBorder", new BorderUIResource(
                BorderFactory.createEmptyBorder(2, 12, 2, 12)),
                "Wizard.thickPageBorder", new BorderUIResource(
                BorderFactory.createEmptyBorder(2, 32, 2, 32)),
                "Wizard.gap", 13,
                "Wizard.titleFont", titleFont,
                "Wizard.titleLineColor", BorderLookup.getColor("controlShadow"),
                "Wizard.bannerBackground", gapColor,
                "Wizard.bannerHeight", 60,
                "Wizard.bannerTitleFont", bannerFont,
                "Wizard.bannerBorder", bevelBorder,
                "Wizard.buttonPanelBorder", new BorderUIResource(
                BorderFactory.createCompoundBorder(new GapBorder(1, 1),
                        BorderFactory.createEmptyBorder(11, 7, 7, 7))),
                "Wizard.buttonOrder", "OAC",
                "Wizard.buttonOppositeOrder", "H",
                "Wizard.buttonGap", 0,
                "Wizard.buttonGroupGap", 10,
                "Wizard.minButtonWidth", 75,
                "Wizard.standardSize", new Dimension(495, 313),
                "Wizard.standardLeftPaneWidth", 161,
                "Wizard.largerSize", new Dimension(557, 387),
                "Wizard.largerLeftPaneWidth", 164
        };
        // Same clear-then-fill step as the other styles, so the table never mixes keys from two
        // sets.
        defaults.clear();
        defaults.putDefaults(uiDefaults);
    }

    /**
     * Builds the Java set, the only one with Wizard.stepsBorder, a gray-lined Wizard.contentBorder
     * and a white Wizard.contentBackground, plus an empty banner border and sizes 620x377 and
     * 557x387.
     */
    protected static void installJavaDefaults() {
        int mark = ImagePage.flag;
        Border banner = BorderFactory.createEmptyBorder();

        Color gapColor = FeatureFlags.useNativeLook() ? BorderLookup.getColor("Label.background") : BorderLookup.getColor("controlLtHighlight");

        // Fonts are chosen as in installDefaults, except that native mode reads OptionPane.font
        // directly from BorderLookup.
        Font titleFont = FeatureFlags.useNativeLook() ?
                BorderLookup.getFont("OptionPane.font").deriveFont(Font.BOLD, 16f) :
                BorderLookup.getFont("Label.font").deriveFont(Font.BOLD, 16f);
        Font bannerFont = FeatureFlags.useNativeLook() ? BorderLookup.getFont("OptionPane.font") :
                BorderLookup.getFont("Label.font").deriveFont(Font.BOLD, 12f);
        // BorderUIResource and ColorUIResource mark values as look-and-feel resources, which Swing
        // components replace on updateUI, unlike values that application code sets.
        Object[] uiDefaults = new Object[]{
                "Wizard.pageBorder", new BorderUIResource(
                BorderFactory.createEmptyBorder(8, 20, 8, 20)),
                "Wizard.stepsBorder", new BorderUIResource(
                BorderFactory.createEmptyBorder(8, 12, 8, 8)),
                "Wizard.contentBorder", new BorderUIResource(
                BorderFactory.createCompoundBorder(
                        BorderFactory.createLineBorder(Color.GRAY),
                        BorderFactory.createEmptyBorder(12, 24, 12, 25))),
                "Wizard.contentBackground", new ColorUIResource(Color.WHITE),
                "Wizard.thinPageBorder", new BorderUIResource(
                BorderFactory.createEmptyBorder(0, 0, 0, 0)),
                "Wizard.thickPageBorder", new BorderUIResource(
                BorderFactory.createEmptyBorder(0, 0, 0, 0)),
                "Wizard.gap", 8,
                "Wizard.titleFont", titleFont,
                "Wizard.titleLineColor", BorderLookup.getColor("controlShadow"),
                "Wizard.bannerBackground", gapColor,
                "Wizard.bannerHeight", 60,
                "Wizard.bannerTitleFont", bannerFont,
                "Wizard.bannerBorder", banner,
                "Wizard.buttonPanelBorder", new BorderUIResource(
                BorderFactory.createEmptyBorder(0, 16, 12, 16)),
                "Wizard.buttonOrder", "OA",
                "Wizard.buttonOppositeOrder", "H",
                "Wizard.buttonGap", 6,
                "Wizard.buttonGroupGap", 20,
                "Wizard.minButtonWidth", 94,
                "Wizard.standardSize", new Dimension(620, 377),
                "Wizard.standardLeftPaneWidth", 160,
                "Wizard.largerSize", new Dimension(557, 387),
                "Wizard.largerLeftPaneWidth", 164
        };
        defaults.clear();
        defaults.putDefaults(uiDefaults);

        // Uses the flag value read on entry; when it was nonzero, IconPanel.active is flipped, and
        // that value decides whether installWizard97Defaults increments ImagePage.flag.
        if (mark != 0) {
            IconPanel.active = !IconPanel.active;
        }
    }
}
