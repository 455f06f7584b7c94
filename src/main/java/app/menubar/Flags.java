/*
 * Builds and paints the title bar of one dockable frame: it reads theme values and localized
 * strings, creates a drag gripper, a title label and buttons bound to the frame's close,
 * hide-autohide, autohide, floating and maximize actions plus any extra title-bar actions, and
 * adds them to itself under a layout manager. Construction runs a fixed order in initialize, so
 * theme values exist before any component is built and every button exists before any is added.
 * Button visibility, the width used to place the title and the bar height all come from the same
 * two sources: whether each action is enabled and which bits the frame's available-buttons mask
 * has set. Listeners are tied to the frame and to its actions by configureButton and
 * installPropertyListener and are taken off again by removeListeners.
 */
package app.menubar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import app.docking.DockableComponent;
import app.docking.ResourceHolder;
import layout.store.DragSource;
import layout.store.MenuContainer;
import layout.store.TitleLabel;
import app.ui.BorderLookup;

/**
 * Title pane of a dockable frame.
 *
 * <p>
 *
 * Threading Warning : Not Thread Safe
 */
public class Flags extends JComponent implements MouseListener {
    /** Switch the side-pane mouse handlers of this package test before their usual path; 0 runs them normally. */
    public static int value;

    /**
     * The five fixed buttons are created by createComponents, and each one is bound to one frame
     * action through configureButton; the methods here that read them check for null first, so a
     * subclass may leave any of them unset.
     */
    public AbstractButton autohideButton;
    public AbstractButton closeButton;
    public AbstractButton hideAutohideButton;
    public AbstractButton floatingButton;
    public AbstractButton maximizeButton;
    /**
     * Maps each extra title-bar action to its button; insertion order is kept, so addComponents
     * adds these buttons and getButtonsWidth sums them in the order updateActionButtons first saw
     * their actions.
     */
    protected final LinkedHashMap<Action, AbstractButton> actionButtons = new LinkedHashMap<>();
    /**
     * Taken from the frame when it supplies one, otherwise built by createTitleLabel; its
     * foreground is switched between the active and inactive colours by updateForeground.
     */
    public JComponent titleLabel;
    /**
     * Receives the frame's "DraggingListener" client property as both mouse and mouse-motion
     * listener in createComponents, and loses it again in removeListeners.
     */
    public DragSource gripper;
    /**
     * Shown at the pointer by showPopup; createPopupMenu and populateMenu build a menu holding the
     * five frame actions.
     */
    protected JPopupMenu popupMenu;
    /**
     * Set once in the constructor and read by almost every method here, so it must not be null.
     */
    public DockableComponent dockableFrame;
    /**
     * Filled by loadThemeDefaults from the lookup table and set back to null by clearDefaults.
     */
    protected Color
            backgroundColor,
            activeTitleBackground;
    /**
     * Unlike the other colours, this one comes from the title painter rather than from the lookup
     * table.
     */
    public Color activeTitleForeground;
    protected Color
            activeTitleBorderColor,
            inactiveTitleBackground;
    /**
     * Also taken from the title painter; it is used for the label whenever isActive returns false.
     */
    public Color inactiveTitleForeground;
    protected Color inactiveTitleBorderColor;
    /**
     * Null means no listener is installed on the frame; installPropertyListener uses this as its
     * guard and removeListeners puts it back to null.
     */
    protected PropertyChangeListener propertyListener;
    /**
     * Loaded from the resource bundle for the default locale in loadThemeDefaults and cleared by
     * clearDefaults.
     */
    protected String
            closeText, hideAutohideText, dockableText, autohideText, floatingText, maximizeText,
            closeTooltip, hideAutohideTooltip, autohideTooltip, floatingTooltip, maximizeTooltip;

    /** Title bar Hide Icon */
    public Icon hideIcon = BorderLookup.getIcon("DockableFrameTitlePane.hideIcon");
    /** Title bar Hide Active Icon */
    protected Icon hideActiveIcon = BorderLookup.getIcon("DockableFrameTitlePane.hideActiveIcon");
    /** Title bar Hide Rollover Icon */
    protected Icon hideRolloverIcon = BorderLookup.getIcon("DockableFrameTitlePane.hideRolloverIcon");
    /** Title bar Hide Rollover Active Icon */
    protected Icon hideRolloverActiveIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.hideRolloverActiveIcon");

    /** Title bar Unhide-Hide Icon */
    public Icon hideAutohideIcon = BorderLookup.getIcon("DockableFrameTitlePane.hideAutohideIcon");
    /** Title bar Unhide-Hide Active Icon */
    protected Icon hideAutohideActiveIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.hideAutohideActiveIcon");
    /** Title bar Unhide-Hide Rollover Icon */
    protected Icon hideAutohideRolloverIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.hideAutohideRolloverIcon");
    /** Title bar Unhide-Hide Rollover Active Icon */
    protected Icon hideAutohideRolloverActiveIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.hideAutohideRolloverActiveIcon");

    /** Title bar Autohide Icon */
    public Icon autohideIcon = BorderLookup.getIcon("DockableFrameTitlePane.autohideIcon");
    /** Title bar Autohide Active Icon */
    protected Icon autohideActiveIcon = BorderLookup.getIcon("DockableFrameTitlePane.autohideActiveIcon");
    /** Title bar Autohide Rollover Icon */
    protected Icon autohideRolloverIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.autohideRolloverIcon");
    /** Title bar Autohide Rollover Active Icon */
    protected Icon autohideRolloverActiveIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.autohideRolloverActiveIcon");

    /** Title bar Stop Autohide Icon */
    public Icon stopAutohideIcon = BorderLookup.getIcon("DockableFrameTitlePane.stopAutohideIcon");
    /** Title bar Stop Autohide Active Icon */
    protected Icon stopAutohideActiveIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.stopAutohideActiveIcon");
    /** Title bar Stop Autohide Rollover Icon */
    protected Icon stopAutohideRolloverIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.stopAutohideRolloverIcon");
    /** Title bar Stop Autohide Rollover Active Icon */
    protected Icon stopAutohideRolloverActiveIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.stopAutohideRolloverActiveIcon");

