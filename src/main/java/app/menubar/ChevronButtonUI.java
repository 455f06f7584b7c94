package app.menubar;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;

import app.layout.CommandBarItem;
import app.layout.DockableBar;
import app.layout.DockingContainer;
import app.theme.ThemedUI;
import layout.store.ComponentUtils;
import app.util.SystemProperties;
import app.ui.BorderLookup;

/**
 * Themed UI for a command bar chevron item. It paints pressed, selected and rollover states plus
 * overflow and pinned glyphs, and sizes to 0x0 unless it should show.
 */
public class ChevronButtonUI extends ThemedUI {

    public static final int SELECTED_STATE = 3;
    protected Color highlightColor;
    protected Color shadowColor;
    protected int chevronSize;  // width (height) of chevron displayed on horizontal (vertical) bar
    // keeps the chevron visible when its dockable bar also asks for it
    protected boolean alwaysVisible;
    private PropertyChangeListener propertyListener;

    public ChevronButtonUI() {
    }

    public static ComponentUI createUI(JComponent jcomponent) {
        return new ChevronButtonUI();
    }

    public void installUI(JComponent jcomponent) {
        super.installUI(jcomponent);
        // Both calls cast to CommandBarItem; any other component type throws ClassCastException.
        installChevronDefaults((CommandBarItem) jcomponent);
        installListeners((CommandBarItem) jcomponent);
    }

    public void uninstallUI(JComponent jcomponent) {
        super.uninstallUI(jcomponent);

        uninstallChevronDefaults((CommandBarItem) jcomponent);
        uninstallListeners((CommandBarItem) jcomponent);
    }

    protected void installChevronDefaults(CommandBarItem commandbaritem) {
        chevronSize = BorderLookup.getInt("Chevron.size");
        alwaysVisible = BorderLookup.getBoolean("Chevron.alwaysVisible");
    }

    protected void uninstallChevronDefaults(CommandBarItem commandbaritem) {
    }

    protected void installListeners(CommandBarItem commandbaritem) {

        // The listener is created lazily. It is cleared on uninstall, so each install adds a new
        // one.
        if (ScreenMenuBarUI.toggle == 0 && propertyListener == null) {
            propertyListener = createPropertyListener();
        }
        if (propertyListener != null) {
            commandbaritem.addPropertyChangeListener(propertyListener);
        }

    }

    protected void uninstallListeners(CommandBarItem commandbaritem) {
        if (ScreenMenuBarUI.toggle == 0 && propertyListener != null) {
            commandbaritem.removePropertyChangeListener(propertyListener);
        }
        // Cleared whatever the toggle value, so the next install creates a new listener.
        propertyListener = null;
    }

    public void paint(Graphics g, JComponent jcomponent) {

        CommandBarItem c_commandbaritem = (CommandBarItem) jcomponent;

        int width = jcomponent.getWidth();
        int height = jcomponent.getHeight();

        // The state background is painted first, so the overflow and chevron glyphs draw over it.
        paintChevronState(g, c_commandbaritem);

        Rectangle clipRect = new Rectangle(0, 0, width, height);
        int orient = c_commandbaritem.getOrientation();

        int state;

        // Paint the overflow button state
        if (c_commandbaritem.isOverflowed()) {
            // Painter state codes: 0 normal, 1 pressed, 2 rollover, SELECTED_STATE (3) selected.
            state = c_commandbaritem.getModel().isRollover() ? 2 : 0;
            getPainter().paintOverflowState((CommandBarItem) jcomponent, g, clipRect,
                    orient, state);
        }

        // the chevron itself is painted only when pinned
        if (!c_commandbaritem.isPinned()) {
            return;
        }
        Container parent = c_commandbaritem.getParent();

        // Inside a DockingContainer the in-bar glyph is used; elsewhere the plain chevron.
        if (parent instanceof DockingContainer) {
            // In this case the MenuChevron is inbar
            state = c_commandbaritem.getModel().isRollover() ? 2 : 0;
            getPainter().paintInBar((CommandBarItem) jcomponent, g, clipRect, orient, state);
            return;
        }

        state = c_commandbaritem.getModel().isRollover() ? 2 : 0;
        getPainter().paintChevron((CommandBarItem) jcomponent, g, clipRect, orient, state);

    }

