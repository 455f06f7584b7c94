/*
 * Lays out a tabbed pane's children: the tab strip viewport, arrow buttons, scroll buttons and the
 * content of the selected tab. computeTabRuns puts every tab into a single run in the shared
 * ui.rects array and records maxTabWidth, maxTabHeight, runCount and contentOffset on the ui
 * object. layoutContainer reads those values to size the tab area for each placement, clip the
 * viewport, place the arrows and scroll buttons, and give the rest of the space to content. Nearly
 * all state lives on the TabbedPaneUi, and layoutContainer indexes rects[0] and rects[tabCount-1],
 * so it expects rects to hold at least tabCount computed entries.
 */
package app.menubar;

import static javax.swing.SwingConstants.BOTTOM;
import static javax.swing.SwingConstants.LEFT;
import static javax.swing.SwingConstants.RIGHT;
import static javax.swing.SwingConstants.TOP;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JViewport;
import javax.swing.plaf.UIResource;

import layout.store.ArrowButton;
import layout.store.ComponentUtils;

/**
 * Sets layout for tabbed panel
 * and places it in correct position.
 *
 */
public class TabbedPaneLayout extends TabbedLayoutBase {

  /**
   * The same object handed to the superclass, kept with its TabbedPaneUi type so this layout can
   * read its fields (tabPane, rects, the scroll buttons, the offsets) directly.
   */
  final TabbedPaneUi ui;

  /**
   * Sets layout for tabbed panel.
   * 
   * @param ui tabbed panel
   */
  protected TabbedPaneLayout(TabbedPaneUi ui) {
    super(ui);
    this.ui = ui;
  }
  
  /**
   * Returns the tab height for the given placement.
   */
  protected int calculateMaxTabHeight(int tabPlacement, int tabCount) {
    // tabCount is ignored; the ui computes the height from the placement alone.
    return ui.calculateMaxTabHeight(tabPlacement);
  }
  
  /**
   * Returns the tab width for the given placement.
   */
  protected int calculateMaxTabWidth(int tabPlacement, int tabCount) {
    // Like the height variant, this delegates on placement only and ignores tabCount.
    return ui.calculateMaxTabWidth(tabPlacement);
  }

