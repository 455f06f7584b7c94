/*
 * Acts as the Swing look-and-feel delegate for a DockableComponent. installUI binds the frame,
 * then installs theme defaults (painter, layout, background, border), a property listener, the
 * north/south/east/west parts and a shared action map. uninstallUI undoes those steps in reverse
 * order. The frame field is the state shared with DockableFrameLayout and DockableFrameListener,
 * which read it and the part getters to size, place and restyle the frame. Painting fills the
 * whole component through the theme painter, when one is found.
 */
package app.menubar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentUI;

import app.docking.DockableComponent;
import app.plaf.BaseComponentUI;
import app.ui.BorderLookup;

/**
 * Basic UI delegate for dockable frames.
 */
public class BasicDockableFrameUI extends BaseComponentUI {

    /**
     * The component this delegate is bound to; null before installUI and after uninstallUI, which
     * treats null as nothing installed.
     */
    protected DockableComponent frame;

    private boolean adjusting = false;

    private boolean sticky = false;

    protected PropertyChangeListener listener;

    protected LayoutManager layout;

    protected JComponent header;

    protected JComponent footer;

    protected JComponent footerRight;

    protected JComponent footerLeft;

    /**
     * The Flags created as the default north part; uninstallComponents calls its uninstall and
     * clears the field before the north part is removed.
     */
    protected Flags handler;

    private ComponentPainter painter;

    public static ComponentUI createUI(JComponent component) {
        // The cast throws ClassCastException for any component that is not a DockableComponent.
        return new BasicDockableFrameUI((DockableComponent) component);
    }

    /**
     * Constructor for BasicDockableFrameUI
     */
    public BasicDockableFrameUI() {
        super();
    }

    /**
     * Constructor for BasicDockableFrameUI
     */
    public BasicDockableFrameUI(DockableComponent frame) {
        this.frame = frame;
    }

    @Override
    public void installUI(JComponent c) {
        // Assigned first because every install step below reads frame.
        frame = (DockableComponent) c;
        installDefaults();
        installListeners();
        installComponents();
        installActions();
        // Opaque tells Swing that this component paints its whole area itself.
        frame.setOpaque(true);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // A second uninstall, or one before any install, is ignored.
        if (frame == null) {
            return;
        }
        // Uninstalling from a component other than the bound one is rejected, so another frame's
        // state is never torn down.
        if (c != frame) {
            throw new IllegalComponentStateException(this + " was asked to uninstall() " + c + " when it only " +
                                                     "knows about " + frame + '.');
        }
        // Runs in reverse of the install order while frame is still set; frame is cleared last.
        uninstallActions();
        uninstallComponents();
        uninstallListeners();
        uninstallDefaults();
        frame = null;
    }

    protected void installDefaults() {
        // The painter comes from the theme lookup and may be null, in which case paint draws
        // nothing.
        painter = (ComponentPainter) BorderLookup.get("Theme.painter");
        Container contentPane = frame.getContentContainer();
        // A transparent content container lets the frame's painted background show through it.
        if (contentPane instanceof JComponent) {
            ((JComponent) contentPane).setOpaque(false);
        }
        // The layout keeps a reference to this delegate and reads its frame and parts on every
        // layout pass.
        layout = createLayout();
        frame.setLayout(layout);
        frame.setBackground(BorderLookup.getColor("DockableFrame.background"));
        LookAndFeel.installBorder(frame, "DockableFrame.border");
    }

    protected void installActions() {
        ActionMap action = getActionMap();
        SwingUtilities.replaceUIActionMap(frame, action);
    }

    /**
     * Returns the shared action map, creating it and storing it in the look and feel defaults
     * when it does not exist yet.
     */
    ActionMap getActionMap() {
        // Looked up first so that all frames share one map; it is created and stored in the
        // look-and-feel defaults only on the first call, and later calls return that same
        // instance.
        ActionMap actionmap = (ActionMap) BorderLookup.get("DockableFrame.actionMap");
        if (actionmap == null) {
            actionmap = createActionMap();
            if (actionmap != null) {
                UIManager.getLookAndFeelDefaults().put("DockableFrame.actionMap", actionmap);
            }
        }
        return actionmap;
    }

    ActionMap createActionMap() {
        return new ActionMapUIResource();
    }

    protected void installComponents() {
        // createNorth also sets handler as a side effect.
        setNorth(createNorth(frame));
        setSouth(createSouth(frame));
        setEast(createEast(frame));
        setWest(createWest(frame));
    }

    /**
     * Create and install the listeners for this component.
     */
    protected void installListeners() {
        listener = createListener();
        frame.addPropertyChangeListener(listener);
    }

    /**
     * Returns the InputMap to use for the registered UI.
     */
    InputMap getInputMap(int condition) {
        // Only WHEN_IN_FOCUSED_WINDOW gets a map, built fresh on each call; any other condition
        // returns null.
        if (condition == JComponent.WHEN_IN_FOCUSED_WINDOW) {
            return createInputMap(condition);
        }
        return null;
    }

