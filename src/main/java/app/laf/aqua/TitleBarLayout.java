/*
 * Lays out a docking frame's title bar and reports the size it needs. The bar holds the control
 * buttons, an optional custom title-bar component, the title label and a gripper. Every
 * measurement and child comes from the shared DockableFrame (margins, button gap, gripper size,
 * icon size, title height, visibility checks), not from the container's own child list, which is
 * why the add and remove hooks do nothing. minimumLayoutSize adds up button width, a possibly
 * shortened title width and the insets, and preferredLayoutSize returns that same value.
 * layoutContainer moves a running x across the buttons in a fixed order, then uses the final x to
 * bound the title label, so buttons must be placed before the title.
 */
package app.laf.aqua;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JLabel;

import app.ui.BorderLookup;

/**
 *  handles the layout of the docking containers title bar
 */
public class TitleBarLayout implements LayoutManager {
    /**
     * The frame whose fields and methods both sizing and layout read; set once in the constructor.
     */
    final DockableFrame frame;

    /**
     * construct a new instance
     * @param frame the docking container
     */
    public TitleBarLayout(DockableFrame frame) {
        this.frame = frame;
    }

    /**
     * not used
     * @param name required for default layout manager
     * @param comp required for default layout manager
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    /**
     * not used
     * @param comp required for default layout manager
     */
    @Override
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * calculates the preferred size of the title bar
     * @param container title bar
     * @return the preferred size of the title bar
     */
    @Override
    public Dimension preferredLayoutSize(Container container) {
        // Preferred size is the minimum size, so the title bar never asks for extra room.
        return minimumLayoutSize(container);
    }

    /**
     * calculates the minimum size of the title bar
     * @param container title bar
     * @return the minimum size of the title bar
     */
    @Override
    public Dimension minimumLayoutSize(Container container) {
        // w and h start at zero and collect button, title, inset and margin contributions in turn.
        int w = 0;
        int h = 0;
        Dimension content = null;
        // A missing or hidden custom title-bar component counts as 0x0, so the later max and sum
        // steps can use it without null checks.
        if (frame.dockableFrame.getTitleBarComponent() == null ||!frame.dockableFrame.getTitleBarComponent().isVisible()) {
            content = new Dimension(0, 0);
        } else {
            content = frame.dockableFrame.getTitleBarComponent().getPreferredSize();
        }

        // calculate the size required by buttons
        Dimension buttons = frame.getMinimumIconSize();
        // Width comes from the frame's total button width, while the icon size held in buttons is
        // only used for the height below.
        w = w + frame.getButtonsWidth();

        // is required by the title
        FontMetrics metrics = frame.getFontMetrics(frame.getFont());
        String text = frame.dockableFrame.getTitle();
        // A null title reserves no width.
        int s1 = text != null
                 ? metrics.stringWidth(text)
                 :0;

        // reserve space for string ellipse ...
        int s2 = (text == null
                  ? 0
                  : text.length());
        // Titles longer than three characters reserve only the smaller of their full width and the
        // width of the first three characters plus "...". For example, if "Properties" measures 60
        // and "Pro..." measures 30, only 30 is added, so the label may be cut to an ellipsis.
        // Shorter titles reserve their full width.
        if (s2 > 3 && text != null) {
            int s = metrics.stringWidth(text.substring(0, 3) + "...");
            w = w + ((s1 < s)
                     ? s1
                     : s);
        } else {
            w = w + s1;
        }
        // The custom component's preferred width acts as a floor; border insets are added after
        // this comparison, so they come on top of it.
        w = Math.max(content.width, w);

        // font height plus 2
        h = metrics.getHeight() + 2;
        // When a hide icon exists, buttons need 5 extra pixels, and the taller of text row and
        // buttons wins.
        h = Math.max(h, buttons.height + ((frame.hideIcon == null)
                                          ? 0
                                          : 5));
        // The border is measured against the container, and its insets widen and heighten the bar.
        if (frame.getBorder() != null) {
            Insets insets = frame.getBorder().getBorderInsets(container);
            h = h + insets.top + insets.bottom;
            w = w + insets.left + insets.right;
        }
        h = h + frame.margin.top + frame.margin.bottom;

        // If the custom component fits beside the title, it only raises the height to its own.
        // Otherwise it is stacked below. Example: font height 14 gives 16, button 12+5 gives 17,
        // borders 1+1 give 19, margins 2+2 give 23; a 20-high component yields 23 beside the title
        // or 43 stacked.
        if (frame.hasRoomForTitle(container)) {
            h = Math.max(content.height, h);
        } else {
            h = h + content.height;
        }
        Dimension result = new Dimension(w, h);
        return result;
    }