    /** Title bar Float Icon */
    public Icon floatIcon = BorderLookup.getIcon("DockableFrameTitlePane.floatIcon");
    /** Title bar Float Active Icon */
    protected Icon floatActiveIcon = BorderLookup.getIcon("DockableFrameTitlePane.floatActiveIcon");
    /** Title bar Float Rollover Icon */
    protected Icon floatRolloverIcon = BorderLookup.getIcon("DockableFrameTitlePane.floatRolloverIcon");
    /** Title bar Float Rollover Active Icon */
    protected Icon floatRolloverActiveIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.floatRolloverActiveIcon");

    /** Title bar Unfloat Icon */
    public Icon unfloatIcon = BorderLookup.getIcon("DockableFrameTitlePane.unfloatIcon");
    /** Title bar Unfloat Active Icon */
    protected Icon unfloatActiveIcon = BorderLookup.getIcon("DockableFrameTitlePane.unfloatActiveIcon");
    /** Title bar Unfloat Rollover Icon */
    protected Icon unfloatRolloverIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.unfloatRolloverIcon");
    /** Title bar Unfloat Rollover Active Icon */
    protected Icon unfloatRolloverActiveIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.unfloatRolloverActiveIcon");

    /** Title bar Maximize Icon */
    public Icon maximizeIcon = BorderLookup.getIcon("DockableFrameTitlePane.maximizeIcon");
    /** Title bar Maximize Active Icon */
    protected Icon maximizeActiveIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.maximizeActiveIcon");
    /** Title bar Maximize Rollover Icon */
    protected Icon maximizeRolloverIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.maximizeRolloverIcon");
    /** Title bar Maximize Rollover Active Icon */
    protected Icon maximizeRolloverActiveIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.maximizeRolloverActiveIcon");

    /** Title bar Restore Icon */
    public Icon restoreIcon = BorderLookup.getIcon("DockableFrameTitlePane.restoreIcon");
    /** Title bar Restore Active Icon */
    protected Icon restoreActiveIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.restoreActiveIcon");
    /** Title bar Restore Rollover Icon */
    protected Icon restoreRolloverIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.restoreRolloverIcon");
    /** Title bar Restore Rollover Active Icon */
    protected Icon restoreRolloverActiveIcon =
            BorderLookup.getIcon("DockableFrameTitlePane.restoreRolloverActiveIcon");

    /**
     * Replaced by the "Gripper.size" theme value in loadThemeDefaults; paintGripper uses it as the
     * width of the gripper rectangle.
     */
    public int gripperSize = 6;

    /** {@code UI} class id */
    protected String titleButtonUi = null;
    /**
     * When false, hasRoomForTitle always returns false, so the frame's own title-bar component is
     * never counted in computeTitleX or getTitleHeight.
     */
    protected boolean titleBarComponentEnabled = false;
    /** Always show all buttons */
    protected boolean alwaysShowAllButtons = false;
    /** Show dockable icon */
    protected boolean showIcon = false;
    /** Use 3d buttons instances */
    protected boolean use3dButtons = false;
    /** Content filled buttons instances */
    protected boolean contentFilledButtons = false;
    /** Buttons alignment */
    public int buttonsAlignment = SwingConstants.TRAILING;
    /** Dockable window title alignment */
    public int titleAlignment = SwingConstants.LEADING;
    /** Space between docking window title bar buttons */
    public int buttonGap = 2;
    /** Insets between title bar content */
    public Insets margin = new Insets(0, 0, 0, 0);

    /**
     * Computed on the first call to getMinimumIconSize and kept afterwards; icon fields changed
     * after that call do not change the cached size.
     */
    private Dimension cachedMinimumSize = null;
    /**
     * Set in loadThemeDefaults and used for the foreground colours, the background and, when no
     * gripper painter exists, the gripper.
     */
    private ComponentPainter titlePainter;
    /**
     * May be null when the theme defines no gripper painter; paintGripper then falls back to the
     * title painter.
     */
    protected PaintDelegate gripperPainter;

    public Flags(DockableComponent dockableFrame) {
        super();
        // Must be stored before initialize runs, since each setup step reads the frame.
        this.dockableFrame = dockableFrame;
        initialize();
    }

    /**
     * The order matters: theme values come first because createComponents and createButton read
     * showIcon, titleAlignment, use3dButtons and contentFilledButtons; the layout is set before
     * children are added; updateActionButtons runs before addComponents so the action buttons are
     * among the children.
     */
    protected void initialize() {
        loadThemeDefaults();
        installPropertyListener();
        installExtras();
        setLayout(createLayout());
        createComponents();
        updateActionButtons();
        addComponents();
    }

    /** Lets go of the frame before the pane is taken out of it: its listeners leave the frame and its actions. */
    public void detach() {
        // Unlike uninstall, this keeps the child components and the loaded theme values.
        removeListeners();
    }

    /** Uninstalls the components, listeners and defaults. */
    protected void uninstall() {
        // Children are removed first; removeListeners still works afterwards because removeAll
        // does not clear the button fields it reads. clearDefaults runs last.
        removeAll();
        removeListeners();
        clearDefaults();
    }

    /**
     * Returns the largest width and largest height across the seven main icons, never below 8,
     * plus 2 on each side; for example icons at most 12 wide and 10 high give 14 by 12.
     */
    protected Dimension getMinimumIconSize() {
        if (cachedMinimumSize == null) {
            if (hideIcon == null) {
                // Without a hide icon the size is a flat 8 by 8, with no 2-pixel padding.
                cachedMinimumSize = new Dimension(8, 8);
            } else {
                int width = 8;
                int height = 8;
                width = Math.max(width, hideIcon.getIconWidth());
                width = Math.max(width, autohideIcon.getIconWidth());
                width = Math.max(width, stopAutohideIcon.getIconWidth());
                width = Math.max(width, floatIcon.getIconWidth());
                width = Math.max(width, unfloatIcon.getIconWidth());
                width = Math.max(width, maximizeIcon.getIconWidth());
                width = Math.max(width, restoreIcon.getIconWidth());
                height = Math.max(height, hideIcon.getIconHeight());
                height = Math.max(height, autohideIcon.getIconHeight());
                height = Math.max(height, stopAutohideIcon.getIconHeight());
                height = Math.max(height, floatIcon.getIconHeight());
                height = Math.max(height, unfloatIcon.getIconHeight());
                height = Math.max(height, maximizeIcon.getIconHeight());
                height = Math.max(height, restoreIcon.getIconHeight());

                // The padding of 2 applies only when icons were measured.
                width += 2;
                height += 2;
                cachedMinimumSize = new Dimension(width, height);
            }
        }

        return cachedMinimumSize;
    }