  /**
   * Sets bounds to tabs, arrows, corners and tabbed panel.
   */
  @Override
  public void layoutContainer(Container parent) {
    // Pane state is read once here, and the whole layout pass works from these values.
    int tabPlacement = ui.tabPane.getTabPlacement();
    int tabCount = ui.tabPane.getTabCount();
    Insets insets = ui.tabPane.getInsets();
    int selectedIndex = ui.tabPane.getSelectedIndex();
    Component selectedComponent = ui.getVisibleComponent();
    boolean leftToRight =
      ui.tabPane.getComponentOrientation().isLeftToRight();
    
    // Stays null unless a TabViewport child is found in the child loop.
    JViewport tabViewport = null;
    resetRuns();
    
    // Layout the selected component
    if (selectedIndex < 0) {
      if (selectedComponent != null) {
    	  ui.setVisibleComponent(null);
      }
    } else {
      // An index past the tab count yields null, which leaves the visible component unchanged.
      Component tabComponent = (selectedIndex  < ui.tabPane.getTabCount()? 
          ui.tabPane.getComponentAt(selectedIndex) : null);
      boolean shouldChangeFocus = false;

      // The visible component is not changed if the currently
      // selected tab has a null component.
      if(tabComponent != null) {
        // Focus is moved at the end of the pass only when the selection switches to a different
        // component while the old one is hidden (as ComponentUtils reports) and the pane is
        // animated.
        if(tabComponent != selectedComponent && selectedComponent != null
            && ComponentUtils.isComponentHidden(selectedComponent)
            && ui.tabPane.isAnimated()) {
          shouldChangeFocus = true;
        }
        ui.setVisibleComponent(tabComponent);
      }   
      Insets contentInsets = ui.getContentBorderInsets(tabPlacement);     
      Rectangle bounds = ui.tabPane.getBounds();
      int numChildren = ui.tabPane.getComponentCount();

      // Sizes default to zero when a scroll button is absent, so the later reads of these sizes
      // are defined either way.
      Dimension backwardSize = new Dimension(0, 0);
      Dimension forwardSize = new Dimension(0, 0);
      if(ui.hasBackScroll()) {
        backwardSize = ui.scrollBackwardButton.getPreferredSize();
      }
      if(ui.hasForwardScroll()) {
        forwardSize = ui.scrollForwardButton.getPreferredSize();
      }
      
      // With no children, nothing is laid out, and updateScrollButtons, layoutTabComponents and
      // the focus request are also skipped.
      if (numChildren > 0) {
        int x, y, w, h, contentX, contentY;
        Insets content = null;
        int tabAreaWidth = 0;
        int tabAreaHeight = 0;

        // Each case sets the tab area origin (x, y), its size (tabAreaWidth, tabAreaHeight) and
        // the content rectangle (contentX, contentY, w, h).
        switch(tabPlacement) {
          case TOP:
          default:
            content = insets;
            // Example: bounds width 400 with insets of 5 on each side gives 390; tab area insets
            // of 2 and 2 make x 7 and the width 386.
            tabAreaWidth = bounds.width - content.left - content.right;
            tabAreaHeight = ui.calculateTabAreaSize(tabPlacement, ui.runCount, 
                ui.maxTabHeight);
            x = content.left;
            y = content.top;
            Insets tai = ui.getTabAreaInsets(tabPlacement);
            if(tai != null) {
              x += tai.left;
              tabAreaWidth -= (tai.left + tai.right);
            }

            // In left-to-right order the back button sits before the tabs, so x moves past it; in
            // right-to-left order the forward button takes that leading place. Example: a back
            // button 20 wide moves x from 7 to 27 and narrows the width to 366; a forward button
            // 20 wide brings it to 346.
            if (leftToRight) {
              if(ui.hasBackScroll()) {
                x += backwardSize.width;
                tabAreaWidth -= backwardSize.width;
                // The strip grows to the tallest scroll button, so the buttons never stick out of
                // the tab area.
                if(backwardSize.height > tabAreaHeight) {
                  tabAreaHeight = backwardSize.height;
                }
              }
              if(ui.hasForwardScroll()) {
                tabAreaWidth -= forwardSize.width;
                if(forwardSize.height > tabAreaHeight) {
                  tabAreaHeight = forwardSize.height;
                }
              }  
            } else { // leftToRight
              if(ui.hasForwardScroll()) {
                x += forwardSize.width;
                tabAreaWidth -= forwardSize.width;
                if(forwardSize.height > tabAreaHeight) {
                  tabAreaHeight = forwardSize.height;
                }
              }  
              if(ui.hasBackScroll()) {
                tabAreaWidth -= backwardSize.width;
                if(backwardSize.height > tabAreaHeight) {
                  tabAreaHeight = backwardSize.height;
                }
              }  
            } // leftToRight

            contentX = insets.left + contentInsets.left;
            // The content starts below the tab area and its content insets.
            contentY = insets.top + tabAreaHeight + contentInsets.top;
            w = bounds.width - insets.left - insets.right -
                contentInsets.left -contentInsets.right;
            h = bounds.height - insets.top - insets.bottom -
                tabAreaHeight - contentInsets.top - contentInsets.bottom;
            break;
          case BOTTOM:
            content = insets;
            tabAreaWidth = bounds.width - insets.left - insets.right; 
            tabAreaHeight = ui.calculateTabAreaSize(tabPlacement, ui.runCount, 
                ui.maxTabHeight);
            x = content.left;
            // The strip is anchored to the bottom, so y is recomputed each time the height grows.
            // Example: height 300, bottom inset 5 and tab area 24 give y 271; a 30-tall back
            // button raises the height to 30 and y to 265.
            y = bounds.height - content.bottom - tabAreaHeight;
            if(leftToRight) {
              if(ui.hasBackScroll()) {
                x += backwardSize.width;
                tabAreaWidth -= backwardSize.width;
                if(backwardSize.height > tabAreaHeight) {
                  tabAreaHeight = backwardSize.height;
                  y = bounds.height - content.bottom - tabAreaHeight;
                }
              }
              if(ui.hasForwardScroll()) {
                tabAreaWidth -= forwardSize.width;
                if(forwardSize.height > tabAreaHeight) {
                  tabAreaHeight = forwardSize.height;
                  y = bounds.height - content.bottom - tabAreaHeight;
                }
              }  
            } else { // leftToRight
              if(ui.hasForwardScroll()) {
                x += forwardSize.width;
                tabAreaWidth -= forwardSize.width;
                if(forwardSize.height > tabAreaHeight) {
                  tabAreaHeight = forwardSize.height;
                  y = bounds.height - content.bottom - tabAreaHeight;
                }
              }  
              if(ui.hasBackScroll()) {
                tabAreaWidth -= backwardSize.width;
                if(backwardSize.height > tabAreaHeight) {
                  tabAreaHeight = backwardSize.height;
                  y = bounds.height - content.bottom - tabAreaHeight;
                }
              }  
            } // leftToRight
            contentX = insets.left + contentInsets.left;
            // The tabs are below the content here, so the content starts at the top and only its
            // height loses tabAreaHeight.
            contentY = insets.top + contentInsets.top;
            w = bounds.width - insets.left - insets.right - 
               contentInsets.left - contentInsets.right;
            h = bounds.height - insets.top - insets.bottom -
                tabAreaHeight - contentInsets.top - contentInsets.bottom;
            break;
          case LEFT:
            // The strip's width comes from maxTabWidth and runCount; its height spans the inner
            // height less the scroll buttons stacked above and below it.
            tabAreaWidth = ui.calculateTabAreaSize(TOP, ui.runCount,
                ui.maxTabWidth);
            tabAreaHeight = bounds.height - insets.top - insets.bottom; 
            x = insets.left;
            y = insets.top;
            // The back button sits above the tabs, so the strip starts below it; a wider button
            // widens the strip.
            if(ui.hasBackScroll()) {
              y += backwardSize.height;
              tabAreaHeight -= backwardSize.height;
              if(backwardSize.width > tabAreaWidth) {
                tabAreaWidth = backwardSize.width;
              }
            }
            if(ui.hasForwardScroll()) {
              tabAreaHeight -= forwardSize.height;
              if(forwardSize.width > tabAreaWidth) {
                tabAreaWidth = forwardSize.width;
              }
            }  
            // The content sits to the right of the strip.
            contentX = insets.left + tabAreaWidth + contentInsets.left;
            contentY = insets.top  + contentInsets.top;
            w = bounds.width - insets.left - insets.right -
                tabAreaWidth - contentInsets.left - contentInsets.right;
            h = bounds.height - insets.top - insets.bottom -
                contentInsets.top - contentInsets.bottom;
            break;
          case RIGHT:
            tabAreaWidth = ui.calculateTabAreaSize(TOP, ui.runCount,
                ui.maxTabWidth);
            tabAreaHeight = bounds.height - insets.top - insets.bottom; 
            // The strip is right-anchored, so x is recomputed whenever a wider scroll button
            // widens it.
            x = bounds.width - insets.right - tabAreaWidth;
            y = insets.top;
            if(ui.hasBackScroll()) {
              y += backwardSize.height;
              tabAreaHeight -= backwardSize.height;
              if(backwardSize.width > tabAreaWidth) {
                tabAreaWidth = backwardSize.width;
                x = bounds.width - insets.right - tabAreaWidth;
              }
            }
            if(ui.hasForwardScroll()) {
              tabAreaHeight -= forwardSize.height;
              if(forwardSize.width > tabAreaWidth) {
                tabAreaWidth = forwardSize.width;
                x = bounds.width - insets.right - tabAreaWidth;
              }
            }
            contentX = insets.left + contentInsets.left;
            contentY = insets.top  + contentInsets.top;
            w = bounds.width  - insets.left - insets.right - tabAreaWidth - 
                contentInsets.left - contentInsets.right;
            h = bounds.height - insets.top - insets.bottom -
                contentInsets.top - contentInsets.bottom;
            break;
        }
        
        // Each child is placed by kind: the TabViewport, ArrowButtons, or any other child as
        // content. The leading and trailing corners are not touched by this loop.
        for(int i = 0; i < numChildren; i++) {
          Component child = ui.tabPane.getComponent(i);
          boolean shouldShow = true;
          
          // The viewport gets the tab area, shortened by a reserve of fontHeight * w1 at the end
          // of the strip, which leaves room for the arrow buttons.
          if(child instanceof TabViewport){
            tabViewport = (JViewport)child;
            int tnx = x;
            int tny = y;
            int tnw = tabAreaWidth;
            int tnh = tabAreaHeight;
            int w1 = ui.getScrollIndentUnits();
            switch(tabPlacement) {
              case LEFT:
              case RIGHT:
                // When the last tab runs past the strip (with more than one tab), three more
                // font-height units are reserved than in the all-fit case. Example: height 300,
                // fontHeight 12, w1 2 raised to 5 gives a viewport 240 tall.
                if(((ui.rects[tabCount-1].y + ui.rects[tabCount-1].height > tabAreaHeight) && ui.tabPane.getTabCount() > 1) 
                    || ui.isAllTabsFit()) {
                
                  if(!ui.isAllTabsFit()) {
                    w1 += 3;
                  }
                  
                  tnh = Math.max(tabAreaHeight - 
                         ui.fontHeight * w1, 0);
                } else {
                  // The tabs fit, so the forward scroll button is hidden through shouldShow,
                  // though the viewport keeps the same reserve.
                  shouldShow = false;
                  tnh = Math.max(tabAreaHeight - 
                        ui.fontHeight * w1, 0);
                }
                if(tnh + ui.getScrollIncrement() < tabAreaHeight -
                   ui.fontHeight * w1) {
                  tnh += ui.getScrollIncrement();
                }     
                break;
              default:
                // lastTab is the far edge of the tab row: the last rect's right edge in
                // left-to-right order, or the first rect plus the tab area offset in right-to-left
                // order, where computeTabRuns has mirrored the rects.
                int lastTab = 0;
                if(ui.rects.length > 0) {
                  if(leftToRight) {
                    lastTab = ui.rects[tabCount-1].x +
                        ui.rects[tabCount-1].width;
                  } else {
                    lastTab = ui.rects[0].x +
                        ui.rects[0].width + ui.getTabAreaOffset();
                  }
                }
                // The row counts as not fitting only when it passes the strip width and the
                // overflow policy is not 2.
                boolean fitsInContainer = (lastTab > tabAreaWidth && (ui.tabPane.getOverflowPolicy() != 2) ? 
                    false : true);

                if(ui.isAllTabsFit() || !fitsInContainer && ui.tabPane.getTabCount() > 1) {
                  if (!ui.isAllTabsFit()) {
                    w1 += 3;
                  }
                  tnw = Math.max(tabAreaWidth - 
                        ui.fontHeight * w1, 0);
                } else {
                  shouldShow = false;
                  tnw = Math.max(tabAreaWidth - 
                        ui.fontHeight * w1, 0);
                }
                // In right-to-left order the reserve is at the left, so the viewport moves right
                // by it. Example: 12 * 5 moves it 60 to the right.
                if(!leftToRight) {
                  tnx += ui.fontHeight * w1;
                }
                if(tnw + ui.getScrollIncrement() < tabAreaWidth -
                   ui.fontHeight * w1) {
                  tnw += ui.getScrollIncrement();
                  if(!leftToRight) {
                    tnx -= ui.getScrollIncrement();   
                  }
                }     
                break;
            }
            
            // Scroll buttons logic
            if (ui.scrollForwardButton != null) {
              if(ui.tabPane.isScrollable()) {
                ui.scrollForwardButton.setVisible(shouldShow);
              }
            }
            child.setBounds(tnx, tny, tnw, tnh);
            // The finally block sets viewPositionSet even if scrolling throws, so the one-time
            // scrollToTab runs only while the flag is still false.
            try {
              if(!leftToRight &&
                 (tabPlacement == TOP || tabPlacement == BOTTOM)) {
                // For right-to-left horizontal tabs, tab layout policy 2 resets the view to the
                // origin on every layout; otherwise the view scrolls to tab 0 once.
                if(ui.getTabLayoutPolicy() == 2) {
                  tabViewport.setViewPosition(new Point(0, 0));
                } else {
                  if(!ui.viewPositionSet) {
                    ui.tabViewport.scrollToTab(tabPlacement, 0);
                  }
                }
              }
            } finally {
              ui.viewPositionSet = true;
            }
          } else if(child instanceof ArrowButton) {
            // An arrow is placed only when the pane shows scroll arrows and either its direction
            // is not 0 or scrolling is not hidden; otherwise it is collapsed to zero bounds below.
            ArrowButton trueButton = (ArrowButton)child;
            if(ui.tabPane.isScrollArrowsShown() && 
               (trueButton.getDirection() != 0 || !ui.isScrollHidden())) {
              Dimension size = trueButton.getPreferredSize();
              int arrX = 0;
              int arrY = 0;
              int arrowWidth = size.width;
              int arrowHeight = size.height;
              boolean arrowVisible = false;

              switch(tabPlacement) {
                case LEFT:
                case RIGHT:
                  // Arrows stack upward from the bottom by direction: 0 lowest, then 5, 1 and 2.
                  // Each slot is one button height, and the slot count drops by one when arrows
                  // are disabled or scrolling is hidden. Example: height 400, top inset 5, button
                  // 16: direction 0 at 374, 5 at 358, 1 at 342, 2 at 326.
                  int lastTab = ui.rects[tabCount-1].y + ui.rects[tabCount-1].height;
                  boolean fitsInContainer = lastTab > tabAreaHeight ? false : true;

                  if(ui.tabPane.isScrollArrowsShown() && 
                      (ui.isAllTabsFit() || !fitsInContainer && ui.tabPane.getTabCount() > 1)) {
                    
                    int n = trueButton.getDirection();
                    trueButton.setDirection(n);
                    switch(n) {
                      case 0:
                        if(ui.isArrowsEnabled()) {
                          arrowVisible = true;
                          arrY = bounds.height - insets.top -
                          size.height - 5;
                        } else {
                          arrowVisible = false;
                          arrY = 0;
                        }
                        break;
                      case 1:
                        arrowVisible = !ui.isArrowLocked();
                        arrY = bounds.height - insets.top - 
                               (3 - (ui.isArrowsEnabled() && !ui.isScrollHidden() ? 0 : 1)) * 
                               size.height - 5;
                        break;
                      case 2:
                        arrowVisible = !ui.isArrowLocked();
                        arrY = bounds.height - insets.top - 
                            (4 - (ui.isArrowsEnabled() && !ui.isScrollHidden() ? 0 : 1))*size.height - 5;
                        break;
                      case 5:
                        arrowVisible = true;
                        arrY = bounds.height - insets.top - 
                            (2 - (ui.isArrowsEnabled() && !ui.isScrollHidden() ? 0 : 1))*size.height - 5;
                        break;
                    }
                    // Arrows sit 2 pixels inside the strip's left edge.
                    arrX = x + 2;
                  } else {
                    // When the tabs fit, only the direction-0 arrow can stay visible, and only if
                    // arrows are enabled; every other direction keeps arrowVisible false.
                    shouldShow = false;
                    int n = trueButton.getDirection();
                    trueButton.setDirection(n);
                    if(n == 0) {
                      if(ui.isArrowsEnabled()) {
                        arrowVisible = true;
                        arrY = bounds.height - insets.top - 
                        size.height - 5;
                      } else {
                        arrowVisible = false;
                        arrY = 0;
                      }
                      arrX = x + 2;
                    }
                  }
                  if (ui.scrollForwardButton != null) {
                    if(ui.tabPane.isScrollable()) {
                      ui.scrollForwardButton.setVisible(shouldShow);
                    }
                  }
                  // The forward scroll button occupies the bottom of the strip, so the arrows are
                  // lifted above it.
                  if(ui.hasForwardScroll()) {
                    arrY -= forwardSize.height;
                  }
                  
                  int rowOverlap = -1;
                  // On LEFT, a scroll button at least as wide as the first tab shifts the arrows
                  // right by the difference, matching the tab offset in computeTabRuns. The
                  // forward shift applies only when no back shift was made or the forward button
                  // is wider.
                  if(ui.hasBackScroll() && backwardSize.width >= ui.rects[0].width && 
                     tabPlacement == LEFT) {
                    arrX += backwardSize.width - ui.rects[0].width;
                    rowOverlap = backwardSize.width;
                  }
                  if(ui.hasForwardScroll() && forwardSize.width >= ui.rects[0].width && 
                      rowOverlap < forwardSize.width && tabPlacement == LEFT) {
                    arrX += forwardSize.width - ui.rects[0].width;
                  }
                  break;
                default:
                  // lastTab and fitsInContainer reuse the variables declared in the vertical case.
                  // contentOffset equals getTabAreaOffset after a right-to-left horizontal
                  // computeTabRuns, so this matches the viewport test.
                  lastTab = 0;
                  if(ui.rects.length > 0) {
                    if(leftToRight) {
                      lastTab = ui.rects[tabCount-1].x +
                         ui.rects[tabCount-1].width;
                    } else {
                      lastTab = ui.rects[0].x +
                        ui.rects[0].width + ui.contentOffset;
                    }
                  }
                  fitsInContainer = (lastTab > tabAreaWidth && (ui.tabPane.getOverflowPolicy() != 2) ? 
                      false : true);
                    
                  // Horizontal tabs also show the direction-0 arrow whenever arrows are enabled,
                  // even if the tabs fit.
                  if(ui.tabPane.isScrollArrowsShown() && 
                      (ui.isAllTabsFit() || 
                       (!fitsInContainer && ui.tabPane.getTabCount() > 1) || 
                       (trueButton.getDirection() == 0 && ui.isArrowsEnabled()))) {
                    int n = trueButton.getDirection();
                    trueButton.setDirection(n);
                    switch(n) {
                      // Left-to-right arrows count leftward from the right edge; right-to-left
                      // arrows count rightward from the left inset. Example: width 400, left inset
                      // 5, button 16 gives left-to-right positions 374, 358, 342 and 326 for
                      // directions 0, 5, 1 and 2, and right-to-left positions 10, 26, 42 and 58.
                      case 0:
                        if(ui.isArrowsEnabled()) {
                          arrowVisible = true;
                          arrX = leftToRight ? bounds.width - insets.left - size.width - 5 : 
                            insets.left + 5;
                        } else {
                          arrowVisible = false;
                          arrX = 0;
                        }
                        break;
                      case 1:
                        arrowVisible = !ui.isArrowLocked();
                        arrX = leftToRight ? bounds.width - insets.left - 
                            (3 - (ui.isArrowsEnabled() && !ui.isScrollHidden() ? 0 : 1))*size.width - 5 :
                              insets.left + 
                            (2 - (ui.isArrowsEnabled() && !ui.isScrollHidden() ? 0 : 1))*size.width + 5;    
                        break;
                      case 2:
                        arrowVisible = !ui.isArrowLocked();
                        arrX = leftToRight ? bounds.width - insets.left -
                            (4 - (ui.isArrowsEnabled() && !ui.isScrollHidden() ? 0 : 1))*size.width - 5 :
                              insets.left + 
                              (3 - (ui.isArrowsEnabled() && !ui.isScrollHidden() ? 0 : 1))*size.width + 5;
                        break;
                      case 5:
                        arrowVisible = true;
                        arrX = leftToRight ? bounds.width - insets.left -
                            (2 - (ui.isArrowsEnabled() && !ui.isScrollHidden() ? 0 : 1))*size.width - 5 :
                              insets.left + 
                              (1 - (ui.isArrowsEnabled() && !ui.isScrollHidden() ? 0 : 1))*size.width + 5;
                          
                        break;
                    }
                    // Shift binds more loosely than minus, so this centres the arrow vertically: a
                    // strip 30 tall and a button 16 tall give y + 7.
                    arrY = (tabAreaHeight - size.height >> 1) + y;
                  } else {
                    shouldShow = false;
                    int n = trueButton.getDirection();
                    trueButton.setDirection(n);
                    if(n == 0) {
                      if(ui.isArrowsEnabled()) {
                        arrowVisible = true;
                        // In this fallback the direction-0 arrow is placed from the right edge
                        // whatever the orientation.
                        arrX = bounds.width - insets.left - size.width - 5;
                      } else {
                        arrowVisible = false;
                        arrX = 0;
                      }
                    arrY = (tabAreaHeight - size.height >> 1) + y;
                    }
                  }
                  if (ui.scrollForwardButton != null) {
                    if(ui.tabPane.isScrollable()) {
                      ui.scrollForwardButton.setVisible(shouldShow);
                    }
                  }
                  // The arrows move away from the forward scroll button: leftward in left-to-right
                  // order, rightward otherwise.
                  if(ui.hasForwardScroll()) {
                    if(leftToRight) {
                      arrX -= forwardSize.width;
                    } else {
                      arrX += forwardSize.width;
                    }
                  }

                  rowOverlap = -1;
                  // When a scroll button is at least as tall as the first tab, TOP arrows line up
                  // with the tabs, which computeTabRuns pushed down by the button height less
                  // maxTabHeight; BOTTOM arrows sit 2 below the strip top.
                  if(ui.hasBackScroll() && backwardSize.height >= ui.rects[0].height) {
                    if(tabPlacement == TOP) {
                      arrY = y + 2 + backwardSize.height - ui.rects[0].height;
                      rowOverlap = backwardSize.height;
                    } else {
                      arrY = y + 2;
                    }
                  }
                  if(ui.hasForwardScroll() && forwardSize.height >= ui.rects[0].height && 
                       rowOverlap < forwardSize.height) {
                    if(tabPlacement == TOP) {
                      arrY = y + 2 + forwardSize.height - ui.rects[0].height;
                    } else {
                      arrY = y + 2;
                    }
                  }
                  break;
              }
              
              // Hidden arrows keep their old bounds; only visible arrows are repositioned.
              child.setVisible(arrowVisible);
              if(arrowVisible) {
                child.setBounds(arrX, arrY, 
                                arrowWidth, arrowHeight);
              }
            } else {
              trueButton.setBounds(0, 0, 0, 0);
            }
          } else if (child != ui.tabPane.getLeadingCorner() && 
                     child != ui.tabPane.getTrailingCorner()) {
            if(!ui.tabPane.isContentVisible()) {
              child.setBounds(0, 0, 0, 0);
            } else {
              child.setBounds(contentX, contentY, w, h);
            }
          }
        } 
        
        // Scroll buttons go at the ends of the strip. For horizontal tabs, in left-to-right order
        // the back button goes before x and the forward button after x + tabAreaWidth;
        // right-to-left order swaps them. Example for TOP: x 27 and width 346 put the back button
        // at 7 and the forward button at 373, both bottom-aligned.
        if(leftToRight) {
          if(ui.hasBackScroll()) {
            switch(ui.tabPane.getTabPlacement()) {
              case LEFT:
                // For LEFT, the button is right-aligned in the strip and placed just above y.
                ui.scrollBackwardButton.setBounds
                (x + tabAreaWidth - backwardSize.width, y - backwardSize.height,
                 backwardSize.width, backwardSize.height);
                break;
              case BOTTOM:
                ui.scrollBackwardButton.setBounds
                  (x - backwardSize.width, y,
                   backwardSize.width, backwardSize.height);
                break;
              case RIGHT:
                ui.scrollBackwardButton.setBounds
                  (x, y - backwardSize.height,
                   backwardSize.width, backwardSize.height);
                break;
              default:
                ui.scrollBackwardButton.setBounds
                  (x - backwardSize.width, y + tabAreaHeight - backwardSize.height,
                   backwardSize.width, backwardSize.height);
            }
          }

          if(ui.hasForwardScroll()) {
            switch(ui.tabPane.getTabPlacement()) {
              case LEFT:
                // For LEFT, the forward button is right-aligned just below the strip.
                ui.scrollForwardButton.setBounds
                (x + tabAreaWidth - forwardSize.width, y + tabAreaHeight,
                 forwardSize.width, forwardSize.height);
                break;
              case BOTTOM:
                ui.scrollForwardButton.setBounds
                  (x + tabAreaWidth, y,
                  forwardSize.width, forwardSize.height);
                break;
              case RIGHT:
                ui.scrollForwardButton.setBounds
                  (x, y + tabAreaHeight,
                   forwardSize.width, forwardSize.height);
                break;
              default:
                ui.scrollForwardButton.setBounds
                  (x + tabAreaWidth, y + tabAreaHeight - forwardSize.height,
                   forwardSize.width, forwardSize.height);
            }
          }  
        } else { // leftToRight
          // The right-to-left branch mirrors the left-to-right one with the two buttons' roles
          // exchanged.
          if(ui.hasForwardScroll()) {
            switch(ui.tabPane.getTabPlacement()) {
              case LEFT:
                ui.scrollForwardButton.setBounds
                   (x + tabAreaWidth - forwardSize.width, y - forwardSize.height,
                    forwardSize.width, forwardSize.height);
                break;
              case BOTTOM:
                ui.scrollForwardButton.setBounds
                    (x - forwardSize.width, y,
                     forwardSize.width, forwardSize.height);
                break;
              case RIGHT:
                ui.scrollForwardButton.setBounds
                     (x, y - forwardSize.height,
                      forwardSize.width, forwardSize.height);
                break;
              default:
                ui.scrollForwardButton.setBounds
                          (x - forwardSize.width, y + tabAreaHeight - forwardSize.height,
                           forwardSize.width, forwardSize.height);
            }
          }  
    
          if(ui.hasBackScroll()) {
            switch(ui.tabPane.getTabPlacement()) {
              case LEFT:
                ui.scrollBackwardButton.setBounds
                     (x + tabAreaWidth - backwardSize.width, y + tabAreaHeight,
                      backwardSize.width, backwardSize.height);
                break;
              case BOTTOM:
                ui.scrollBackwardButton.setBounds
                      (x + tabAreaWidth, y,
                        backwardSize.width, backwardSize.height);
                break;
              case RIGHT:
                ui.scrollBackwardButton.setBounds
                       (x, y + tabAreaHeight,
                        backwardSize.width, backwardSize.height);
                break;
              default:
                ui.scrollBackwardButton.setBounds
                        (x + tabAreaWidth, y + tabAreaHeight - backwardSize.height,
                         backwardSize.width, backwardSize.height);
            }
          }  
        } // leftToRight
        
        boolean vertical = 
          (tabPlacement == LEFT || tabPlacement == RIGHT);
        
        // The other visible, non-empty UIResource buttons (the arrows, in child order) move so the
        // forward button takes the group's start and the group ends at the forward button's old
        // far edge. Example: arrows from 326 to 390 and a forward button at 373, 20 wide: the
        // forward button moves to 326, xOffset is 20 - 64 = -44, the first arrow goes to 329, and
        // the last to 377, ending at 393.
        if(ui.hasForwardScroll() && ui.tabPane.isScrollButtonsEnabled()) {
          List buttons = new ArrayList();
          for(int i = 0; i < numChildren; i++) {
            Component child = ui.tabPane.getComponent(i);
            if(child instanceof JButton && 
               child instanceof UIResource && 
               child != ui.scrollBackwardButton && 
               child != ui.scrollForwardButton && 
               child.isVisible() && 
               child.getBounds().width != 0) {
              buttons.add((JButton)child);
            }
          }
          
          if(buttons.size() > 0) {
            int lastIndex = buttons.size() - 1;
            Rectangle lastButtonRect = 
              ((JButton)buttons.get(lastIndex)).getBounds();
            Rectangle firstButtonRect = 
              ((JButton)buttons.get(0)).getBounds();
            Rectangle forwardButtonRect = ui.scrollForwardButton.getBounds();
            if(!vertical) {
              ui.scrollForwardButton.setBounds(new Rectangle
                  (firstButtonRect.x, forwardButtonRect.y, 
                   forwardButtonRect.width, forwardButtonRect.height));
              int xOffset = ui.scrollForwardButton.getWidth() - 
                  (lastButtonRect.x + lastButtonRect.width - firstButtonRect.x);
              Iterator iter = buttons.iterator();
              while(iter.hasNext()) {
                JButton button = (JButton)iter.next();
                Rectangle rect = button.getBounds();
                button.setBounds(forwardButtonRect.x + xOffset + 
                                 rect.x - firstButtonRect.x, rect.y,
                                 rect.width, rect.height);
              }
            } else {
              ui.scrollForwardButton.setBounds(new Rectangle
                  (forwardButtonRect.x, 
                   firstButtonRect.y,
                   forwardButtonRect.width,
                   forwardButtonRect.height));
              // The vertical version shifts along y the same way, using heights instead of widths.
              int yOffset = ui.scrollForwardButton.getHeight() - 
                  (lastButtonRect.y + lastButtonRect.height - firstButtonRect.y);
              Iterator iter = buttons.iterator();
              while(iter.hasNext()) {
                JButton button = (JButton)iter.next();
                Rectangle rect = button.getBounds();
                button.setBounds(rect.x, forwardButtonRect.y + yOffset + 
                                 rect.y - firstButtonRect.y, rect.width, rect.height);
              }
            }
          }
        }
        
        if(!leftToRight && !vertical) {
          if(tabViewport != null) {
            if(!tabViewport.getSize().equals(ui.tabPane.getSize())) {
              int tabViewportWidth = ui.tabViewport.view.getWidth();
              int rightMargin = tabViewportWidth - tabViewport.getWidth();
            }
          }
        }
  
        // Runs after every child has its bounds, then the base class lays out the tab components.
        ui.updateScrollButtons();
        super.layoutTabComponents();
        // Focus goes to the pane only if it is not suppressed, with requestFocus as the fallback
        // when requestFocusInWindow returns false.
        if (shouldChangeFocus) {
          if (!ui.isFocusSuppressed()) {
            if (!ui.tabPane.requestFocusInWindow()) {
              ui.tabPane.requestFocus();
            }
          }
        }
      }
    }
  }

