/*
 * Computes the frame's preferred and minimum sizes and places its parts: an optional title bar
 * across the top, an optional south strip along the bottom, optional west and east strips between
 * them, and the root pane in the remaining centre. All state is read on each call from the owning
 * BasicDockableFrameUI: its frame supplies insets, visibility flags and the root pane, and its
 * getters supply the parts. The layout keeps no sizes of its own and ignores add and remove
 * notifications.
 */
package app.menubar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JRootPane;

/**
 * Lays out the root pane of a dockable frame with its north, south, west and east components.
 */
public class DockableFrameLayout implements LayoutManager {

    final BasicDockableFrameUI frameUI;

    public DockableFrameLayout(BasicDockableFrameUI frameUI) {
        this.frameUI = frameUI;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container target) {
        // Content size is zero when the content pane is hidden or the root pane is missing or
        // invisible; otherwise it is the root pane's preferred size.
        Dimension result;
        Insets insets = frameUI.frame.getInsets();

        if (!frameUI.frame.isShowContentPane()) {
            result = new Dimension(0, 0);
        } else if (frameUI.frame.getRootPane() != null && frameUI.frame.getRootPane().isVisible()) {
            result = frameUI.frame.getRootPane().getPreferredSize();
        } else {
            result = new Dimension();
        }

        result.width += insets.left + insets.right;
        result.height += insets.top + insets.bottom;

        // Top and bottom parts stack vertically (heights add, width is the widest). For example, a
        // root pane of 200x100 with insets of 2 on each side gives 204x104; a 150x20 title bar
        // then keeps width max(150,204)=204 and raises height to 124.
        if (frameUI.getNorth() != null && frameUI.frame.isShowTitleBar()) {
            Dimension dim = frameUI.getNorth().getPreferredSize();
            result.width = Math.max(dim.width, result.width);
            result.height += dim.height;
        }

        if (frameUI.getSouth() != null) {
            Dimension dim = frameUI.getSouth().getPreferredSize();
            result.width = Math.max(dim.width, result.width);
            result.height += dim.height;
        }

        // Side parts sit beside everything above, so widths add and the height becomes the
        // tallest, already counting the title bar and south part.
        if (frameUI.getEast() != null) {
            Dimension dim = frameUI.getEast().getPreferredSize();
            result.width += dim.width;
            result.height = Math.max(dim.height, result.height);
        }

        if (frameUI.getWest() != null) {
            Dimension dim = frameUI.getWest().getPreferredSize();
            result.width += dim.width;
            result.height = Math.max(dim.height, result.height);
        }
        return result;
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        Dimension result = new Dimension();
        Dimension dim;

        // Only a shown Flags title bar contributes a minimum; its size seeds the result before the
        // content is stacked below it.
        if (frameUI.frame.isShowTitleBar() && frameUI.getNorth() != null && frameUI.getNorth() instanceof Flags) {
            result = new Dimension(frameUI.getNorth().getMinimumSize());
        }

        if (!frameUI.frame.isShowContentPane()) {
            dim = new Dimension(0, 0);
        } else if (frameUI.frame.getRootPane() != null && frameUI.frame.getRootPane().isVisible()) {
            dim = frameUI.frame.getRootPane().getMinimumSize();
        } else {
            dim = new Dimension();
        }

        // Width is the larger of title bar and content, and height is their sum; south, west and
        // east parts are not counted in the minimum.
        if (dim.width > result.width) {
            result.width = dim.width;
        }
        result.height += dim.height;

        Insets insets = frameUI.frame.getInsets();

        result.width += insets.left + insets.right;
        result.height += insets.top + insets.bottom;
        return result;
    }

    @Override
    public void layoutContainer(Container target) {
        // The free area starts as the frame minus its insets and shrinks as each part takes its
        // share.
        Insets insets = frameUI.frame.getInsets();

        int x = insets.left;
        int y = insets.top;
        int w = frameUI.frame.getWidth() - insets.left - insets.right;
        int h = frameUI.frame.getHeight() - insets.top - insets.bottom;

        JComponent header = frameUI.getNorth();

        if (header != null) {
            // A hidden title bar takes no space; it is made invisible rather than removed.
            if (!frameUI.frame.isShowTitleBar()) {
                frameUI.getNorth().setVisible(false);
            } else {
                frameUI.getNorth().setVisible(true);

                Dimension dim = frameUI.getNorth().getPreferredSize();

                // Example: a 300x200 frame with insets of 5 and a 20-pixel title bar gives the bar
                // bounds (5,5,290,20), leaving x=5, y=25, w=290, h=170.
                frameUI.getNorth().setBounds(x, y, w, dim.height);

                y += dim.height;
                h -= dim.height;
            }
        }

        if (frameUI.getSouth() != null) {
            Dimension dim = frameUI.getSouth().getPreferredSize();

            // Anchored to the bottom inset; y is unchanged and only h shrinks, so the side strips
            // and content end above it.
            frameUI.getSouth().setBounds(x,
                    frameUI.frame.getHeight() - insets.bottom - dim.height,
                    w,
                    dim.height);

            h -= dim.height;
        }

        if (frameUI.getWest() != null) {
            Dimension dim = frameUI.getWest().getPreferredSize();

            frameUI.getWest().setBounds(x, y, dim.width, h);

            w -= dim.width;
            x += dim.width;
        }

        if (frameUI.getEast() != null) {
            Dimension dim = frameUI.getEast().getPreferredSize();
            // Placed flush against the right edge of the area left after the west strip took its
            // width.
            frameUI.getEast().setBounds(x + w - dim.width, y, dim.width, h);
            w -= dim.width;
        }

        JRootPane rootPane = frameUI.frame.getRootPane();
        if (rootPane == null) {
            return;
        }

        // With the content pane hidden, the root pane keeps its position and width but gets zero
        // height.
        if (frameUI.frame.isShowContentPane() && frameUI.frame.getRootPane().isVisible()) {
            frameUI.frame.getRootPane().setBounds(x, y, w, h);
            return;
        }
        frameUI.frame.getRootPane().setBounds(x, y, w, 0);
    }
}