    /** Adds the title bar components */
    protected void addComponents() {
        // If title bar should not be shown then do not add any other components
        if (!dockableFrame.isShowTitleBar()) {
            // With the title bar hidden the pane gets no children at all, not even the title
            // label.
            return;
        }

        // The add order fixes each child's index in the container: gripper, maximize, floating,
        // close, hide-autohide, autohide, action buttons, the frame's title-bar component, then
        // the label.
        if (gripper != null) {
            add(gripper);
        }

        if (maximizeButton != null) {
            add(maximizeButton);
        }

        if (floatingButton != null) {
            add(floatingButton);
        }

        if (closeButton != null) {
            add(closeButton);
        }

        if (hideAutohideButton != null) {
            add(hideAutohideButton);
        }

        if (autohideButton != null) {
            add(autohideButton);
        }

        for (AbstractButton actionButton : actionButtons.values()) {
            add(actionButton);
        }

        // The frame's own component is optional and is added just before the label.
        JComponent titleBarLabel = dockableFrame.getTitleBarComponent();
        if (titleBarLabel != null) {
            add(dockableFrame.getTitleBarComponent());
        }
        // The label is added whenever the title bar is shown.
        add(titleLabel);
    }

    /** Synchronizes action buttons with list of actions buttons */
    protected void updateActionButtons() {
        // Brings the action buttons in line with the frame's current action list: buttons whose
        // action has gone are dropped, new actions get a new button, and buttons for actions still
        // present are kept as they are. For example, map keys {A, B} and actions [B, C] remove A's
        // button, keep B's and add one for C.
        List actions = dockableFrame.getTitleBarActions();
        Set toBeRemovedSet = new HashSet(actionButtons.keySet());
        // The set is a copy of the keys, so this removal leaves the map untouched; the loop below
        // then removes each stale entry from the map and its button from the pane.
        toBeRemovedSet.removeAll(actions);
        for (Iterator iterator = toBeRemovedSet.iterator(); iterator.hasNext(); ) {
            Action action = (Action) iterator.next();
            remove(actionButtons.remove(action));
        }

        // An action listed twice gets only one button, since containsKey is checked before each
        // new button is made.
        final Iterator actionsIterator = actions.iterator();
        while (actionsIterator.hasNext()) {
            Action action = (Action) actionsIterator.next();
            if (!actionButtons.containsKey(action)) {
                // Buttons created here become children only when addComponents runs; initialize
                // calls that right after this method.
                AbstractButton button = createButton();
                Icon actionIcon = dockableFrame.getActionIcon(action);
                if (actionIcon != null) {
                    button.setIcon(actionIcon);
                }

                actionButtons.put(action, button);
                // The mode is set on the button before setAction binds the action to it.
                setButtonState(button, 101);
                button.setAction(action);
            }
        }
    }

    /**
     * Empty hook for subclasses; it runs after the frame listener is installed and before the
     * layout and components exist.
     */
    protected void installExtras() {}

    protected void installPropertyListener() {
        // The guard makes repeated calls install the listener only once.
        if (propertyListener != null) {
            return;
        }

        propertyListener = createPropertyListener();
        dockableFrame.addPropertyChangeListener(propertyListener);
    }

    /** Removes the installed listeners. */
    protected void removeListeners() {
        // Takes this pane's listener off the frame, then for each fixed button removes every
        // property listener on the button and detaches the listener that configureButton stored on
        // the matching frame action.
        if (propertyListener != null) {
            dockableFrame.removePropertyChangeListener(propertyListener);
            propertyListener = null;
        }

        PropertyChangeListener tempPropertyListener;
        if (maximizeButton != null) {
            // This removes every property listener registered on the button, not only ones this
            // class added.
            removePropertyListeners(maximizeButton);
            // The client property key must match the one written in configureButton, or the action
            // keeps its listener.
            tempPropertyListener =
                    (PropertyChangeListener) maximizeButton.getClientProperty(
                            "UpdateButtonPropertyChangeListener");
            if (tempPropertyListener != null) {
                dockableFrame.getMaximizeAction().removePropertyChangeListener(
                        tempPropertyListener);
            }
        }
        if (autohideButton != null) {
            removePropertyListeners(autohideButton);
            tempPropertyListener =
                    (PropertyChangeListener) autohideButton.getClientProperty(
                            "UpdateButtonPropertyChangeListener");
            if (tempPropertyListener != null) {
                dockableFrame.getAutohideAction().removePropertyChangeListener(
                        tempPropertyListener);
            }
        }
        if (hideAutohideButton != null) {
            removePropertyListeners(hideAutohideButton);
            tempPropertyListener =
                    (PropertyChangeListener) hideAutohideButton.getClientProperty(
                            "UpdateButtonPropertyChangeListener");
            if (tempPropertyListener != null) {
                dockableFrame.getHideAutohideAction().removePropertyChangeListener(
                        tempPropertyListener);
            }
        }
        if (closeButton != null) {
            removePropertyListeners(closeButton);
            tempPropertyListener =
                    (PropertyChangeListener) closeButton.getClientProperty(
                            "UpdateButtonPropertyChangeListener");
            if (tempPropertyListener != null) {
                dockableFrame.getCloseAction().removePropertyChangeListener(
                        tempPropertyListener);
            }
        }
        if (floatingButton != null) {
            removePropertyListeners(floatingButton);
            tempPropertyListener =
                    (PropertyChangeListener)
                            floatingButton.getClientProperty(
                                    "UpdateButtonPropertyChangeListener");
            if (tempPropertyListener != null) {
                dockableFrame.getFloatingAction().removePropertyChangeListener(
                        tempPropertyListener);
            }
        }
        // The listener is looked up again on the frame; it must be the same object that
        // createComponents added to the gripper for the removal to have any effect.
        Object draggingListener = dockableFrame.getClientProperty("DraggingListener");
        if (draggingListener == null) {
            return;
        }
        // The cast needs the listener to implement both MouseListener and MouseMotionListener, as
        // createComponents also assumes.
        gripper.removeMouseListener((MouseListener) draggingListener);
        gripper.removeMouseMotionListener((MouseMotionListener) draggingListener);
    }