    /**
     * lays out the title bar and buttons.
     * @param container title bar
     */
    @Override
	public void layoutContainer(Container container) {
        // buttons are laid out from the right edge for a left to right frame with button alignment 11
        boolean buttonsFromRight = frame.dockableFrame.getComponentOrientation().isLeftToRight()
                                        && (frame.buttonsAlignment == 11);

        // Width comes from the container but height from the frame's title height, so buttons and
        // label are centered in the title row only, not in the whole bar.
        int contentWidth = container.getWidth() - frame.margin.left - frame.margin.right;
        int availableHeight = frame.getTitleHeight() - frame.margin.top - frame.margin.bottom;
        Dimension buttonSize = frame.getMinimumIconSize();
        // The hide-icon allowance here is 2 pixels, smaller than the 5 reserved in
        // minimumLayoutSize.
        int buttonHeight = buttonSize.height + ((frame.hideIcon == null)
                                                ? 0
                                                :2);
        // The button step below adds frame.buttonGap again, so consecutive buttons are spaced by width
        // plus two gaps.
        int buttonWidth = buttonSize.width + frame.buttonGap;

        int x = 0;
        int gap = 0;
        int offset = 0;

        // start at the right edge or at the left edge
        if (buttonsFromRight) {
            // Going right to left, x starts at the right edge of the button run, and each button
            // steps left before its bounds are set, because bounds take the left edge.
            x = frame.getWidth() - frame.margin.right;
        } else {
            x = frame.margin.left;
        }

        // leave room for the icon when starting at the left edge
        if (!buttonsFromRight) {
            if (frame.dockableFrame.isShowGripper()) {
                // margin.left cancels out, so x becomes gripperSize + 2; a 10-pixel gripper puts
                // the first button at 12.
                x = x + frame.gripperSize - frame.margin.left + 2;
            }
        }

        // step between two buttons, negative when going from right to left
        if (buttonsFromRight) {
            // Example: icon width 16 and buttonGap 2 make buttonWidth 18 and a step of 20. With
            // frame width 200 and right margin 4, buttons land at x = 176, 156, 136.
            gap = -(buttonWidth + frame.buttonGap);
        } else {
            gap = buttonWidth + frame.buttonGap;
        }

        // the current button position
        boolean first = true;

        // With standard Mac icons, the maximize button takes the first slot and the autohide
        // button is not placed by this method. Otherwise autohide is first and maximize is handled
        // after the title.
        boolean mac = BorderLookup.getBoolean("DockableFrame.usingMacStandardIcons");
        if (mac) {
            if (frame.isMaximizeVisible()) {
                if (frame.maximizeButton != null) {

                    // special case, first, second ....
                    if (first) {
                        // Every button below repeats this rule: the first button steps only when
                        // going right to left, while later buttons always step by gap.
                        x = x + ((buttonsFromRight)
                                 ? gap
                                 :0);
                        first = false;
                    } else {
                        x = x + gap;
                    }
                    frame.maximizeButton.setBounds(x,
                            frame.margin.top + (availableHeight - buttonHeight) / 2 + offset,
                            buttonWidth, buttonHeight);
                }
            } else {
                if (frame.maximizeButton != null) {
                    // A hidden button gets empty bounds so it covers no area and cannot receive
                    // clicks.
                    frame.maximizeButton.setBounds(0, 0, 0, 0);
                }
            }

        } else {

            if (frame.isMinimizeVisible()) {
                if (frame.autohideButton != null) {

                    // special case, first, second ....
                    if (first) {
                        x = x + ((buttonsFromRight)
                                 ? gap
                                 :0);
                        first = false;
                    } else {
                        x = x + gap;
                    }
                    frame.autohideButton.setBounds(x,
                            frame.margin.top + (availableHeight - buttonHeight) / 2 + offset,
                            buttonWidth, buttonHeight);
                }
            } else {
                if (frame.autohideButton != null) {
                    frame.autohideButton.setBounds(0, 0, 0, 0);
                }
            }
        }

            // These blocks run in both icon modes, so pin, dock and close always follow the first
            // button in that order.
            if (frame.isPinVisible()) {
                if (frame.hideAutohideButton != null) {
                    if (first) {
                        x = x + ((buttonsFromRight)
                                 ? gap
                                 :0);
                        first = false;
                    } else {
                        x = x + gap;
                    }
                    frame.hideAutohideButton.setBounds(x,
                            frame.margin.top + (availableHeight - buttonHeight) / 2 + offset,
                            buttonWidth, buttonHeight);
                }
            } else {
                if (frame.hideAutohideButton != null) {
                    frame.hideAutohideButton.setBounds(0, 0, 0, 0);
                }
            }

            if (frame.isDockVisible()) {
                if (frame.floatingButton != null) {
                    if (first) {
                        x = x + ((buttonsFromRight)
                                 ? gap
                                 :0);
                        first = false;
                    } else {
                        x = x + gap;
                    }
                    frame.floatingButton.setBounds(x,
                            frame.margin.top + (availableHeight - buttonHeight) / 2 + offset,
                            buttonWidth, buttonHeight);
                }
            } else {
                if (frame.floatingButton != null) {
                    frame.floatingButton.setBounds(0, 0, 0, 0);
                }
            }

            if (frame.isCloseVisible()) {
                if (frame.closeButton != null) {
                    if (first) {
                        x = x + ((buttonsFromRight)
                                 ? gap
                                 :0);
                        first = false;
                    } else {
                        x = x + gap;
                    }
                    frame.closeButton.setBounds(x,
                            frame.margin.top + (availableHeight - buttonHeight) / 2 + offset,
                            buttonWidth, buttonHeight);
                }
            } else {
                if (frame.closeButton != null) {
                    frame.closeButton.setBounds(0, 0, 0, 0);
                }
            }

            // get the insets of the frame
            Insets insets = frame.getInsets();

            // calculate the size of the content
            if (frame.dockableFrame.getTitleBarComponent() != null) {
                // The custom component is sized only when it is shown; otherwise its bounds are
                // left as they are.
                if (frame.dockableFrame.getTitleBarComponent().isVisible()) {
                    int width = frame.dockableFrame.getTitleBarComponent().getPreferredSize().width;
                    if (frame.hasRoomForTitle(container)) {
                        // This step also moves x, so the title label below starts, or ends, one
                        // step further from the buttons.
                        x = x + gap;
                        frame.dockableFrame.getTitleBarComponent().setBounds(x, insets.top +
                                1, width, availableHeight - 2);
                    } else {
                        // Without room in the title row, the component spans the width between the
                        // insets under the title row and takes the remaining frame height.
                        frame.dockableFrame.getTitleBarComponent().setBounds(insets.left,
                                availableHeight + 2,
                                container.getWidth() - insets.left -
                                insets.right,
                                frame.getHeight() - availableHeight - 2 -
                                insets.top - insets.bottom);
                    }
                }
            }

            // x.position of the title
            if (frame.titleAlignment == 0) {
                if (buttonsFromRight) {
                    // titleEnd is the right edge a centered label would have. Example: content
                    // width 200 and label width 80 give 140; with buttons starting at 150, left
                    // margin 4 and no gripper, 140 stays left of 146, so the label is centered. A
                    // width of 100 gives 150, which overlaps.
                    int titleEnd = (contentWidth + frame.titleLabel.getPreferredSize().width)/2 ;

                    // On overlap, the label is confined to the space left of the buttons and
                    // aligned trailing, so its text sits against them rather than under them.
                    if (titleEnd > (x - frame.margin.left - (frame.dockableFrame.isShowGripper()?frame.gripperSize:0))) {
                       frame.titleLabel.setBounds(frame.margin.left + (frame.dockableFrame.isShowGripper()?frame.gripperSize:0),
                                frame.margin.top, x - frame.margin.left - (frame.dockableFrame.isShowGripper()?frame.gripperSize:0), availableHeight);
                       if (frame.titleLabel instanceof JLabel) {
                           ((JLabel)frame.titleLabel).setHorizontalAlignment(JLabel.TRAILING);
                       }
                    } else {
                        frame.titleLabel.setBounds(frame.margin.left + (frame.dockableFrame.isShowGripper()?frame.gripperSize:0),
                                frame.margin.top, contentWidth, availableHeight);
                       if (frame.titleLabel instanceof JLabel) {
                           ((JLabel)frame.titleLabel).setHorizontalAlignment(JLabel.CENTER);
                           }
                    }
                } else {
                    // titleStart is the left edge a centered label would have; if it falls before
                    // the step past the last button, the label starts there and is aligned
                    // leading. Example: content width 200 and label width 120 give 40, which is
                    // left of x = 60, so the label starts at 60.
                    x = x + gap;
                    int titleStart = (contentWidth - frame.titleLabel.getPreferredSize().width) / 2;
                    if (titleStart < x) {
                        frame.titleLabel.setBounds(x, frame.margin.top,
                         contentWidth - x - (frame.dockableFrame.isShowGripper()?frame.gripperSize:0), availableHeight);
                            if (frame.titleLabel instanceof JLabel) {
                                ((JLabel)frame.titleLabel).setHorizontalAlignment(JLabel.LEADING);
                            }
                    } else {

                        frame.titleLabel.setBounds(frame.margin.left,
                                frame.margin.top,
                                contentWidth, availableHeight);
                          if (frame.titleLabel instanceof JLabel) {
                                ((JLabel)frame.titleLabel).setHorizontalAlignment(JLabel.CENTER);
                            }
                    }
                }
            } else
            if (buttonsFromRight) {
                // A non-zero title alignment simply fills the space between the gripper and the
                // buttons, or between the buttons and the far edge, and leaves the label's own
                // alignment unchanged.
                frame.titleLabel.setBounds(frame.margin.left + (frame.dockableFrame.isShowGripper()?frame.gripperSize:0), frame.margin.top,
                        x - frame.margin.left - (frame.dockableFrame.isShowGripper()?frame.gripperSize:0), availableHeight);
           } else {
                frame.titleLabel.setBounds(x, frame.margin.top,
                        contentWidth - x - (frame.dockableFrame.isShowGripper()?frame.gripperSize:0), availableHeight);
                }
            // Without Mac icons, the maximize button is placed after the title label has been
            // sized.
            if (!mac) {
                if (frame.isMaximizeVisible()) {
                    if (frame.maximizeButton != null) {
                        if (first) {
                            x = x + ((buttonsFromRight)
                                     ? gap
                                     :0);
                            first = false;
                        } else {
                            x = x + gap;
                        }
                        // From the right this button takes the running x; otherwise it is placed
                        // relative to the dockable width, independent of the buttons before it.
                        frame.maximizeButton.setBounds( buttonsFromRight ? x : frame.dockableFrame.getWidth() - frame.margin.right - gap,
                                frame.margin.top + (availableHeight - buttonHeight) / 2 + offset,
                                buttonWidth, buttonHeight);
                    }
                } else {
                    if (frame.maximizeButton != null) {
                        frame.maximizeButton.setBounds(0, 0, 0, 0);
                    }
                }
            }

            // calculate the position of the resize handle
            if (frame.gripper == null) {
                // With no gripper component there is nothing more to place.
                return;
            }
            if (frame.dockableFrame.isShowGripper()) {

                // reserve space for the placement of the icon
                Rectangle bounds = null;
                if (frame.dockableFrame.getComponentOrientation().isLeftToRight()) {
                    // Left to right, the gripper sits 2 pixels from the left edge at full title
                    // height; right to left, it is flush with the right edge.
                    bounds = new Rectangle(2, 0, frame.gripperSize,
                                           frame.getTitleHeight());
                } else {
                    bounds = new Rectangle(frame.getWidth() - frame.gripperSize,
                                           0,
                                           frame.gripperSize,
                                           frame.getTitleHeight());
                }
                frame.gripper.setBounds(bounds);
            } else {
                // A hidden gripper is collapsed to empty bounds, like the hidden buttons.
                frame.gripper.setBounds(new Rectangle(0, 0, 0, 0));
            }

    }
}