    protected void paintChevronState(Graphics g, CommandBarItem c_commandbaritem) {
        int c_inset;
        boolean c_is_pressed;
        boolean c_is_drawn_at_edge;

        // Inside a DockingContainer the state fills the full bounds with no inset. Elsewhere paintEdge
        // uses the component's inset.
        c_is_drawn_at_edge = ((c_commandbaritem.getParent()) instanceof DockingContainer);

        Rectangle b = new Rectangle(0, 0, c_commandbaritem.getWidth(), c_commandbaritem.getHeight());

        c_inset = ComponentUtils.getInset(c_commandbaritem);

        // paint pressed-state either at the edge or off the
        // edge depending on whether the chevron is 'in a bar'
        c_is_pressed = c_commandbaritem.getModel().isArmed()
                || ((this.component instanceof JMenu) && c_commandbaritem.getModel().isSelected());
        // Checks run in the order pressed, selected, rollover, default. Each branch paints one
        // state and returns.
        if (c_is_pressed) {
            if (!c_is_drawn_at_edge) {
                getPainter().paintEdge(c_commandbaritem, g, b, c_inset, 1);
            } else {
                getPainter().paintState(c_commandbaritem, g, b, 0, 1);
            }
            return;
        }
        // paint selected state stronger -- selected passed in as state here
        if (c_commandbaritem.getModel().isSelected()) {
            if (!c_is_drawn_at_edge) {
                getPainter().paintEdge(c_commandbaritem, g, b, c_inset, SELECTED_STATE);
            } else {
                getPainter().paintState(c_commandbaritem, g, b, 0, SELECTED_STATE);
            }
            return;
        }
        // paint rollover around edge
        if (isHighlighted()) {
            if (!c_is_drawn_at_edge) {
                getPainter().paintEdge(c_commandbaritem, g, b, c_inset, 2);
            } else {
                getPainter().paintState(c_commandbaritem, g, b, 0, 2);
            }
            return;
        }
        // paint default state off edge if needed
        if (!c_is_drawn_at_edge) {
            getPainter().paintEdge(c_commandbaritem, g, b, c_inset, 0);
        }
        // The property defaults to "false", so the fill happens only when it is explicitly "true".
        if (c_commandbaritem.isOpaque() && "true".equals(SystemProperties.get("shadingtheme", "false"))) {

            // fill the background when the shading theme is on
            ComponentUtils.fillBackground(g, b, 0);
        }
    }

    public Dimension getPreferredSize(JComponent jcomponent) {
        // Preferred and minimum both equal the maximum, so layouts neither stretch nor shrink the
        // chevron.
        return getMaximumSize(jcomponent);
    }

    public Dimension getMinimumSize(JComponent jcomponent) {
        return getMaximumSize(jcomponent);
    }

    public Dimension getMaximumSize(JComponent jcomponent) {
        CommandBarItem c_commandbaritem = (CommandBarItem) jcomponent;

        // Without a parent, or when none of the visibility conditions hold, the chevron takes 0x0.
        if ((c_commandbaritem.getParent()) != null) {

            // the chevron takes space only when forced visible, overflowed or pinned
            if (shouldShowChevron(jcomponent) || c_commandbaritem.isOverflowed() || c_commandbaritem.isPinned()) {

                if ((c_commandbaritem.getParent()) instanceof DockingContainer) {
                    // Inside a DockingContainer it is a square the height of the bar, e.g. 24x24 for a
                    // 24-pixel bar.
                    return new Dimension(c_commandbaritem.getParent().getHeight(), c_commandbaritem.getParent().getHeight());
                }

                // Orientation 0: chevronSize wide and as tall as the parent. Otherwise as wide as
                // the parent and chevronSize high, e.g. 12 high.
                if (c_commandbaritem.getOrientation() == 0) {
                    return new Dimension(chevronSize, jcomponent.getParent().getHeight());
                } else {
                    return new Dimension(jcomponent.getParent().getWidth(), chevronSize);
                }
            }

        }
        return new Dimension(0, 0);
    }

    private boolean shouldShowChevron(JComponent jcomponent) {
        DockableBar c_dockable_bar = (DockableBar) SwingUtilities.getAncestorOfClass(DockableBar.class, jcomponent);
        // Inside a DockableBar, both alwaysVisible and the bar's own flag must hold. Outside one,
        // alwaysVisible alone decides.
        if (c_dockable_bar != null) {

            if (alwaysVisible && c_dockable_bar.isShowingChevron()) {
                return true;
            } else {
                return false;
            }

        } else {
            return alwaysVisible;
        }
    }

    protected PropertyChangeListener createPropertyListener() {
        return new ChevronPropertyListener(this);
    }

}