    /**
     * The listener array is a snapshot, so removing entries inside the loop does not disturb the
     * iteration.
     */
    private void removePropertyListeners(Component component) {
        final PropertyChangeListener[] propertyListeners = component.getPropertyChangeListeners();
        int length = propertyListeners.length;
        for (int i = 0; i < length; i++) {
            component.removePropertyChangeListener(propertyListeners[i]);
        }
    }

    /** Installs the UI defaults. */
    protected void loadThemeDefaults() {
        // Painters
        titlePainter = (ComponentPainter) BorderLookup.get("Theme.painter");
        // May yield null; paintGripper then falls back to the title painter.
        gripperPainter = (PaintDelegate) BorderLookup.get("DockableFrameTitlePane.gripperPainter");

        // Default border
        setBorder(BorderLookup.getBorder("DockableFrame.titleBorder"));

        backgroundColor = BorderLookup.getColor("DockableFrame.background");
        activeTitleBackground = BorderLookup.getColor("DockableFrame.activeTitleBackground");
        // The title painter was loaded above, which is why the painters come first; without it
        // these calls would have no painter to ask.
        activeTitleForeground = getTitlePainter().getActiveTitleForeground();
        activeTitleBorderColor = BorderLookup.getColor("DockableFrame.activeTitleBorderColor");
        inactiveTitleBackground = BorderLookup.getColor("DockableFrame.inactiveTitleBackground");
        inactiveTitleForeground = getTitlePainter().getInactiveTitleForeground();
        inactiveTitleBorderColor = BorderLookup.getColor("DockableFrame.inactiveTitleBorderColor");
        setFont(BorderLookup.getFont("DockableFrameTitlePane.font"));
        // On the first call, from initialize, the label does not exist yet and createComponents
        // applies the foreground later; on a later call the label is updated at once.
        if (titleLabel != null) {
            updateForeground();
        }
        // ResourceBundle.getString throws MissingResourceException for an absent key, so each key
        // below must exist in the bundle.
        final ResourceBundle resourceBundle = ResourceHolder.getBundle(Locale.getDefault());
        closeText = resourceBundle.getString("DockableFrameTitlePane.closeText");
        hideAutohideText = resourceBundle.getString("DockableFrameTitlePane.hideAutohideText");
        dockableText = resourceBundle.getString("DockableFrameTitlePane.dockableText");
        floatingText = resourceBundle.getString("DockableFrameTitlePane.floatingText");
        autohideText = resourceBundle.getString("DockableFrameTitlePane.autohideText");
        maximizeText = resourceBundle.getString("DockableFrameTitlePane.maximizeText");

        closeTooltip = resourceBundle.getString("DockableFrameTitlePane.closeTooltip");
        hideAutohideTooltip =
                resourceBundle.getString("DockableFrameTitlePane.hideAutohideTooltip");
        autohideTooltip = resourceBundle.getString("DockableFrameTitlePane.autohideTooltip");
        floatingTooltip = resourceBundle.getString("DockableFrameTitlePane.floatingTooltip");
        maximizeTooltip = resourceBundle.getString("DockableFrameTitlePane.maximizeTooltip");

        titleBarComponentEnabled =
                BorderLookup.getBoolean("DockableFrameTitlePane.titleBarComponent");

        // The per-frame key includes the frame's key; for a frame keyed "Props" it is
        // "DockableFrameTitlePane.Props.showIcon".
        Object showIconObj =
                BorderLookup.get(
                        "DockableFrameTitlePane." + dockableFrame.getKey() + ".showIcon");
        // First try the frame specific showIcon value and if it is not there then fall back
        // to the default showIcon value
        if (!(showIconObj instanceof Boolean)) {
            // Any value that is not a Boolean, including none at all, falls back to the shared
            // setting.
            showIcon = BorderLookup.getBoolean("DockableFrameTitlePane.showIcon");
        } else {
            showIcon = (Boolean) showIconObj;
        }

        use3dButtons = BorderLookup.getBoolean("DockableFrameTitlePane.use3dButtons");
        contentFilledButtons =
                BorderLookup.getBoolean("DockableFrameTitlePane.contentFilledButtons");
        alwaysShowAllButtons =
                BorderLookup.getBoolean("DockableFrameTitlePane.alwaysShowAllButtons");
        // These theme values replace the field defaults, such as the trailing button alignment and
        // the gap of 2.
        buttonsAlignment = BorderLookup.getInt("DockableFrameTitlePane.buttonsAlignment");
        titleAlignment = BorderLookup.getInt("DockableFrameTitlePane.titleAlignment");
        buttonGap = BorderLookup.getInt("DockableFrameTitlePane.buttonGap");

        // margin is read by getTitleHeight on every call.
        margin = BorderLookup.getInsets("DockableFrameTitlePane.margin");

        gripperSize = BorderLookup.getInt("Gripper.size");
        titleButtonUi = BorderLookup.getString("DockableFrameTitlePane.titleButtonUI");
    }

    /** The frame's "active" property changed: the title takes the colours of the new state. */
    static void updateActiveState(Flags pane) {
        // The repaint makes paintComponent run again, so the background is also redrawn with the
        // new active state.
        pane.updateForeground();
        pane.repaint();
    }

    /** Updates foreground color based on title bar state */
    private void updateForeground() {
        // Needs titleLabel to be set; loadThemeDefaults checks for null before calling this, and
        // createComponents calls it only after the label exists.
        if (isActive()) {
            titleLabel.setForeground(activeTitleForeground);
        } else {
            titleLabel.setForeground(inactiveTitleForeground);
        }
    }

    /**
     * Returns {@code true} if the {@link #dockableFrame} is active
     *
     * @return {@code true} if the {@link #dockableFrame} is active
     */
    protected boolean isActive() {
        // The pane counts as active only when the frame is active and its docking manager reports
        // the window active; a frame with no docking manager is inactive.
        if (!dockableFrame.isActive()) {
            return false;
        } else if (dockableFrame.getDockingManager() == null) {
            return false;
        } else {
            return dockableFrame.getDockingManager().isWindowActive();
        }
    }

