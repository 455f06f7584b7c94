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
        // The preferred size is always the minimum size, so the title bar never asks for more room
        // than its minimum.
        return minimumLayoutSize(container);
    }

    /**
     * calculates the minimum size of the title bar
     * @param container title bar
     * @return the minimum size of the title bar
     */
    @Override
    public Dimension minimumLayoutSize(Container container) {
        int w = 0;
        int h = 0;
        Dimension content = null;
        // A missing or hidden content component adds nothing to either width or height.
        if (frame.dockable.getContent() == null ||!frame.dockable.getContent().isVisible()) {
            content = new Dimension(0, 0);
        } else {
            content = frame.dockable.getContent().getPreferredSize();
        }

        // calculate the size required by buttons
        Dimension buttons = frame.getButtonSize();
        w = w + frame.getTitleGap();

        // is required by the title
        FontMetrics metrics = frame.getFontMetrics(frame.getFont());
        String text = frame.dockable.getTitle();
        int s1 = text != null
                 ? metrics.stringWidth(text)
                 :0;

        // reserve space for string ellipse ...
        int s2 = (text == null
                  ? 0
                  : text.length());
        // Titles longer than three characters only reserve the width of their first three
        // characters plus "...", so a long title can be truncated instead of widening the bar. For
        // "Properties" the reserve is the smaller of the full width and the width of "Pro...".
        if (s2 > 3 && text != null) {
            int s = metrics.stringWidth(text.substring(0, 3) + "...");
            w = w + ((s1 < s)
                     ? s1
                     : s);
        } else {
            w = w + s1;
        }
        // The content width wins when it is wider than gap plus title, so the bar is never
        // narrower than its content.
        w = Math.max(content.width, w);

        // font height plus 2
        h = metrics.getHeight() + 2;
        // With a title icon the buttons need five extra pixels of height, so the text height is
        // compared against that.
        h = Math.max(h, buttons.height + ((frame.titleIcon == null)
                                          ? 0
                                          : 5));
        if (frame.getBorder() != null) {
            Insets insets = frame.getBorder().getBorderInsets(container);
            h = h + insets.top + insets.bottom;
            w = w + insets.left + insets.right;
        }
        h = h + frame.padding.top + frame.padding.bottom;

        // In a vertical layout the content sits beside the title and only has to fit its height;
        // otherwise it is stacked below the title and its height is added.
        if (frame.isVerticalLayout(container)) {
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
        boolean buttonsFromRight = frame.dockable.getComponentOrientation().isLeftToRight()
                                        && (frame.buttonAlignment == 11);

        // Width between left and right padding; the title is centred within this span.
        int contentWidth = container.getWidth() - frame.padding.left - frame.padding.right;
        int availableHeight = frame.getHeaderHeight() - frame.padding.top - frame.padding.bottom;
        Dimension buttonSize = frame.getButtonSize();
        // Buttons are two pixels taller when a title icon is shown, which is less than the five
        // reserved in minimumLayoutSize.
        int buttonHeight = buttonSize.height + ((frame.titleIcon == null)
                                                ? 0
                                                :2);
        // The button step below adds frame.gap again, so consecutive buttons are spaced by width
        // plus two gaps.
        int buttonWidth = buttonSize.width + frame.gap;

        int x = 0;
        int gap = 0;
        int offset = 0;

        // start at the right edge or at the left edge
        if (buttonsFromRight) {
            x = frame.getWidth() - frame.padding.right;
        } else {
            x = frame.padding.left;
        }

        // leave room for the icon when starting at the left edge
        if (!buttonsFromRight) {
            if (frame.dockable.isIconShown()) {
                // Moves x past the icon; padding.left is taken back out, so x ends up at iconWidth
                // plus 2.
                x = x + frame.iconWidth - frame.padding.left + 2;
            }
        }

        // step between two buttons, negative when going from right to left
        if (buttonsFromRight) {
            // When laying out from the right, x is decremented before each button, so the first
            // button ends at the right padding edge.
            gap = -(buttonWidth + frame.gap);
        } else {
            gap = buttonWidth + frame.gap;
        }

        // the current button position
        boolean first = true;

        // With the Mac standard icon setting the maximize button takes the first slot; otherwise
        // the minimize button does and maximize is placed after the title.
        boolean mac = BorderLookup.getBoolean("DockableFrame.usingMacStandardIcons");
        if (mac) {
            if (frame.isMaximizeVisible()) {
                if (frame.maximizeButton != null) {

                    // special case, first, second ....
                    if (first) {
                        // From the right the first button must step left by one gap before it is
                        // placed; from the left it is placed at the start position as is.
                        x = x + ((buttonsFromRight)
                                 ? gap
                                 :0);
                        first = false;
                    } else {
                        x = x + gap;
                    }
                    frame.maximizeButton.setBounds(x,
                            frame.padding.top + (availableHeight - buttonHeight) / 2 + offset,
                            buttonWidth, buttonHeight);
                }
            } else {
                if (frame.maximizeButton != null) {
                    // A hidden button gets empty bounds so it takes no space and cannot be
                    // clicked.
                    frame.maximizeButton.setBounds(0, 0, 0, 0);
                }
            }

        } else {

            if (frame.isMinimizeVisible()) {
                if (frame.minimizeButton != null) {

                    // special case, first, second ....
                    if (first) {
                        x = x + ((buttonsFromRight)
                                 ? gap
                                 :0);
                        first = false;
                    } else {
                        x = x + gap;
                    }
                    frame.minimizeButton.setBounds(x,
                            frame.padding.top + (availableHeight - buttonHeight) / 2 + offset,
                            buttonWidth, buttonHeight);
                }
            } else {
                if (frame.minimizeButton != null) {
                    frame.minimizeButton.setBounds(0, 0, 0, 0);
                }
            }
        }

            // Pin, dock and close follow in this order; each only advances x when it is both
            // visible and created, so absent buttons leave no hole.
            if (frame.isPinVisible()) {
                if (frame.pinButton != null) {
                    if (first) {
                        x = x + ((buttonsFromRight)
                                 ? gap
                                 :0);
                        first = false;
                    } else {
                        x = x + gap;
                    }
                    frame.pinButton.setBounds(x,
                            frame.padding.top + (availableHeight - buttonHeight) / 2 + offset,
                            buttonWidth, buttonHeight);
                }
            } else {
                if (frame.pinButton != null) {
                    frame.pinButton.setBounds(0, 0, 0, 0);
                }
            }

            if (frame.isDockVisible()) {
                if (frame.dockButton != null) {
                    if (first) {
                        x = x + ((buttonsFromRight)
                                 ? gap
                                 :0);
                        first = false;
                    } else {
                        x = x + gap;
                    }
                    frame.dockButton.setBounds(x,
                            frame.padding.top + (availableHeight - buttonHeight) / 2 + offset,
                            buttonWidth, buttonHeight);
                }
            } else {
                if (frame.dockButton != null) {
                    frame.dockButton.setBounds(0, 0, 0, 0);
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
                            frame.padding.top + (availableHeight - buttonHeight) / 2 + offset,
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
            if (frame.dockable.getContent() != null) {
                if (frame.dockable.getContent().isVisible()) {
                    int width = frame.dockable.getContent().getPreferredSize().width;
                    if (frame.isVerticalLayout(container)) {
                        // In a vertical layout the content starts one step after the last button
                        // position.
                        x = x + gap;
                        frame.dockable.getContent().setBounds(x, insets.top +
                                1, width, availableHeight - 2);
                    } else {
                        frame.dockable.getContent().setBounds(insets.left,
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
                    int titleEnd = (contentWidth + frame.titleLabel.getPreferredSize().width)/2 ;

                    // If a centred title would run into the buttons on the right, the title is
                    // clipped to the space before them and aligned to its trailing edge.
                    if (titleEnd > (x - frame.padding.left - (frame.dockable.isIconShown()?frame.iconWidth:0))) {
                       frame.titleLabel.setBounds(frame.padding.left + (frame.dockable.isIconShown()?frame.iconWidth:0),
                                frame.padding.top, x - frame.padding.left - (frame.dockable.isIconShown()?frame.iconWidth:0), availableHeight);
                       if (frame.titleLabel instanceof JLabel) {
                           ((JLabel)frame.titleLabel).setHorizontalAlignment(JLabel.TRAILING);
                       }
                    } else {
                        frame.titleLabel.setBounds(frame.padding.left + (frame.dockable.isIconShown()?frame.iconWidth:0),
                                frame.padding.top, contentWidth, availableHeight);
                       if (frame.titleLabel instanceof JLabel) {
                           ((JLabel)frame.titleLabel).setHorizontalAlignment(JLabel.CENTER);
                           }
                    }
                } else {
                    x = x + gap;
                    // Left-to-right case: if a centred title would start before the end of the
                    // buttons, it starts after them and is aligned leading instead.
                    int titleStart = (contentWidth - frame.titleLabel.getPreferredSize().width) / 2;
                    if (titleStart < x) {
                        frame.titleLabel.setBounds(x, frame.padding.top,
                         contentWidth - x - (frame.dockable.isIconShown()?frame.iconWidth:0), availableHeight);
                            if (frame.titleLabel instanceof JLabel) {
                                ((JLabel)frame.titleLabel).setHorizontalAlignment(JLabel.LEADING);
                            }
                    } else {

                        frame.titleLabel.setBounds(frame.padding.left,
                                frame.padding.top,
                                contentWidth, availableHeight);
                          if (frame.titleLabel instanceof JLabel) {
                                ((JLabel)frame.titleLabel).setHorizontalAlignment(JLabel.CENTER);
                            }
                    }
                }
            } else
            if (buttonsFromRight) {
                frame.titleLabel.setBounds(frame.padding.left + (frame.dockable.isIconShown()?frame.iconWidth:0), frame.padding.top,
                        x - frame.padding.left - (frame.dockable.isIconShown()?frame.iconWidth:0), availableHeight);
           } else {
                frame.titleLabel.setBounds(x, frame.padding.top,
                        contentWidth - x - (frame.dockable.isIconShown()?frame.iconWidth:0), availableHeight);
                }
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
                        // This button is placed relative to the dockable width, not the running x,
                        // so its position does not depend on the buttons laid out before it.
                        frame.maximizeButton.setBounds( frame.dockable.getWidth() - frame.padding.right - gap,
                                frame.padding.top + (availableHeight - buttonHeight) / 2 + offset,
                                buttonWidth, buttonHeight);
                    }
                } else {
                    if (frame.maximizeButton != null) {
                        frame.maximizeButton.setBounds(0, 0, 0, 0);
                    }
                }
            }

            // calculate the position of the resize handle
            if (frame.resizeHandle == null) {
                return;
            }
            if (frame.dockable.isIconShown()) {

                // reserve space for the placement of the icon
                Rectangle bounds = null;
                // The handle covers the icon area at the leading edge of the header, which depends
                // on component orientation.
                if (frame.dockable.getComponentOrientation().isLeftToRight()) {
                    bounds = new Rectangle(2, 0, frame.iconWidth,
                                           frame.getHeaderHeight());
                } else {
                    bounds = new Rectangle(frame.getWidth() - frame.iconWidth,
                                           0,
                                           frame.getWidth() - frame.padding.right,
                                           frame.getHeaderHeight());
                }
                frame.resizeHandle.setBounds(bounds);
            } else {
                frame.resizeHandle.setBounds(new Rectangle(0, 0, 0, 0));
            }

    }
}
