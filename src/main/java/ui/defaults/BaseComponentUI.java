/*
 * Paints a themed tab pane on top of ThemeComponentUI by overriding how colors are assigned, how
 * the background strip is painted and how the four content-border edges are drawn. updateTabColors
 * lets the superclass set every color first. When the pane's look version is 2, it then reassigns
 * the highlight and shadow fields by getTabState() and calls updateLabelBounds, which picks
 * tabColorA to tabColorD from the theme. Each paint*Border method defers to the superclass unless
 * getUiVersion() is 2. Otherwise it draws lines chosen by tab state, leaving an undrawn stretch of
 * the edge where the selected tab's rectangle meets it.
 */
package ui.defaults;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

import ui.theme.ThemeComponentUI;

/**
 * No fields are declared here: tabPane, the highlight and shadow fields, rects, scratchRects,
 * tabViewport, the scroll buttons, isFlat, useAltColors and lightColor are all inherited, so these
 * overrides only reassign or read superclass state.
 */
public class BaseComponentUI extends ThemeComponentUI {

	/**
	 * Update the tabbed colors from the theme.
	 */
	@Override
	public void updateTabColors() {
		// Running the superclass first matters because no case below sets all six fields; for
		// example case 2 leaves shadow, selectedShadow and selectedDark exactly as the superclass
		// set them.
		super.updateTabColors();

		// Any other look version keeps the superclass colors unchanged and skips the
		// updateLabelBounds call below.
		if(tabPane.getLookVersion() != 2) {
			return;
		}

		switch(getTabState()) {
		// States 1 and 11 copy the three unselected colors into the selected ones, so selected and
		// unselected tabs get identical edge colors.
		case 1:
		case 11:
				highlight = lightColor;
				lightShadow = getTheme().getLight();
				shadow = getTheme().getDark();
				selectedHighlight = highlight;
				selectedShadow = lightShadow;
				selectedDark = shadow;
			break;
		case 2:
				highlight = getTheme().getDark();
				lightShadow = getTheme().getDark();
				selectedHighlight = getTheme().getDark();
			break;
		case 3:
				highlight = getTheme().getDark();
				lightShadow = getTheme().getDark();
				selectedHighlight = getTheme().getDark();
				selectedShadow = lightColor;
			break;
		// Only the two highlight fields get a theme color in this state; the four shadow-type
		// fields are set to null rather than left at their superclass values.
		case 8:
				highlight = getTheme().getDark();
				lightShadow = null;
				shadow = null;
				selectedHighlight = getTheme().getDark();
				selectedShadow = null;
				selectedDark = null;
			break;
		case 10:
				highlight = getTheme().getDark();
				lightShadow = getTheme().getDark();
				selectedHighlight = highlight;
				selectedShadow = lightShadow;
			break;
		// Unlisted states leave lightShadow and shadow at the values the superclass assigned.
		default:
				highlight = getTheme().getDark();
				selectedHighlight = getTheme().getDark();
				selectedShadow = lightColor;
				selectedDark = getTheme().getLight();
			break;
		}
		// Runs after the edge colors so that tabColorA to tabColorD are recomputed on every color
		// update in look version 2.
		updateLabelBounds();

	}

	@Override
	protected void updateLabelBounds() {
		// In look version 2 the superclass computation is replaced outright, not extended; super
		// is only called for other versions.
		if(tabPane.getLookVersion() == 2) {

			// useAltColors only swaps which pair of theme colors fills A and B; C and D do not
			// depend on it.
			if(useAltColors) {
				tabColorA = getTheme().getAltDark();
				tabColorB = getTheme().getDarkAlt();
			} else {
				tabColorA = getTheme().getLightAlt();
				tabColorB = getTheme().getAltLight();
			}

			// State 3 clears C and D to null; every other state fills them from the same two theme
			// colors used for A and B when useAltColors is false.
			if(getTabState() == 3) {
				tabColorC = null;
				tabColorD = null;
			} else {
				tabColorC = getTheme().getLightAlt();
				tabColorD = getTheme().getAltLight();
			}
		} else {
			super.updateLabelBounds();
		}
	}