    /** Resets all installed defaults. */
    protected void clearDefaults() {
        // After this, loadThemeDefaults must run again before the pane is laid out or painted,
        // since getTitleHeight reads margin and painting reads the title painter.
        backgroundColor = null;
        activeTitleBackground = null;
        activeTitleForeground = null;
        activeTitleBorderColor = null;
        inactiveTitleBackground = null;
        inactiveTitleForeground = null;
        inactiveTitleBorderColor = null;
        closeText = null;
        hideAutohideText = null;
        dockableText = null;
        floatingText = null;
        autohideText = null;
        maximizeText = null;
        closeTooltip = null;
        hideAutohideTooltip = null;
        autohideTooltip = null;
        floatingTooltip = null;
        maximizeTooltip = null;
        margin = null;
        setBorder(null);
        titlePainter = null;
        gripperPainter = null;
    }

    /** Creates the gripper, the title label and the title bar buttons. */
    protected void createComponents() {
        // A new gripper is made on each call; the frame's dragging listener is attached only if
        // the frame provides one.
        gripper = new DragSource();
        Object draggingListener = dockableFrame.getClientProperty("DraggingListener");
        if (draggingListener != null) {
            gripper.addMouseListener((MouseListener) draggingListener);
            gripper.addMouseMotionListener((MouseMotionListener) draggingListener);
        }
        // A label supplied by the frame takes precedence over a built one.
        titleLabel = dockableFrame.getTitleLabel();
        if (titleLabel == null) {
            titleLabel = createTitleLabel();
        }
        // Alignment and icon are applied only to JLabel instances; other label components are left
        // as they are.
        if (titleLabel instanceof JLabel) {
            ((JLabel) titleLabel).setHorizontalAlignment(titleAlignment);
            ((JLabel) titleLabel).setVerticalAlignment(SwingConstants.CENTER);
            // showIcon was read in loadThemeDefaults, which initialize runs first.
            if (showIcon) {
                ((JLabel) titleLabel).setIcon(dockableFrame.getFrameIcon());
            }
        }
        // Now that the label exists, it gets the colour for the current active state.
        updateForeground();
        // Each fixed button is made by createButton and bound to its frame action by
        // configureButton.
        floatingButton = createButton();
        configureButton(floatingButton, dockableFrame.getFloatingAction());

        autohideButton = createButton();
        configureButton(autohideButton, dockableFrame.getAutohideAction());

        closeButton = createButton();
        configureButton(closeButton, dockableFrame.getCloseAction());

        hideAutohideButton = createButton();
        configureButton(hideAutohideButton, dockableFrame.getHideAutohideAction());

        maximizeButton = createButton();
        configureButton(maximizeButton, dockableFrame.getMaximizeAction());

        // Modes are set only after all five buttons exist.
        updateButtonStates();
    }

    /**
     * Title bar component used to display window title
     *
     * @return The JComponent used to draw window title
     */
    protected JComponent createTitleLabel() {
        // The title is read from the frame when the label is made.
        final TitleLabel labelComponent = new TitleLabel(dockableFrame.getTitle());
        if (dockableFrame != null) {
            // The frame's tooltip goes to both the pane and the label, so hovering either shows
            // the same text.
            String s = dockableFrame.getToolTipText();
            setToolTipText(s);
            labelComponent.setToolTipText(s);
        }

        // The label keeps a reference to this pane; its font is the pane font set in
        // loadThemeDefaults.
        labelComponent.setTitlePane(this);
        labelComponent.setOpaque(false);
        labelComponent.setFont(getFont());
        return labelComponent;
    }

    protected void configureButton(AbstractButton abstractButton, Action action) {
        // Clicks on the button fire the action; the initial name, tooltip and enabled state are
        // then copied from the action.
        abstractButton.addActionListener(action);
        syncButtonWithAction(action, abstractButton);
        ActionButtonListener actionButtonListener =
                new ActionButtonListener(this, action, abstractButton);
        // The listener is stored on the button so removeListeners can find it and take it off the
        // action again.
        abstractButton.putClientProperty(
                "UpdateButtonPropertyChangeListener", actionButtonListener);
        // Later property changes on the action now reach the button through this listener.
        action.addPropertyChangeListener(actionButtonListener);
    }

    /**
     * Sync the GUI based on values from {@link Action}
     *
     * @param action         Action the button is bound to
     * @param abstractButton Button GUI
     */
    protected void syncButtonWithAction(Action action, AbstractButton abstractButton) {
        // "Name" and "ShortDescription" are the string values of Action.NAME and
        // Action.SHORT_DESCRIPTION; the name becomes the component name, not the button text.
        Object actionName = action.getValue("Name");
        if (actionName != null) {
            abstractButton.setName("" + actionName);
        }
        Object actionDescription = action.getValue("ShortDescription");
        // An empty description is skipped, so the button keeps its earlier tooltip.
        if ((actionDescription != null) && (actionDescription.toString().length() != 0)) {
            abstractButton.setToolTipText(actionDescription.toString());
        }
        abstractButton.setEnabled(action.isEnabled());
        // Only buttons registered as action buttons take their icon from the frame; the five fixed
        // buttons are not in the map and keep their own icons.
        boolean containsAction = actionButtons.containsKey(action);
        if (containsAction) {
            Icon actionIcon = dockableFrame.getActionIcon(action);
            if (actionIcon != null) {
                abstractButton.setIcon(actionIcon);
            }
        }
        // Each sync recomputes visibility for all the fixed buttons, not only this one.
        updateButtonVisibility();
    }

    protected void updateButtonVisibility() {
        // With all buttons always shown, this returns early and the buttons keep whatever
        // visibility they already have.
        if (alwaysShowAllButtons) {
            return;
        }

        // Each fixed button is visible only when its action is enabled and its bit is set in the
        // frame's available-buttons mask.
        if (autohideButton != null) {
            autohideButton.setVisible(isAutohideEnabled());
        }

        if (maximizeButton != null) {
            maximizeButton.setVisible(isMaximizeEnabled());
        }
        if (floatingButton != null) {
            floatingButton.setVisible(isFloatingEnabled());
        }
        if (closeButton != null) {
            closeButton.setVisible(isCloseEnabled());
        }
        if (hideAutohideButton == null) {
            return;
        }

        hideAutohideButton.setVisible(isHideAutohideEnabled());
    }

    /**
     * Factory method for creating title pane buttons
     *
     * @return Created title pane button
     */
    protected AbstractButton createButton() {
        // Reads use3dButtons and contentFilledButtons, so it must run after loadThemeDefaults.
        ToolButtonBase abstractButton = new ToolButtonBase(this);
        abstractButton.setTransparent(use3dButtons);
        abstractButton.setContentAreaFilled(contentFilledButtons);
        // Sets the "ignoreClickToActivate" client property to true on every button made here.
        abstractButton.putClientProperty("ignoreClickToActivate", Boolean.TRUE);
        return abstractButton;
    }