    InputMap createInputMap(int condition) {
        if (condition == JComponent.WHEN_IN_FOCUSED_WINDOW) {
            // The bindings array comes from the theme; when it is absent no map is made and null
            // is returned.
            Object bindings[] = (Object[]) BorderLookup.get("DockableFrame.windowBindings");
            if (bindings != null) {
                return LookAndFeel.makeComponentInputMap(frame, bindings);
            }
        }
        return null;
    }

    protected void uninstallDefaults() {
        layout = null;
        frame.setLayout(null);
        LookAndFeel.uninstallBorder(frame);
        painter = null;
    }

    protected void uninstallComponents() {
        // Runs before setNorth(null) below, which additionally detaches the same Flags while
        // removing it from the frame.
        if (handler != null) {
            handler.uninstall();
            handler = null;
        }
        setNorth(null);
        setSouth(null);
        setEast(null);
        setWest(null);
    }

    protected void uninstallListeners() {
        frame.removePropertyChangeListener(listener);
        listener = null;
    }

    protected void uninstallActions() {
        // Also clears any window-level input map set earlier by installInputMap.
        SwingUtilities.replaceUIInputMap(frame, JComponent.WHEN_IN_FOCUSED_WINDOW, null);
        SwingUtilities.replaceUIActionMap(frame, null);
    }

    @Override
    public Component getTitleBar() {
        return header;
    }

    protected LayoutManager createLayout() {
        return new DockableFrameLayout(this);
    }

    protected PropertyChangeListener createListener() {
        return new DockableFrameListener(this);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // For a component this delegate is not bound to, fixed sizes are returned: 100 by 100
        // here, and 0 by 0 for the minimum.
        if (frame != c) {
            return new Dimension(100, 100);
        }
        // Delegates to whatever layout the frame currently has, normally DockableFrameLayout.
        return frame.getLayout().preferredLayoutSize(c);
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        if (frame != c) {
            return new Dimension(0, 0);
        }
        return frame.getLayout().minimumLayoutSize(c);
    }

    @Override
    public Dimension getMaximumSize(JComponent c) {
        // 0x7fffffff is Integer.MAX_VALUE, so the frame sets no upper size limit.
        return new Dimension(0x7fffffff, 0x7fffffff);
    }

    /**
     * Removes the old component from the frame and adds the new one, calling the install and
     * uninstall hooks.
     */
    protected void replaceComponent(JComponent oldC, JComponent newC) {
        // The hooks run while the component is attached: uninstallComponent before removal,
        // installComponent after adding.
        if (oldC != null) {
            uninstallComponent(oldC);
            frame.remove(oldC);
        }
        // A null new component only removes the old one; this is how uninstallComponents clears
        // the north part.
        if (newC == null) {
            return;
        }
        frame.add(newC);
        installComponent(newC);
    }

    /**
     * Hook called when a component is removed from the frame.
     */
    protected void uninstallComponent(JComponent c) {
    }

    /**
     * Hook called when a component is added to the frame.
     */
    protected void installComponent(JComponent c) {
    }

    protected JComponent createNorth(DockableComponent c) {
        handler = new Flags(c);
        return handler;
    }

    protected JComponent createSouth(DockableComponent c) {
        // Returns null, so by default the frame has no south, west or east part.
        return null;
    }

    protected JComponent createWest(DockableComponent c) {
        return null;
    }

    protected JComponent createEast(DockableComponent c) {
        return null;
    }

    protected final boolean isAdjusting() {
        return adjusting;
    }

    protected final void setAdjusting(boolean newValue) {
        adjusting = newValue;
    }

    public final boolean isSticky() {
        return sticky;
    }

    protected final void setSticky(boolean newValue) {
        sticky = newValue;
    }

    protected void installInputMap() {
        // Builds the window-level map from the theme bindings; if there are none, null is
        // installed, which clears any earlier map.
        InputMap newMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        SwingUtilities.replaceUIInputMap(frame, JComponent.WHEN_IN_FOCUSED_WINDOW, newMap);
    }

    protected void installExtras() {
    }

    public JComponent getNorth() {
        return header;
    }

    protected void setNorth(JComponent c) {
        if (header != null) {
            // A Flags header is detached before it is taken off the frame.
            if (header instanceof Flags) {
                ((Flags) this.header).detach();
            }
            replaceComponent(header, c);
        } else {
            replaceComponent(header, c);
        }
        // The field is updated after the swap, so replaceComponent removes the previous header and
        // not the new one.
        header = c;
    }

    public JComponent getSouth() {
        return footer;
    }

    protected void setSouth(JComponent c) {
        // South, west and east parts are only stored, not added to the frame, yet
        // DockableFrameLayout still sizes and places them when set.
        footer = c;
    }

    public JComponent getWest() {
        return footerLeft;
    }

    protected void setWest(JComponent c) {
        footerLeft = c;
    }

    public JComponent getEast() {
        return footerRight;
    }

    protected void setEast(JComponent c) {
        footerRight = c;
    }

    public ComponentPainter getPainter() {
        return painter;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        ComponentPainter painter = getPainter();
        if (painter == null) {
            return;
        }
        // Fills the full bounds from the origin; the two trailing zeros are passed straight to the
        // painter.
        painter.paintBackground(c, g, new Rectangle(0, 0, c.getWidth(), c.getHeight()), 0, 0);
    }
}
