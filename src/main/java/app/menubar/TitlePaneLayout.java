package app.menubar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Lays out the title pane of a dockable view in one row of the pane's title height: the gripper
 * at the leading edge (when the view shows one), the buttons at the edge the pane's
 * buttonsAlignment names (trailing by default; close first, then hide, auto-hide, float, maximize
 * and the view's own actions), the view's title bar component next to the buttons when there is
 * room for it, and the title label in the space left.
 */
class TitlePaneLayout implements LayoutManager {

    private final Flags pane;

    TitlePaneLayout(Flags pane) {
        this.pane = pane;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Dimension size = minimumLayoutSize(parent);
        if (pane.titleLabel != null && pane.titleLabel.isVisible()) {
            size.width += pane.titleLabel.getPreferredSize().width;
        }
        return size;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        Insets margin = pane.margin;
        int width = insets.left + insets.right + margin.left + margin.right;
        if (pane.dockableFrame.isShowGripper()) {
            width += pane.gripperSize + pane.buttonGap;
        }
        Dimension button = pane.getMinimumIconSize();
        width += visibleButtons().size() * (button.width + pane.buttonGap);
        return new Dimension(width, pane.getTitleHeight());
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        Insets margin = pane.margin;
        boolean ltr = pane.dockableFrame.getComponentOrientation().isLeftToRight();
        int top = insets.top + margin.top;
        int height = pane.getTitleHeight() - insets.top - insets.bottom - margin.top - margin.bottom;
        int left = insets.left + margin.left;
        int right = parent.getWidth() - insets.right - margin.right;

        if (pane.gripper != null) {
            if (pane.dockableFrame.isShowGripper()) {
                pane.gripper.setVisible(true);
                if (ltr) {
                    pane.gripper.setBounds(left, top, pane.gripperSize, height);
                    left += pane.gripperSize + pane.buttonGap;
                } else {
                    pane.gripper.setBounds(right - pane.gripperSize, top, pane.gripperSize, height);
                    right -= pane.gripperSize + pane.buttonGap;
                }
            } else {
                pane.gripper.setVisible(false);
            }
        }

        // Buttons go to the right edge when they are trailing in a left-to-right pane or leading
        // in a right-to-left one.
        boolean leading = pane.buttonsAlignment == SwingConstants.LEADING
                || pane.buttonsAlignment == (ltr ? SwingConstants.LEFT : SwingConstants.RIGHT);
        boolean onRight = leading != ltr;
        Dimension button = pane.getMinimumIconSize();
        int buttonY = top + Math.max(0, (height - button.height) / 2);
        for (AbstractButton b : visibleButtons()) {
            if (onRight) {
                right -= button.width;
                b.setBounds(right, buttonY, button.width, button.height);
                right -= pane.buttonGap;
            } else {
                b.setBounds(left, buttonY, button.width, button.height);
                left += button.width + pane.buttonGap;
            }
        }

        JComponent titleBarComponent = pane.dockableFrame.getTitleBarComponent();
        if (pane.dockableFrame.isShowTitleBar() && titleBarComponent != null && titleBarComponent.isVisible()) {
            if (pane.hasRoomForTitle(parent)) {
                int w = Math.min(titleBarComponent.getPreferredSize().width, Math.max(0, right - left));
                if (onRight) {
                    right -= w;
                    titleBarComponent.setBounds(right, top, w, height);
                    right -= pane.buttonGap;
                } else {
                    titleBarComponent.setBounds(left, top, w, height);
                    left += w + pane.buttonGap;
                }
            } else {
                titleBarComponent.setBounds(0, 0, 0, 0);
            }
        }

        if (pane.titleLabel != null) {
            pane.titleLabel.setBounds(left, top, Math.max(0, right - left), height);
        }
    }

    /** The buttons shown, in the order they are placed from the button edge inwards. */
    private List<AbstractButton> visibleButtons() {
        List<AbstractButton> buttons = new ArrayList<AbstractButton>();
        AbstractButton[] fixed = { pane.closeButton, pane.hideAutohideButton, pane.autohideButton,
                pane.floatingButton, pane.maximizeButton };
        for (AbstractButton b : fixed) {
            if (b != null && b.isVisible() && b.getParent() == pane) {
                buttons.add(b);
            }
        }
        for (AbstractButton b : pane.actionButtons.values()) {
            if (b.isVisible() && b.getParent() == pane) {
                buttons.add(b);
            }
        }
        return buttons;
    }
}
