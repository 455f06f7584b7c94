/*
 * Builds and paints a DockTitle: installUI reads theme values, adds a label, a close button and a
 * menu item, then listens for title changes, and uninstallUI undoes these in reverse order.
 * Painting goes to the theme painter over the full bounds, while the children are placed by the
 * TitleBarLayout created with this UI. TitleBarCloseAction and TitleBarTitleListener read the
 * titleBar and titleLabel fields of this UI.
 */
package app.menubar;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

import app.docking.DockTitle;
import app.layout.CommandBarItem;
import app.layout.DockableBar;
import layout.store.CaptionLabel;
import app.ui.BorderLookup;

/**
 * Title bar UI of a command bar (its DockTitle). It adds a title label, a close button and a menu item as children
 * and lays them out with TitleBarLayout.
 */
public class TitleBarUI extends ComponentUI {
    CaptionLabel closeButton;
    CommandBarItem menuButton;
    DockTitle titleBar;
    protected JLabel titleLabel;
    protected PropertyChangeListener titleListener;
    
    /**
     * Fallbacks until installTitleDefaults replaces both with the BorderLookup values.
     */
    int titleBarSize = 17;
    int buttonGap = 1;

    private Color titleBackground;
    private Color titleForeground;
    private Font titleFont;

    private ComponentPainter painter;

    public TitleBarUI(DockTitle commandbar) {
        titleBar = commandbar;
    }

    public static ComponentUI createUI(JComponent jcomponent) {
        return new TitleBarUI((DockTitle) jcomponent);
    }

    public void installUI(JComponent jcomponent) {
        titleBar = (DockTitle) jcomponent;
        // Defaults come first because installComponents uses titleForeground and titleFont.
        installTitleDefaults();
        installComponents();
        installListeners();
    }

    public void uninstallUI(JComponent jcomponent) {
        // The UI serves one DockTitle; uninstalling from any other component throws
        // IllegalComponentStateException.
        if (jcomponent != titleBar) {
            throw new IllegalComponentStateException(
                this + " was asked to deinstall() " + jcomponent +
                " when it only knows about " + titleBar + ".");
        }

        uninstallListeners();
        uninstallComponents();
        uninstallTitleDefaults();
    }

    protected void installComponents() {
        titleBar.setForeground(titleForeground);

        titleLabel = new JLabel(titleBar.getTitleText());

        titleLabel.setOpaque(false);
        titleLabel.setVerticalAlignment(SwingConstants.CENTER);

        titleLabel.setForeground(titleForeground);
        titleLabel.setFont(titleFont);

        titleBar.add(titleLabel);

        closeButton = new CommandBarButton();
        // The second argument is the state, 0 for the normal glyph and 2 for rollover, as in the
        // other painter calls of these UIs.
        closeButton.setIcon(new TitleBarIcon(0, 0));
        closeButton.setRolloverIcon(new TitleBarIcon(0, 2));
        titleBar.add(closeButton);

        // Clicking close runs TitleBarCloseAction, which asks the dock host of a parent
        // DockingContainer to remove it by its key.
        closeButton.addActionListener(new TitleBarCloseAction(this));
        menuButton = new CommandBarItem();
        titleBar.add(menuButton);

        if (ScreenMenuBarUI.toggle != 0) {
            DockableBar.installCount++;
        }
    }

    protected void uninstallComponents() {
        titleBar.remove(closeButton);
        closeButton = null;

        titleBar.remove(menuButton);
        menuButton = null;

        titleBar.remove(titleLabel);
        titleLabel = null;
    }

    protected void installTitleDefaults() {
        painter = (ComponentPainter) BorderLookup.get("Theme.painter");

        // The layout is set here, before installComponents adds children, so they are laid out by
        // TitleBarLayout.
        titleBar.setLayout(createLayout());

        titleBarSize = BorderLookup.getInt("CommandBar.titleBarSize");
        buttonGap = BorderLookup.getInt("CommandBar.titleBarButtonGap");

        titleBackground = BorderLookup.getColor("CommandBar.titleBarBackground");
        titleForeground = BorderLookup.getColor("CommandBar.titleBarForeground");
        titleFont = BorderLookup.getFont("CommandBar.titleBarFont");
    }

    protected void uninstallTitleDefaults() {
        painter = null;

        titleBackground = null;
        titleForeground = null;
        titleFont = null;
    }

    protected void installListeners() {
        // Title changes are mirrored into titleLabel by TitleBarTitleListener.
        titleListener = createPropertyListener();
        if (ScreenMenuBarUI.toggle != 0 || titleListener != null) {
            titleBar.addPropertyChangeListener(titleListener);
        }
    }

    protected void uninstallListeners() {
        if (ScreenMenuBarUI.toggle == 0 && titleListener != null) {
            titleBar.removePropertyChangeListener(titleListener);
        }
        titleListener = null;
    }

    public void paint(Graphics g, JComponent jcomponent) {
        // Label opacity, font and foreground are reset on every paint, so changes made to the
        // label from outside do not outlast the next repaint.
        titleLabel.setOpaque(false);
        titleLabel.setFont(titleFont);
        titleLabel.setForeground(titleForeground);

        DockTitle commandbar = (DockTitle) jcomponent;

        int width = commandbar.getWidth();
        int height = commandbar.getHeight();
        // The painter gets the full bounds with inset 0 and state 0; the children are painted
        // afterward by JComponent's own paint sequence.
        getPainter().paintTitleBar(commandbar, g, new Rectangle(0, 0, width, height), 0, 0);
    }

    protected LayoutManager createLayout() {
        return new TitleBarLayout(this);
    }

    public ComponentPainter getPainter() {
        return painter;
    }

    protected PropertyChangeListener createPropertyListener() {
        return new TitleBarTitleListener(this);
    }
}
