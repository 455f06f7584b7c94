package app.menubar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the title bar of a floating command bar in one row of the UI's title bar size: the
 * close button at the trailing edge, the menu button before it (each a square, buttonGap apart)
 * and the title label in the space left.
 */
class TitleBarLayout implements LayoutManager {

    private final TitleBarUI ui;

    TitleBarLayout(TitleBarUI ui) {
        this.ui = ui;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int width = insets.left + insets.right + 2 * (ui.titleBarSize + ui.buttonGap);
        if (ui.titleLabel != null) {
            width += ui.titleLabel.getPreferredSize().width;
        }
        return new Dimension(width, ui.titleBarSize + insets.top + insets.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        return new Dimension(insets.left + insets.right + 2 * (ui.titleBarSize + ui.buttonGap),
                ui.titleBarSize + insets.top + insets.bottom);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        boolean ltr = parent.getComponentOrientation().isLeftToRight();
        int size = Math.max(0, Math.min(ui.titleBarSize, parent.getHeight() - insets.top - insets.bottom));
        int y = insets.top;
        int left = insets.left;
        int right = parent.getWidth() - insets.right;
        Component[] buttons = { ui.closeButton, ui.menuButton };
        for (Component b : buttons) {
            if (b == null || !b.isVisible()) {
                continue;
            }
            if (ltr) {
                right -= size;
                b.setBounds(right, y, size, size);
                right -= ui.buttonGap;
            } else {
                b.setBounds(left, y, size, size);
                left += size + ui.buttonGap;
            }
        }
        if (ui.titleLabel != null) {
            ui.titleLabel.setBounds(left, y, Math.max(0, right - left), size);
        }
    }
}