    /**
     * Null buttons and buttons that are not ToolButtonBase are skipped without error, so buttons
     * from an overriding createButton simply get no mode.
     */
    protected void setButtonState(AbstractButton abstractButton, int buttonState) {
        if (abstractButton == null) {
            return;
        }
        if (!(abstractButton instanceof ToolButtonBase)) {
            return;
        }
        ((ToolButtonBase) abstractButton).setMode(buttonState);
    }

    /** Updates the button modes based on the dockable frame state */
    protected void updateButtonStates() {
        // Close and hide-autohide always get fixed modes; the other three take one of two modes
        // chosen by frame state, so a floating frame puts the floating button in mode 4 and a
        // docked one in mode 3.
        setButtonState(closeButton, 0);
        setButtonState(hideAutohideButton, 7);
        // These modes are set only when this method runs; a later change in frame state is
        // reflected only when it is called again.
        if (!dockableFrame.isAutohide()) {
            setButtonState(autohideButton, 1);
        } else {
            setButtonState(autohideButton, 2);
        }

        if (!dockableFrame.isFloating()) {
            setButtonState(floatingButton, 3);
        } else {
            setButtonState(floatingButton, 4);
        }

        if (!dockableFrame.isMaximized()) {
            setButtonState(maximizeButton, 5);
        } else {
            setButtonState(maximizeButton, 6);
        }
    }

    /**
     * Populates the context menu of the title pane.
     *
     * @param menu The menu to populate.
     */
    protected void populateMenu(JPopupMenu menu) {
        // Each frame action is wrapped in a check-box item; menu.add returns the item so its
        // mnemonic can be set.
        JMenuItem item = menu.add(new JCheckBoxMenuItem(dockableFrame.getCloseAction()));
        final ResourceBundle resBundle = ResourceHolder.getBundle(Locale.getDefault());
        // The mnemonic is the first character of the localized string, so an empty string makes
        // charAt throw.
        item.setMnemonic(
                resBundle.getString("DockableFrameTitlePane.closeMnemonic").charAt(0));
        item = menu.add(new JCheckBoxMenuItem(dockableFrame.getHideAutohideAction()));
        item.setMnemonic(
                resBundle.getString("DockableFrameTitlePane.hideAutohideMnemonic").charAt(0));
        item = menu.add(new JCheckBoxMenuItem(dockableFrame.getFloatingAction()));
        item.setMnemonic(
                resBundle.getString("DockableFrameTitlePane.floatingMnemonic").charAt(0));
        item = menu.add(new JCheckBoxMenuItem(dockableFrame.getAutohideAction()));
        item.setMnemonic(
                resBundle.getString("DockableFrameTitlePane.autohideMnemonic").charAt(0));
        item = menu.add(new JCheckBoxMenuItem(dockableFrame.getMaximizeAction()));
        item.setMnemonic(
                resBundle.getString("DockableFrameTitlePane.maximizeMnemonic").charAt(0));
    }

    protected JPopupMenu createPopupMenu() {
        // The menu comes back empty; populateMenu fills it.
        JPopupMenu menu = new MenuContainer();
        return menu;
    }

    /**
     * Paints the border and the title bar background.
     *
     * @param g The Graphics object to paint with.
     * @see #paintTitleBackground
     */
    @Override
    public void paintComponent(Graphics g) {
        // super.paintComponent is not called, so nothing else fills the background; the border is
        // drawn over the title height only, not the full component height.
        final Border border = getBorder();
        if (border != null) {
            border.paintBorder(
                    this,
                    g,
                    0,
                    0,
                    getWidth(),
                    getTitleHeight());
        }
        // Fill the background
        paintTitleBackground(g);
        // Making the label non-opaque and refreshing its colour on every paint keeps it in step
        // with the active state even without a property event.
        titleLabel.setOpaque(false);
        updateForeground();
    }

    protected void paintGripper(Graphics g) {
        // Nothing is drawn when the frame hides its gripper.
        if (!dockableFrame.isShowGripper()) {
            return;
        }

        if (gripper != null) {
            gripper.setActive(isActive());
        }
        Rectangle gripperRectangle;
        if (dockableFrame.getComponentOrientation().isLeftToRight()) {
            // Left to right, the gripper sits 2 pixels in from the left edge; right to left, it
            // sits flush on the right, so a 200-wide pane with gripperSize 6 puts it at x 194.
            gripperRectangle = new Rectangle(2, 0, gripperSize, getTitleHeight());
        } else {
            gripperRectangle = new Rectangle(getWidth() - gripperSize, 0, gripperSize,
                    getTitleHeight());
        }

        // The last argument is 3 when the pane is active and 0 otherwise, the same choice
        // paintTitleBackground makes.
        if (gripperPainter != null) {
            gripperPainter.paint(
                    dockableFrame,
                    g,
                    gripperRectangle,
                    0,
                    isActive() ? 3 : 0);
        } else {
            getTitlePainter().paintGripper(
                    dockableFrame,
                    g,
                    gripperRectangle,
                    0,
                    isActive() ? 3 : 0);
        }
    }

    /**
     * Paints the title bar background.
     *
     * @param g The Graphics context to paint with.
     * @see #paintComponent
     */
    protected void paintTitleBackground(Graphics g) {
        // The background covers the full width and the title height, which comes from
        // getTitleHeight.
        boolean isActive = isActive();
        Rectangle backgroundRectangle = new Rectangle(0, 0, getWidth(), getTitleHeight());
        getTitlePainter().paintTitleBackground(this, g, backgroundRectangle, 0, isActive ? 3 : 0);
    }