	@Override
	public void paintBackground(Graphics g, Component c) {
		// A non-opaque pane paints nothing here, not even the superclass background.
		if (tabPane.isOpaque()) {
			int width = c.getWidth();
			int height = c.getHeight();
			int x = 0;
			int y = 0;
			Graphics2D g2d = (Graphics2D)g;

			// With no tabs there are no bounds at index 0. Paint only the base background and
			// return before the strip.
			if(tabPane.getTabCount() <=0) {
				super.paintBackground(g,c);
				return;
			}

			// The strip thickness is taken from tab 0's bounds alone; height is used for
			// horizontal placements and width for vertical ones.
			int tabHeight = tabPane.getBoundsAt(0).height;
			int tabWidth = tabPane.getBoundsAt(0).width;

			int tabScrollWidth = -1;
			int tabScrollHeight = -1;

			// The strip is widened so it is never thinner than a visible scroll button.
			// tabScrollHeight and tabScrollWidth record the backward button's size only when it
			// was the one that grew the strip.
			if(hasBackScroll()) {
				if(tabHeight < scrollBackwardButton.getSize().height) {
					tabHeight = scrollBackwardButton.getSize().height;
					tabScrollHeight =scrollBackwardButton.getSize().height;
				}
				if(tabWidth < scrollBackwardButton.getSize().width) {
					tabWidth = scrollBackwardButton.getSize().width;
					tabScrollWidth = scrollBackwardButton.getSize().width;
				}
			}
			// The forward button grows the strip only if it beats both the current size and the
			// recorded backward size. Example: tab height 20, backward 24, forward 22 gives 24;
			// with backward 18 the record stays -1 and forward 22 gives 22.
			if(hasForwardScroll()) {
			    if (tabHeight < scrollForwardButton.getSize().height && tabScrollHeight < scrollForwardButton.getSize().height) {
					tabHeight = scrollForwardButton.getSize().height;
				}
			    if (tabWidth < scrollForwardButton.getSize().width && tabScrollWidth < scrollForwardButton.getSize().width) {
					tabWidth = scrollForwardButton.getSize().width;
				}
			}

			// The base background is painted before the strip so the strip is drawn over it.
			super.paintBackground(g,c);

			Rectangle r = null;

			// Each rectangle spans the full pane along the tab edge and is 2 pixels thicker than
			// the tabs. Example: BOTTOM, pane height 300, tabHeight 24 gives y 274 and height 26.
			if(tabPane.getTabPlacement() == SwingConstants.TOP) {
				r = new Rectangle(x,y,width,tabHeight+2);
			} else if(tabPane.getTabPlacement() == SwingConstants.BOTTOM) {
				r = new Rectangle(x,y+height - tabHeight - 2 ,width,tabHeight+2);
			} else if(tabPane.getTabPlacement() == SwingConstants.LEFT) {
				r = new Rectangle(x,y,tabWidth+2,height);
			} else if(tabPane.getTabPlacement() == SwingConstants.RIGHT) {
				r = new Rectangle(x+width - tabWidth -2,y,tabWidth+2,height);
			}

			// r stays null for a placement value other than the four constants, in which case only
			// the base background is painted.
			if(r != null) {
				paintTabArea(g, r, tabPane.getTabPlacement());
			}
		}
	}

	/**
	 * Returns a new instance on each call; the component argument is not used.
	 */
	public static ComponentUI createTabPaneUI(JComponent c) {
		return new BaseComponentUI();
	}