  /**
   * Calculates the tab rectangles for the given placement and tab count.
   */
  @Override
  protected void computeTabRuns(int tabPlacement, int tabCount) {
    // The pane width is the mirror edge for right-to-left horizontal tabs.
    Dimension size = ui.tabPane.getSize();
    ui.tabPane.getInsets();
    Insets tabAreaInsets = ui.getTabAreaInsets(tabPlacement);
    boolean verticalTabRuns = (tabPlacement == LEFT || tabPlacement == RIGHT);
    boolean leftToRight =
      ui.tabPane.getComponentOrientation().isLeftToRight();
    // Tabs start at the tab area insets, relative to the tab area.
    int x = tabAreaInsets.left;
    int y = tabAreaInsets.top;
    
    Dimension backwardSize = new Dimension(0, 0);
    Dimension forwardSize = new Dimension(0, 0);
    // Scroll button sizes default to zero so the comparisons below hold when a button is absent.
    if(ui.hasBackScroll()) {
      backwardSize = ui.scrollBackwardButton.getPreferredSize();
    }
    if(ui.hasForwardScroll()) {
      forwardSize = ui.scrollForwardButton.getPreferredSize();
    }

    //
    // First assign the tab rectangle widths and heights
    //
    int maxTabHeight = ui.calculateMaxTabHeight(tabPlacement);
    // RIGHT widens maxTabWidth to fit the scroll buttons and BOTTOM raises maxTabHeight; TOP and
    // LEFT instead shift each tab rect inside the loop.
    switch(tabPlacement) {
      case LEFT:
      case RIGHT:
        ui.maxTabWidth = ui.calculateMaxTabWidth(tabPlacement);
        if(ui.hasBackScroll() && tabPlacement == RIGHT) {
          if(ui.maxTabWidth < backwardSize.width) {
            ui.maxTabWidth = backwardSize.width;
          }
        }
        if(ui.hasForwardScroll() && tabPlacement == RIGHT) {
          if(ui.maxTabWidth < forwardSize.width) {
            ui.maxTabWidth = forwardSize.width;
          }
        }
        break;
      default:
        ui.maxTabHeight = maxTabHeight;
        if(ui.hasBackScroll() && tabPlacement == BOTTOM) {
          if(ui.maxTabHeight < backwardSize.height) {
            ui.maxTabHeight = backwardSize.height;
          }
        }
        if(ui.hasForwardScroll() && tabPlacement == BOTTOM) {
          if(ui.maxTabHeight < forwardSize.height) {
            ui.maxTabHeight = forwardSize.height;
          }
        }
        break;
    } // switch

    //
    // Now determine the number of runs and assign runs to tabs
    //
    ui.runCount = 0;
    // These values stand for an empty pane; with no tabs the method returns before touching rects,
    // contentOffset or the run bounds.
    ui.selectedRun = -1;
    
    if(tabCount == 0) {
      return;
    } 

    // Run through tabs and partition them into runs
    Rectangle rect;
    // All tabs always go into one run, so the selected run is 0.
    ui.selectedRun = 0;
    ui.runCount = 1;
    // Each tab starts where the previous one ends, in tab order.
    for(int i = 0; i < tabCount; i++) {
      FontMetrics metrics = ui.getFontMetrics(i);
      rect = ui.rects[i];
      if(!verticalTabRuns) {
        if(i > 0) {
          rect.x = ui.rects[i-1].x + ui.rects[i-1].width;
        } else {
          // The first tab resets the run offset and the running maximum, and starts at the tab
          // area offset unless the tab alignment is 3.
          ui.tabRunOffsets[0] = 0;
          ui.maxTabWidth = 0;
          if(ui.getTabAlignment() != 3) {
            rect.x = x + ui.getTabAreaOffset();
          } else {
            rect.x = x;
          }
        }
        // Example: widths 60 and 80 with tabRunOverlay 2 and a start of 2 give rects at x 2 width
        // 62, then x 64 width 82.
        rect.width = ui.calculateTabWidth(tabPlacement, i, metrics) + ui.tabRunOverlay;
         
        ui.maxTabWidth = Math.max(ui.maxTabWidth, rect.width);
        
        rect.y = y;
        
        int rowOverlap = -1;
        // On TOP, a back button taller than the tabs moves the tab down near its bottom. Example:
        // y 2, button 30, maxTabHeight 24 gives 2 + 30 - 24 - 2 = 6, or 8 when tabRunOverlay is
        // positive.
        if(ui.hasBackScroll() && tabPlacement == TOP && ui.maxTabHeight < backwardSize.height) {
          rect.y = y + backwardSize.height - ui.maxTabHeight - 2;
          rowOverlap = backwardSize.height;
          if(ui.tabRunOverlay > 0) {
            rect.y += 2;
          }
        }
        // The forward button counts only if no back shift was made or it is taller than the back
        // button.
        if(ui.hasForwardScroll() && tabPlacement == TOP && ui.maxTabHeight < forwardSize.height &&
            rowOverlap < forwardSize.height) {
          rect.y = y + forwardSize.height - ui.maxTabHeight - 2;
          if(ui.tabRunOverlay > 0) {
            rect.y += 2;
          }
        }

        // The local maximum is used, not ui.maxTabHeight, which may have been raised to a scroll
        // button height for BOTTOM.
        rect.height = maxTabHeight;
      } else { // verticalTabRuns
        // Vertical tabs stack downward in the same way, with the roles of x and y exchanged.
        if(i > 0) {
          rect.y = ui.rects[i-1].y + ui.rects[i-1].height;
        } else {
          ui.tabRunOffsets[0] = 0;
          ui.maxTabHeight = 0;
          if(ui.getTabAlignment() != 3) {
            rect.y = y + ui.getTabAreaOffset();
          } else {
            rect.y = y;
          }
        }
        rect.height = ui.calculateTabHeight(tabPlacement, i, metrics) + ui.tabRunOverlay;
        ui.maxTabHeight = Math.max(ui.maxTabHeight, rect.height);

        rect.x = x;
        
        int rowOverlap = -1;
        // On LEFT, a wider back button shifts the tab right by its width less maxTabWidth less 2,
        // plus 2 when tabRunOverlay is positive.
        if(ui.hasBackScroll() && tabPlacement == LEFT && ui.maxTabWidth < backwardSize.width) {
          rect.x = x + backwardSize.width - ui.maxTabWidth - 2;
          rowOverlap = backwardSize.width;
          if(ui.tabRunOverlay > 0) {
            rect.x += 2;
          }
        }
        if(ui.hasForwardScroll() && tabPlacement == LEFT && ui.maxTabWidth < forwardSize.width
            && rowOverlap < forwardSize.width) {
          rect.x = x + forwardSize.width - ui.maxTabWidth - 2;
          if(ui.tabRunOverlay > 0) {
            rect.x += 2;
          }
        }
        // Every vertical tab takes the full maximum width, so the column has a straight edge.
        rect.width = ui.calculateMaxTabWidth(tabPlacement);
      } // !verticalTabRuns
    } // for()

    // Right-to-left horizontal tabs are mirrored against rightMargin, the larger of the row's
    // right edge and the pane's inner right edge. Example: width 400, insets 2 and 2, rects x 2 w
    // 62 and x 64 w 82: rightMargin 398 puts them at 336 and 254, so the first tab ends at the
    // right edge.
    if(!leftToRight && !verticalTabRuns) {
      int rightMargin = 0;
      if(ui.rects.length > 0) {
        rightMargin = 
          Math.max((ui.rects[ui.rects.length - 1].x + ui.rects[ui.rects.length - 1].width), 
                     size.width - tabAreaInsets.right);
        // The arrow placement in layoutContainer reads contentOffset to find the row's far edge in
        // right-to-left order.
        ui.contentOffset = ui.getTabAreaOffset();
      }
      for(int i = 0; i < tabCount; i++) {
        ui.rects[i].x = rightMargin - ui.rects[i].x - ui.rects[i].width + tabAreaInsets.left; 
      }
    } else {
      // With no mirroring, no extra offset applies.
      ui.contentOffset = 0;
    }
    
    // The shared run bounds are set from the same tab area offset used for the first tab.
    ui.setRunBounds(ui.getTabAreaOffset(), tabCount);
  }
}