    /**
     * Utility method for clipping the title of an dockableFrame so that it fits within its allotted
     * space.
     *
     * @param title       The dockableFrame's title.
     * @param fontMetrics The font metrics used for the title.
     * @param width       The maximum allowable width.
     * @return The clipped title if it doesn't fit, or the original title.
     */
    protected String clipTitle(String title, FontMetrics fontMetrics, int width) {
        // A null or empty title becomes an empty string.
        if (title == null || title.equals("")) {
            title = "";
        } else {
            final int stringWidth = SwingUtilities.computeStringWidth(fontMetrics, title);
            String clipString = "...";
            // A title that fits is returned unchanged.
            if (stringWidth <= width) {
                return title;
            } else {
                // The width starts at that of "..." and grows one character at a time until it
                // passes the limit; the overflowing character and everything after it are dropped.
                // With a limit of 50, "..." at 9 and characters at 8, five characters give 49, the
                // sixth gives 57, so five characters plus "..." are returned.
                int charWidth = SwingUtilities.computeStringWidth(fontMetrics, clipString);
                int textWidth = charWidth;
                int i = 0;
                for (; i < title.length(); i++) {
                    charWidth = fontMetrics.charWidth(title.charAt(i));
                    textWidth += charWidth;
                    if (textWidth > width) {
                        break;
                    }
                }
                // If "..." plus the first character is already too wide, the loop stops at 0 and
                // only "..." is returned.
                return title.substring(0, i) + clipString;
            }
        }
        return title;
    }

    /**
     * Factory to create the layout manager of this title pane.
     *
     * @return instance of <code>LayoutManager</code>
     */
    protected LayoutManager createLayout() {
        // The layout receives this pane so it can read the pane's fields when arranging children.
        return new TitlePaneLayout(this);
    }

    /**
     * Factory to create the property change listener installed on the dockable frame.
     *
     * @return instance of <code>PropertyChangeListener</code>
     */
    protected PropertyChangeListener createPropertyListener() {
        // installPropertyListener registers the result on the frame.
        return new TitleBarListener(this);
    }

    public void showPopup(MouseEvent e) {
        // popupMenu must be set before the first popup trigger; the one-pixel offset places the
        // menu just off the pointer, and the event is consumed so later listeners see it as
        // handled.
        popupMenu.show(this, e.getX() + 1, e.getY() + 1);
        e.consume();
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        // The popup trigger is checked on click, press and release because platforms differ on
        // which of these events reports it.
        if (me.isPopupTrigger()) {
            showPopup(me);
        }
    }