	/**
	 * Paints the top border.
	 */
	@Override
	protected void paintTopBorder(Graphics graphics, int tabPlacement, int selectedIndex, int x, int y, int width, int height) {

		// The version check comes before the selection check, so other UI versions always get the
		// superclass border, even with nothing selected.
		if (getUiVersion() != 2) {
			super.paintTopBorder(graphics, tabPlacement, selectedIndex, x, y, width, height);
			return;
		}

		// With no selected tab, version 2 draws no top border at all.
		if (selectedIndex < 0) return;

		// currentTabRect gives the selected tab's painted position for the gap, while currRect,
		// read from rects at selectedIndex, is only compared with the viewport's view rectangle to
		// decide whether a gap is needed.
		Rectangle currentTabRect = getTabBounds(selectedIndex, scratchRects);
		Rectangle viewRect = tabViewport.getViewRect();
		Rectangle currRect = rects[selectedIndex];
		int currentTabState = getTabState();
		Insets insets = getTabInsets(tabPlacement, selectedIndex);

		if(tabPane.getLookVersion() == 2) {

			// State 4 draws everything in the theme's dark color; flat or highlighted panes also
			// get side and bottom edges, each only where its inset is positive.
			if(currentTabState == 4) {

				graphics.setColor(getTheme().getDark());

				if (isFlat || tabPane.isHighlighted()) {
					if (insets.left > 0) {
						graphics.drawLine(x, y, x, y + height - 1);
					}
					if (insets.right > 0) {
						graphics.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
					}
					if (insets.bottom > 0) {
						graphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
					}
					if(insets.top > 0) {
						if(tabPane.isScrollTabLayout()) {
							// In scroll layout, a selected tab whose x is at or past the right end
							// of the view rectangle gets an unbroken top line. Otherwise the line
							// is split around the tab.
							if(currRect.x >= (viewRect.x + viewRect.width) ) {
								graphics.drawLine(x, y, x + width - 1, y);
							} else {
								if (tabPane.getComponentOrientation().isLeftToRight()){
									// Left to right, the gap runs from tab x minus tab height plus
									// 2 to the tab's right end. Example: x 100, height 20, width
									// 80 leaves 82 to 180 undrawn. Right to left, it runs from x
									// to x plus width plus height minus 3.
									graphics.drawLine(x, y, currentTabRect.x - currentTabRect.height +2, y);
									graphics.drawLine(currentTabRect.x + currentTabRect.width, y, x + width - 1, y);
								} else {
									graphics.drawLine(x, y, currentTabRect.x, y);
									graphics.drawLine(currentTabRect.x + currentTabRect.width + currentTabRect.height -3 , y, x + width - 1, y);
								}
							}
							// Segments outside the viewport's bounds are then drawn too, from 0
							// here but from x in the non-flat branch below.
							Rectangle r = tabViewport.getBounds();
							graphics.drawLine(0, y, r.x, y);
							graphics.drawLine(r.x + r.width, y, x + width - 1, y);
						} else {
							graphics.drawLine(x, y, x + width - 1, y);
						}
					}
				} else {

					// Without flat or highlight, only the top edge is drawn, and only in scroll
					// layout; a non-scroll pane gets no top border in state 4.
					if(tabPane.isScrollTabLayout()) {
						if(currRect.x >= (viewRect.x + viewRect.width) ) {
							graphics.drawLine(x, y, x + width - 1, y);
						} else {
							if (tabPane.getComponentOrientation().isLeftToRight()){
								graphics.drawLine(x, y, currentTabRect.x - currentTabRect.height +2, y);
								graphics.drawLine(currentTabRect.x + currentTabRect.width, y, x + width - 1, y);
							} else {
								graphics.drawLine(x, y, currentTabRect.x, y);
								graphics.drawLine(currentTabRect.x + currentTabRect.width + currentTabRect.height -3 , y, x + width - 1, y);
							}
						}
						Rectangle r = tabViewport.getBounds();
						graphics.drawLine(x, y, r.x, y);
						graphics.drawLine(r.x + r.width, y, x + width - 1, y);
					}
				}

			} else if(currentTabState == 8) {

				// State 8 leaves a narrower gap: the left segment ends at tab x minus half the
				// height plus 4. Example: x 100, height 20 ends at 94.
				graphics.setColor(getTheme().getDark());
				graphics.drawLine(x,y,currentTabRect.x - (currentTabRect.height /2) +4,y);

				if(insets.left > 0) {
					graphics.drawLine(x, y, x, y + height - 1);
				}
				if(insets.right > 0) {
					graphics.drawLine(x + width -1, y, x + width - 1, y + height -1);
				}
				if(insets.bottom > 0) {
					graphics.drawLine(x, y + height -1, x + width - 1, y + height - 1);
				}

				// The right segment restarts at tab right plus half the height minus 4, or minus 6
				// when the pane is selected or focused. Example: x 100, width 80, height 20 gives
				// 186 or 184.
				if(tabPane.isScrollTabLayout() && (currRect.x < (viewRect.x + viewRect.width) )) {
					if(!tabPane.isSelected() && !tabPane.isFocused()) {
						graphics.drawLine(currentTabRect.x + currentTabRect.width + (currentTabRect.height /2)-4, y, x + width - 1, y);
					} else {
						graphics.drawLine(currentTabRect.x + currentTabRect.width + (currentTabRect.height /2)-6, y, x + width - 1, y);
					}
				} else {
					graphics.drawLine(x, y, x + width - 1, y);
				}

			} else if (currentTabState == 1 || currentTabState == 11) {

					// The top-left segment and left edge use getBorderColor(). The top line right
					// of the tab uses lightColor, and the right and bottom edges use a light inner
					// line at width minus 2 with a dark outer line at width minus 1.
					graphics.setColor(getBorderColor());

					// top left
					if (tabPane.getLookVersion() == 3 || tabPane.getLookVersion() == 4) {
						graphics.drawLine(x, y, currentTabRect.x - 2, y);
					} else {
						graphics.drawLine(x, y, currentTabRect.x - 1, y);
					}

					// left
					if(insets.left > 0) {
						graphics.drawLine(x, y, x, y + height - 1);
					}

					// The lightColor segment starts 3 pixels past the tab's right end; the
					// full-width alternative overdraws the border-colored top-left segment drawn
					// just above.
					if (tabPane.isScrollTabLayout() && (currRect.x < (viewRect.x + viewRect.width) )) {
						// top
						graphics.setColor(lightColor);
						graphics.drawLine(currentTabRect.x + currentTabRect.width + 3, y, x + width - 1, y);
					} else {
						// top
						graphics.setColor(lightColor);
						graphics.drawLine(x, y, x + width - 1, y);
					}

					// Light is drawn first, one pixel inside, so the dark outer lines that follow
					// form a two-pixel bevel on the right and bottom.
					graphics.setColor(getTheme().getLight());
					// right
					if(insets.right > 0) {
						graphics.drawLine(x + width - 2 , y + 1, x + width - 2, y + height - 2);
					}
					if(insets.bottom > 0) {
						graphics.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);
					}

					graphics.setColor(getTheme().getDark());
					// right
					if(insets.right > 0) {
						graphics.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 1);
					}
					if(insets.bottom > 0) {
						graphics.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
					}

			} else {
				// States other than 1, 4, 8 and 11 fall back to the superclass top border.
				super.paintTopBorder(graphics, tabPlacement, selectedIndex, x, y, width, height);
			}

		} else {
			super.paintTopBorder(graphics, tabPlacement, selectedIndex, x, y, width, height);
		}
	}

	/**
	 * Paints the bottom border.
	 */
	@Override
	protected void paintBottomBorder(Graphics graphics, int tabPlacement, int selectedIndex, int x, int y, int width, int height) {

		// Unlike the top border, this method has no look version check; in UI version 2 the tab
		// state alone picks the drawing.
		if (getUiVersion() != 2) {
			super.paintBottomBorder(graphics, tabPlacement, selectedIndex, x, y, width, height);
			return;
		}

		// With no selected tab, version 2 draws no bottom border.
		if (selectedIndex < 0) return;

		Rectangle currentTabRect = getTabBounds(selectedIndex, scratchRects);
		Rectangle viewRect = tabViewport.getViewRect();
		Rectangle currRect = rects[selectedIndex];
		int currentTabState = getTabState();
		Insets insets = getTabInsets(tabPlacement, selectedIndex);

		// Mirrors the top border's state 4 on the row y plus height minus 1, with the same gap
		// arithmetic and the same segments outside the viewport.
		if(currentTabState == 4) {

			graphics.setColor(getTheme().getDark());

			// Flat or highlighted panes draw the top, left and right edges in full where insets
			// allow; the split applies only to the bottom edge.
			if (isFlat || tabPane.isHighlighted()) {
				if (insets.left > 0) {
					graphics.drawLine(x, y, x, y + height - 1);
				}
				if (insets.right > 0) {
					graphics.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
				}
				if(insets.top > 0) {
					graphics.drawLine(x, y, x + width - 1, y);
				}
				if(insets.bottom > 0) {
					if(tabPane.isScrollTabLayout()) {
						if(currRect.x >= (viewRect.x + viewRect.width) ) {
							graphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
						} else {
							if (tabPane.getComponentOrientation().isLeftToRight()){
								graphics.drawLine(x, y + height - 1, currentTabRect.x - currentTabRect.height +2, y + height - 1);
								graphics.drawLine(currentTabRect.x + currentTabRect.width, y + height - 1, x + width - 1, y + height - 1);
							} else {
								graphics.drawLine(x, y + height - 1, currentTabRect.x, y + height - 1);
								graphics.drawLine(currentTabRect.x + currentTabRect.width + (currentTabRect.height -3), y + height - 1, x + width - 1, y + height - 1);
							}
						}
						Rectangle r = tabViewport.getBounds();
						graphics.drawLine(x, y + height - 1, r.x, y + height - 1);
						graphics.drawLine(r.x + r.width, y + height - 1, x + width - 1, y + height - 1);
					} else {
						graphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
					}
				}
			} else {
				if(tabPane.isScrollTabLayout()) {
					if(currRect.x >= (viewRect.x + viewRect.width) ) {
						graphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
					} else {
						if (tabPane.getComponentOrientation().isLeftToRight()){
							graphics.drawLine(x, y + height - 1, currentTabRect.x - currentTabRect.height +2, y + height - 1);
							graphics.drawLine(currentTabRect.x + currentTabRect.width, y + height - 1, x + width - 1, y + height - 1);
						} else {
							graphics.drawLine(x, y + height - 1, currentTabRect.x, y + height - 1);
							graphics.drawLine(currentTabRect.x + currentTabRect.width + (currentTabRect.height -3), y + height - 1, x + width - 1, y + height - 1);
						}
					}
					Rectangle r = tabViewport.getBounds();
					graphics.drawLine(x, y + height - 1, r.x, y + height - 1);
					graphics.drawLine(r.x + r.width, y + height - 1, x + width - 1, y + height - 1);
				}
			}

		} else if(currentTabState == 8) {

			// State 8 bottom uses the same half-height offsets as the top: minus half the height
			// plus 4 before the tab, plus half the height minus 4 or minus 6 after it.
			graphics.setColor(getTheme().getDark());
			graphics.drawLine(x,y + height - 1,currentTabRect.x - (currentTabRect.height /2) +4,y + height - 1);

			if(insets.left > 0) {
				graphics.drawLine(x, y, x, y + height - 1);
			}
			if(insets.right > 0) {
				graphics.drawLine(x + width -1, y, x + width - 1, y + height -1);
			}
			if(insets.top > 0) {
				graphics.drawLine(x, y, x + width - 1, y);
			}

			if(tabPane.isScrollTabLayout() && (currRect.x < (viewRect.x + viewRect.width) )) {
				if(!tabPane.isSelected() && !tabPane.isFocused()) {
					graphics.drawLine(currentTabRect.x + currentTabRect.width + (currentTabRect.height /2)-4, y + height - 1, x + width - 1, y + height - 1);
				} else {
					graphics.drawLine(currentTabRect.x + currentTabRect.width + (currentTabRect.height /2)-6, y + height - 1, x + width - 1, y + height - 1);
				}
			} else {
				graphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
			}

		} else if (currentTabState == 1 || currentTabState == 11) {

				// The dark outer bottom-left segment starts at x plus 1 and stops 2 pixels before
				// the tab; the right edge is drawn upward from the bottom corner.
				graphics.setColor(getTheme().getDark());
				// bottom left
				graphics.drawLine(x + 1, y + height - 1, currentTabRect.x - 2, y + height - 1);
				// right
				if(insets.right > 0) {
					graphics.drawLine(x + width - 1, y + height - 1, x + width - 1, y + 1);
				}

				// Only when the selected tab is inside the visible view are the inner light lines,
				// corner pixels and white left and top edges drawn. Otherwise a single dark bottom
				// line is all that is added.
				if (tabPane.isScrollTabLayout() && (currRect.x < (viewRect.x + viewRect.width) )) {

					// bottom right
					graphics.setColor(getTheme().getDark());
					graphics.drawLine(currentTabRect.x + currentTabRect.width, y + height - 1, x + width - 1, y + height - 1);
					// bottom right
					graphics.setColor(getTheme().getLight());
					graphics.drawLine(currentTabRect.x + currentTabRect.width, y + height - 2, x + width - 2, y + height - 2);
					// bottom left
					graphics.setColor(getTheme().getLight());
					graphics.drawLine(x + 1, y + height - 2, currentTabRect.x - 2, y + height - 2);

					// right
					if(insets.right > 0) {
						graphics.drawLine(x + width - 2 , y + 1, x + width - 2, y + height - 2);
					}
					// main tab right corner
					graphics.drawLine(currentTabRect.x + currentTabRect.width - 1, y + height - 1, currentTabRect.x + currentTabRect.width - 1, y + height - 1);

					// Each drawLine here with equal endpoints sets one pixel; the white pixels at
					// tab x minus 1 on the last two rows mark the tab's left corner.
					graphics.setColor(new Color(255,255,255));
					// main tab left corner
					graphics.drawLine(currentTabRect.x - 1, y + height - 1, currentTabRect.x - 1, y + height - 1);
					graphics.drawLine(currentTabRect.x - 1, y + height - 2, currentTabRect.x - 1, y + height - 2);

					// left
					if(insets.left > 0) {
						graphics.drawLine(x, y, x, y + height - 2);
					}
					// top
					if(insets.top > 0) {
						graphics.drawLine(x, y , x + width - 2, y);
					}

				} else {

					// bottom
					graphics.setColor(getTheme().getDark());
					// This dark line covers the whole bottom, including the stretch under the tab,
					// and no left or top edge is drawn in this case.
					graphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);

				}


		} else {
			super.paintBottomBorder(graphics, tabPlacement, selectedIndex, x, y, width, height);
		}

	}

	/**
	 * Paints the left border.
	 */
	@Override
	protected void paintLeftBorder(Graphics graphics, int tabPlacement, int selectedIndex, int x, int y, int width, int height) {

		// Same gating as the other edges: the superclass handles non-2 UI versions before the
		// selection is checked.
		if (getUiVersion() != 2) {
			super.paintLeftBorder(graphics, tabPlacement, selectedIndex, x, y, width, height);
			return;
		}

		// With no selected tab, version 2 draws no left border.
		if (selectedIndex < 0) return;

		Rectangle currentTabRect = getTabBounds(selectedIndex, scratchRects);
		Rectangle viewRect = tabViewport.getViewRect();
		Rectangle currRect = rects[selectedIndex];
		int currentTabState = getTabState();
		Insets insets = getTabInsets(tabPlacement, selectedIndex);

		// Vertical counterpart of the top border's state 4: y and height play the roles of x and
		// width, and the tab's width stands in for its height in the gap offsets.
		if(currentTabState == 4) {
			graphics.setColor(getTheme().getDark());

			if (isFlat || tabPane.isHighlighted()) {
				if (insets.top > 0) {
					graphics.drawLine(x, y, x + width - 1, y);
				}
				if (insets.right > 0) {
					graphics.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
				}
				if(insets.bottom > 0) {
					graphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
				}
				if(insets.left > 0) {
					if(tabPane.isScrollTabLayout()) {
						// The unbroken line is used when the selected tab starts at or below the
						// bottom of the view rectangle.
						if(currRect.y >= (viewRect.y + viewRect.height)) {
							graphics.drawLine(x, y, x, y + height - 1);
						} else {
							// The gap runs from tab y minus tab width plus 2 to tab y plus height.
							// Example: y 50, width 30, height 20 leaves 22 to 70 undrawn.
							graphics.drawLine(x, y, x, currentTabRect.y - currentTabRect.width +2);
							graphics.drawLine(x, currentTabRect.y + currentTabRect.height, x, y + height - 1);
						}
						Rectangle r = tabViewport.getBounds();
						// Segments above and below the viewport's bounds start at 0 here but at y
						// in the non-flat branch.
						graphics.drawLine(x, 0, x, r.y);
						graphics.drawLine(x, r.y + r.height, x, y + height - 1);
					} else {
						graphics.drawLine(x, y, x, y + height - 1);
					}
				}
			} else {
				if(tabPane.isScrollTabLayout()) {
					if(currRect.y >= (viewRect.y + viewRect.height) ) {
						graphics.drawLine(x, y, x, y + height - 1);
					} else {
						graphics.drawLine(x, y, x, currentTabRect.y - currentTabRect.width +2);
						graphics.drawLine(x, currentTabRect.y + currentTabRect.height, x, y + height - 1);
					}
					Rectangle r = tabViewport.getBounds();
					graphics.drawLine(x, y, x, r.y);
					graphics.drawLine(x, r.y + r.height, x, y + height - 1);
				}
			}

		} else if(currentTabState == 8) {
			// State 8 ends the upper segment at tab y minus half the tab width plus 4 and restarts
			// at tab bottom plus half the width minus 4; there is no selected or focused variant
			// here.
			graphics.setColor(getTheme().getDark());
			graphics.drawLine(x,y,x, currentTabRect.y - (currentTabRect.width /2) +4);

			if(insets.top > 0) {
				graphics.drawLine(x, y, x + width - 1, y);
			}
			if(insets.right > 0) {
				graphics.drawLine(x + width -1, y, x + width - 1, y + height -1);
			}
			if(insets.bottom > 0) {
				graphics.drawLine(x, y + height -1, x + width - 1, y + height - 1);
			}

			if(tabPane.isScrollTabLayout() && (currRect.y < (viewRect.y + viewRect.height) )) {
				graphics.drawLine(x, currentTabRect.y + currentTabRect.height + (currentTabRect.width /2)-4, x, y + height - 1);
			} else {
				graphics.drawLine(x, y, x, y + height - 1);
			}

		} else if (currentTabState == 1 || currentTabState == 11) {

			// Dark right and bottom edges are inset-gated, but the light inner right and bottom
			// lines below are drawn regardless of insets.
			graphics.setColor(getTheme().getDark());

			// right
			if(insets.right > 0) {
				graphics.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 1);
			}
			// bottom
			if(insets.bottom > 0) {
				graphics.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
			}

			graphics.setColor(getTheme().getLight());
			// right
			graphics.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 2);
			// bottom
			graphics.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);

			// The top and left edges are drawn in white; the left edge stops one pixel above the
			// tab.
			graphics.setColor(new Color(255,255,255));
			// top
			if(insets.top > 0) {
				graphics.drawLine(x, y , x + width - 2, y);
			}
			// left
			graphics.drawLine(x, y, x, currentTabRect.y -1);
			// When the tab is outside the view, the whole left edge is drawn white, overdrawing
			// the segment above the tab.
			if (tabPane.isScrollTabLayout() && (currRect.y < (viewRect.y + viewRect.height) )) {
				graphics.drawLine(x, currentTabRect.y + currentTabRect.height + 1, x, y + height - 2);
			} else {
				graphics.drawLine(x, y, x, y + height - 2);
			}

		} else {
			super.paintLeftBorder(graphics, tabPlacement, selectedIndex, x, y, width, height);
		}
	}

	/**
	 * Paints the right border.
	 */
	@Override
	protected void paintRightBorder(Graphics graphics, int tabPlacement, int selectedIndex, int x, int y, int width, int height) {

		// Same gating as the other edges: the superclass handles non-2 UI versions before the
		// selection is checked.
		if (getUiVersion() != 2) {
			super.paintRightBorder(graphics, tabPlacement, selectedIndex, x, y, width, height);
			return;
		}

		// With no selected tab, version 2 draws no right border.
		if (selectedIndex < 0) return;

		Rectangle currentTabRect = getTabBounds(selectedIndex, scratchRects);
		Rectangle viewRect = tabViewport.getViewRect();
		Rectangle currRect = rects[selectedIndex];
		int currentTabState = getTabState();
		Insets insets = getTabInsets(tabPlacement, selectedIndex);

		// Same as the left border's state 4, drawn on the column x plus width minus 1.
		if(currentTabState == 4) {

			graphics.setColor(getTheme().getDark());

			if (isFlat || tabPane.isHighlighted()) {
				if (insets.top > 0) {
					graphics.drawLine(x, y, x + width - 1, y);
				}
				if (insets.left > 0) {
					graphics.drawLine(x, y, x, y + height - 1);
				}
				if(insets.bottom > 0) {
					graphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
				}
				if(insets.right > 0) {
					if(tabPane.isScrollTabLayout()) {
						// A tab starting at or below the view's bottom gets the full edge;
						// otherwise the gap spans tab y minus width plus 2 to tab y plus height.
						if(currRect.y >= (viewRect.y + viewRect.height) ) {
							graphics.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
						} else {
							graphics.drawLine(x + width - 1, y, x + width - 1, currentTabRect.y - currentTabRect.width +2);
							graphics.drawLine(x + width - 1, currentTabRect.y + currentTabRect.height, x + width - 1, y + height - 1);
						}
						Rectangle r = tabViewport.getBounds();
						graphics.drawLine(x + width - 1, 0, x + width - 1, r.y);
						graphics.drawLine(x + width - 1, r.y + r.height, x + width - 1, y + height - 1);
					} else {
						graphics.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
					}
				}
			} else {
				if(tabPane.isScrollTabLayout()) {
					if(currRect.y >= (viewRect.y + viewRect.height) ) {
						graphics.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
					} else {
						graphics.drawLine(x + width - 1, y, x + width - 1, currentTabRect.y - currentTabRect.width +2);
						graphics.drawLine(x + width - 1, currentTabRect.y + currentTabRect.height, x + width - 1, y + height - 1);
					}
					Rectangle r = tabViewport.getBounds();
					graphics.drawLine(x + width - 1, y, x + width - 1, r.y);
					graphics.drawLine(x + width - 1, r.y + r.height, x + width - 1, y + height - 1);
				}
			}

		} else if(currentTabState == 8) {
			// State 8 right edge uses the same half-width offsets as the left edge.
			graphics.setColor(getTheme().getDark());
			graphics.drawLine(x + width - 1,y, x + width - 1, currentTabRect.y - (currentTabRect.width /2) +4);

			if(insets.top > 0) {
				graphics.drawLine(x, y, x + width - 1, y);
			}
			if(insets.left > 0) {
				graphics.drawLine(x, y, x, y + height - 1);
			}
			if(insets.bottom > 0) {
				graphics.drawLine(x, y + height -1, x + width - 1, y + height - 1);
			}

			if(tabPane.isScrollTabLayout() && (currRect.y < (viewRect.y + viewRect.height) )) {
				graphics.drawLine(x + width - 1, currentTabRect.y + currentTabRect.height + (currentTabRect.width /2)-4, x + width - 1, y + height - 1);
			} else {
				graphics.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
			}

		} else if (currentTabState == 1 || currentTabState == 11) {

			// Above the tab, light inner and dark outer lines both stop 2 pixels before the tab's
			// top, leaving the stretch beside the tab for the branch below.
			graphics.setColor(getTheme().getLight());
			// inner right
			graphics.drawLine(x + width - 2 , y + 1, x + width - 2, currentTabRect.y - 2);
			// bottom
			graphics.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);

			graphics.setColor(getTheme().getDark());
			// right
			graphics.drawLine(x + width - 1, y + 1, x + width - 1, currentTabRect.y - 2);
			// bottom
			if(insets.bottom > 0) {
				graphics.drawLine(x + + 1, y + height - 1, x + width - 1, y + height - 1);
			}

			// Below a visible tab the dark line resumes one pixel past the tab and the light one
			// two pixels past. The single pixel at the tab's bottom row is set in the light color.
			if(tabPane.isScrollTabLayout() && (currRect.y < (viewRect.y + viewRect.height) )) {
				graphics.drawLine(x + width - 1, currentTabRect.y + currentTabRect.height + 1, x + width - 1, y + height - 1);
				graphics.setColor(getTheme().getLight());
				graphics.drawLine(x + width - 2, currentTabRect.y + currentTabRect.height + 2, x + width - 2, y + height - 2);
				graphics.drawLine(x + width - 1, currentTabRect.y + currentTabRect.height, x + width - 1, currentTabRect.y + currentTabRect.height);
			} else {
				graphics.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
				// inner right
				graphics.setColor(getTheme().getLight());
				graphics.drawLine(x + width - 2 , y + 1, x + width - 2, y + height - 2);
			}

			// Top and left edges are white and drawn last, so they overdraw the ends of the lines
			// above where they meet.
			graphics.setColor(new Color(255,255,255));
			// top
			if(insets.top > 0) {
				graphics.drawLine(x, y , x + width - 1, y);
			}
			// left
			if(insets.left > 0) {
				graphics.drawLine(x, y, x, y + height - 1);
			}

		} else {
			// States other than 1, 4, 8 and 11 fall back to the superclass right border.
			super.paintRightBorder(graphics, tabPlacement, selectedIndex, x, y, width, height);
		}
	}
}
