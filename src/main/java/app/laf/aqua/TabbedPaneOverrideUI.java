/*
 * Tabbed pane UI that adds a theme-coloured highlight to the selected tab unless a custom tab
 * painter covers it. It also suppresses the focus indicator and creates TabArrowButton navigation
 * buttons. The three package-level colours set the hover circle and glyph shades of
 * TabArrowButton.
 */
package app.laf.aqua;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

import app.menubar.TabLabelRenderer;
import app.menubar.TabNavigationButton;
import s.ah.BaseTabSetUI;
import layout.store.TabPanel;

public class TabbedPaneOverrideUI extends BaseTabSetUI {


    public static ComponentUI createTabbedPaneUI(JComponent t) {
        return new TabbedPaneOverrideUI();
    }

    /**
     * Grey used for the hover circle and for the idle glyph.
     */
    final static Color borderColor = new Color(130,130,130);

    final static Color darkBorderColor = new Color(86,86,86);


    final static Color lightBorderColor = new Color(252,252,252);



    /**
     * The base background is always painted first. The highlight is skipped when the pane's
     * painter set or a TabPanel component supplies a painter for this tab, and for unselected
     * tabs.
     */
    @Override
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
        super.paintTabBackground(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
        // a painter registered on the tabbed pane takes over
        if (tabbedPane.getTabPainters() != null) {
            if ((tabbedPane.getTabPainters().painterAt(tabIndex)) != null) return;
        }

        // a painter provided by the tab's component takes over
        if ((tabIndex >= 0) && (tabIndex < tabbedPane.getTabCount())) {
            final Component componentAt = tabbedPane.getComponentAt(tabIndex);
            if (componentAt instanceof TabPanel)
                if (((TabPanel) componentAt).getTabPainter() != null) return;
        }

        if (!isSelected)return;

        final Color[] colorRing=FolderTree.isAlternateTheme()?FolderTree.alternateHighlight: FolderTree.defaultHighlight;


        // Nothing is drawn while selectedArea is null. Left and right placements get a vertical
        // highlight; bottom, top and any other value get a horizontal one.
        if (selectedArea != null) {
            final Graphics2D g2d = (Graphics2D) g;

            switch (tabPlacement) {
                case SwingConstants.LEFT:
                    FolderTree.paintVerticalHighlight(g2d, selectedArea,colorRing);
                    break;
                case SwingConstants.BOTTOM:
                    FolderTree.paintHorizontalHighlight(g2d,selectedArea, colorRing);
                    break;
                case SwingConstants.RIGHT:

                    FolderTree.paintVerticalHighlight(g2d,selectedArea, colorRing);
                    break;
                case SwingConstants.TOP:
                default:
                    FolderTree.paintHorizontalHighlight(g2d, selectedArea,colorRing);
                    break;
            }
        }
    }


    /**
     * Left empty, so no focus ring is drawn around tabs.
     */
    @Override
    protected void paintFocusIndicator(final Graphics g, final int tabPlacement, final Rectangle[] rects, final int tabIndex, final Rectangle iconRect, final Rectangle textRect, final boolean isSelected) {
    }
    @Override
    protected boolean isRotatable() {  return true; }

    protected boolean isArrowVisible() {return true;}

    @Override
    protected Color getFocusColor() {
        return focusColor;
    }

    @Override
    protected TabNavigationButton createArrowButton(final int direction) {
        return new TabArrowButton(this, direction);
    }


    @Override
    protected void configureRenderer(TabLabelRenderer renderer, int tabIndex) {
        // Opacity is set before super.configureRenderer, so that call can still change it.
        renderer.setOpaque(true);
        super.configureRenderer(renderer, tabIndex);
    }

}