    @Override
    public void mousePressed(MouseEvent me) {
        if (me.isPopupTrigger()) {
            showPopup(me);
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        if (me.isPopupTrigger()) {
            showPopup(me);
        }
    }

    @Override
    public void mouseEntered(MouseEvent me) {}

    @Override
    public void mouseExited(MouseEvent me) {}

    /**
     * Lowers x to the leftmost x of every enabled fixed button and of every action button, whether
     * enabled or not; then, if the frame's title-bar component is shown, visible and fits, moves x
     * left by its preferred width minus buttonGap. For example x 300 with close at 280 and
     * maximize at 240 gives 240, and a 60-wide component with gap 2 gives 182.
     */
    protected int computeTitleX(int x, Container parent) {
        if (isCloseEnabled()) {
            if (closeButton != null) {
                if (x > closeButton.getX()) {
                    x = closeButton.getX();
                }
            }
        }
        if (isAutohideEnabled()) {
            if (autohideButton != null) {
                if (x > autohideButton.getX()) {
                    x = autohideButton.getX();
                }
            }
        }
        if (isHideAutohideEnabled()) {
            if (hideAutohideButton != null) {
                if (x > hideAutohideButton.getX()) {
                    x = hideAutohideButton.getX();
                }
            }
        }
        if (isFloatingEnabled()) {
            if (floatingButton != null) {
                if (x > floatingButton.getX()) {
                    x = floatingButton.getX();
                }
            }
        }
        if (isMaximizeEnabled()) {
            if (maximizeButton != null) {
                if (x > maximizeButton.getX()) {
                    x = maximizeButton.getX();
                }
            }
        }
        for (AbstractButton actionButton : actionButtons.values()) {
            if (x > actionButton.getX()) {
                x = actionButton.getX();
            }
        }
        // Each of these early returns leaves x at the leftmost button position.
        if (!dockableFrame.isShowTitleBar()) {
            return x;
        }
        if (dockableFrame.getTitleBarComponent() == null) {
            return x;
        }
        if (!dockableFrame.getTitleBarComponent().isVisible()) {
            return x;
        }
        if (!hasRoomForTitle(parent)) {
            return x;
        }
        x =
                x - (dockableFrame.getTitleBarComponent().getPreferredSize().width - buttonGap);
        return x;
    }

    // Bits of the available buttons mask: 1 close, 2 hide autohide, 4 autohide, 8 floating,
    // 16 maximize

    protected boolean isCloseFlagSet() {
        // The flag checks test only the mask, while the is*Enabled methods below also require the
        // action to be enabled.
        return (dockableFrame.getAvailableButtons() & 1) != 0;
    }

    protected boolean isHideAutohideFlagSet() {
        return (dockableFrame.getAvailableButtons() & 2) != 0;
    }

    protected boolean isAutohideFlagSet() {
        return (dockableFrame.getAvailableButtons() & 4) != 0;
    }

    protected boolean isFloatingFlagSet() {
        return (dockableFrame.getAvailableButtons() & 8) != 0;
    }

    protected boolean isMaximizeFlagSet() {
        return (dockableFrame.getAvailableButtons() & 16) != 0;
    }

    /**
     * Returns the title bar height. It is the max of the preferred height of the title label or
     * title bar component and the minimum icon size needed for drawing buttons. This includes the
     * margin also.
     *
     * @return Returns the title bar height including margin.
     */
    public int getTitleHeight() {
        // The height is the larger of the icon height plus 5 and the label height, plus insets and
        // margin. Icons 12 high give 17; with a 15-pixel font the label is also 17; insets of 1
        // and 1 and a margin of 2 and 2 give 23.
        Dimension minimumIconSize = getMinimumIconSize();
        int height =
                (hideIcon == null ? 0 : 5);
        // The frame's own label is checked here, not this pane's titleLabel; when the frame has
        // none, or it is hidden, the pane font height plus 2 is used.
        JComponent titleBarLabel =
                dockableFrame != null ? dockableFrame.getTitleLabel() : null;
        int labelHeight;
        if (titleBarLabel == null) {
            labelHeight = getFontMetrics(getFont()).getHeight() + 2;
        } else if (!titleBarLabel.isVisible()) {
            labelHeight = getFontMetrics(getFont()).getHeight() + 2;
        } else {
            labelHeight = titleBarLabel.getPreferredSize().height;
        }
        height = Math.max(
                minimumIconSize.height + height,
                labelHeight);
        final Insets insets = getInsets();
        // Room is measured against the frame's width here, not the pane's.
        if (dockableFrame == null
                || dockableFrame.getTitleBarComponent() == null
                || !dockableFrame.getTitleBarComponent().isVisible()
                || !hasRoomForTitle(dockableFrame)) {
            return height + insets.top + insets.bottom + margin.top + margin.bottom;
        }
        // When the frame's component is shown and fits, its preferred height also counts, and one
        // more extra height is added; a 22-high component in the example above gives 22 + 2 + 4 +
        // 1 = 29.
        return Math.max(
                height,
                dockableFrame.getTitleBarComponent().getPreferredSize().height)
                + insets.top
                + insets.bottom
                + margin.top
                + margin.bottom
                + getExtraTitleHeight();
    }

    /**
     * Returns the sum of title bar buttons. This will iterate through all known title bar buttons and
     * add their width together
     *
     * @return The sum of title bar buttons
     */
    public int getButtonsWidth() {
        // Uses the current laid-out widths, so every button counts 0 before the first layout; only
        // enabled fixed buttons count, while every action button counts. Two 16-wide buttons with
        // a gap of 2 give 36.
        int width = 0;
        if (isCloseEnabled()) {
            if (closeButton != null) {
                width += closeButton.getWidth() + buttonGap;
            }
        }
        if (isHideAutohideEnabled()) {
            if (hideAutohideButton != null) {
                width += hideAutohideButton.getWidth() + buttonGap;
            }
        }
        if (isAutohideEnabled()) {
            if (autohideButton != null) {
                width += autohideButton.getWidth() + buttonGap;
            }
        }
        if (isFloatingEnabled()) {
            if (floatingButton != null) {
                width += floatingButton.getWidth() + buttonGap;
            }
        }
        if (isMaximizeEnabled()) {
            if (maximizeButton != null) {
                width += maximizeButton.getWidth() + buttonGap;
            }
        }

        for (Iterator buttons = actionButtons.values().iterator(); buttons.hasNext(); ) {
            final AbstractButton button = (AbstractButton) buttons.next();
            width += button.getWidth() + buttonGap;
        }
        return width;
    }

    public boolean hasRoomForTitle(Container container) {
        // With the title-bar component turned off in the theme, the title never makes room for it.
        if (!titleBarComponentEnabled) {
            return false;
        }
        // A container not yet laid out reports room, so the first height and position calculations
        // include the frame's component.
        if (container.getWidth() <= 0) {
            return true;
        }
        // A missing or hidden frame component takes no width.
        Dimension dockableComponentSize =
                (dockableFrame.getTitleBarComponent() == null
                        || !dockableFrame.getTitleBarComponent().isVisible())
                        ? new Dimension(0, 0)
                        : dockableFrame.getTitleBarComponent().getPreferredSize();
        int buttonWidth = getButtonsWidth();
        FontMetrics fm = getFontMetrics(getFont());
        String title = dockableFrame.getTitle();

        int titleWidth = title != null ? fm.stringWidth(title) : 0;
        int titleLength = title == null ? 0 : title.length();
        // Titles longer than 3 characters need only the narrower of their full width and the width
        // of their first three characters plus "..."; shorter titles need their full width. For
        // example buttons 36, a clipped title of 30 and a component of 100 need 166, which fits a
        // width of 200.
        if (titleLength > 3) {
            int id = fm.stringWidth(title != null ? title.substring(0, 3) + "..." : "");

            buttonWidth +=
                    (titleWidth < id) ? titleWidth : id;
        } else {
            buttonWidth += titleWidth;
        }
        // The titleBarComponentEnabled check here is always true, since the method returned
        // earlier when it was false.
        return titleBarComponentEnabled
                && (buttonWidth + (dockableComponentSize.width)) <= container.getWidth();
    }

    /**
     * Null buttons are ignored; after the change, visibility is recomputed for all fixed buttons.
     */
    protected void setButtonEnabled(AbstractButton button, boolean enabled) {
        if (button == null) return;
        button.setEnabled(enabled);
        updateButtonVisibility();
    }

    /**
     * The mask is read only when the action is enabled; a disabled action hides the button
     * whatever the mask says.
     */
    final boolean isCloseEnabled() {
        boolean enabled = dockableFrame.getCloseAction().isEnabled();
        if (!enabled) {
            return enabled;
        }
        enabled = (dockableFrame.getAvailableButtons() & 1) != 0;
        return enabled;
    }

    /**
     * Same rule as close, using mask bit 2.
     */
    final boolean isHideAutohideEnabled() {
        boolean enabled = dockableFrame.getHideAutohideAction().isEnabled();
        if (!enabled) {
            return enabled;
        }
        enabled = (dockableFrame.getAvailableButtons() & 2) != 0;
        return enabled;
    }

    /**
     * Same rule, using mask bit 4.
     */
    final boolean isAutohideEnabled() {
        boolean enabled = dockableFrame.getAutohideAction().isEnabled();
        if (!enabled) {
            return enabled;
        }
        enabled = (dockableFrame.getAvailableButtons() & 4) != 0;
        return enabled;
    }

    /**
     * Same rule, using mask bit 8.
     */
    private boolean isFloatingEnabled() {
        boolean enabled = dockableFrame.getFloatingAction().isEnabled();
        if (!enabled) {
            return enabled;
        }
        enabled = (dockableFrame.getAvailableButtons() & 8) != 0;
        return enabled;
    }

    /**
     * Same rule, using mask bit 16.
     */
    private boolean isMaximizeEnabled() {
        boolean enabled = dockableFrame.getMaximizeAction().isEnabled();
        if (!enabled) {
            return enabled;
        }
        enabled = (dockableFrame.getAvailableButtons() & 16) != 0;
        return enabled;
    }

    /**
     * Null after clearDefaults until loadThemeDefaults runs again.
     */
    public ComponentPainter getTitlePainter() {
        return titlePainter;
    }

    /**
     * Returns the extra height added to the title bar when the title bar component is shown.
     *
     * @return Return extra space used by title bar.
     */
    protected int getExtraTitleHeight() {
        // Added only in the branch of getTitleHeight where the frame's title-bar component is
        // shown and fits; subclasses may return a different amount.
        return 1;
    }
}
