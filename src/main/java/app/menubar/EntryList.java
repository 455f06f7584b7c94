/*
 * Paints a strip of grouped, clickable entries for a SidePane and answers hit-tests on it, acting
 * as that pane's Swing UI delegate. installUI reads sizes, colors and flags from BorderLookup and
 * attaches a mouse handler and a drop target, and uninstallUI undoes those steps in reverse order.
 * Each paint pass lays the entries out along one axis chosen by the pane's placement. It draws
 * fills through the themed ComponentPainter, then icons, text and separator lines, and stores
 * every entry's rectangle in buttonBounds. indexAt reads those rectangles, selectorAt and entryAt
 * turn the flat index back into a group and entry, and computeWidth and computeHeight repeat the
 * painters' advance rules to size the strip.
 */
package app.menubar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;

import layout.store.SidePane;
import layout.store.EntrySelector;
import layout.store.RowEntry;
import layout.store.ComponentUtils;
import app.docking.DockableComponent;
import app.plaf.BasicPaneUI;
import app.ui.BorderLookup;
import app.util.SystemProperties;

/**
 * Layout state lives in fields filled by installDefaults; tabPane is non-null only between
 * installUI and uninstallUI.
 */
public class EntryList extends BasicPaneUI
{
	/**
	 * Set by installListeners to the target registered on the pane, and cleared by
	 * uninstallListeners.
	 */
	public DropTarget dropTarget;
  protected SidePane tabPane;

  /**
   * Thickness of the strip across its run, used as the fixed side of the preferred size.
   */
  protected int minSize;
  protected Insets margin;

	protected int iconTextGap;
  /**
   * Added to every measured text width, so each text block gets this much extra room.
   */
  protected int textBorderGap;
  /**
   * itemGap is added once per entry and groupGap once after each group, in both the painters and
   * the size methods.
   */
  protected int itemGap;
  protected int groupGap;
  /**
   * Used for outlines and separators; it is set on the graphics again before each entry's lines,
   * because other drawing on the same graphics can change its color.
   */
  protected Color lineColor;
  protected Color background;
  protected Color buttonBackground;
  protected Color selectedButtonBackground;
  protected Color selectedButtonForeground;
  protected Font font;

  /**
   * These initial values are always replaced by the lookup values in installDefaults.
   */
  protected boolean showSelectedText = true;
  protected boolean alwaysShowText = true;
  protected boolean highlightSelected = false;

  /**
   * One hit rectangle per entry, in group-then-entry order, rebuilt on every paint; null until the
   * first paint.
   */
  protected Rectangle[] buttonBounds;
  /**
   * With 0, icons stay upright, so in vertical runs an icon's height is its length along the run;
   * any other value swaps width and height and draws the icon rotated.
   */
  protected int orientation;

  /**
   * A single object serves as both the mouse listener and the motion listener.
   */
  MouseInputListener mouseHandler;
  private DropTargetListener dropListener;

  private ComponentPainter painter;

  /**
   * Each call returns a new delegate, because the delegate keeps per-pane state in its fields.
   */
  public static ComponentUI createUI(JComponent c)
  {
    return new EntryList();
  }

  @Override
  public void installUI(JComponent c)
  {
    // Cast first, because every install step after it reads tabPane; a component that is not a
    // SidePane throws ClassCastException here.
    tabPane = (SidePane)c;
    c.setLayout(createLayout());
    installComponents();
    installDefaults();
    installListeners();
    installExtras();
  }

  @Override
  public void uninstallUI(JComponent c)
  {
    // Runs the install steps in reverse, so listeners are removed while tabPane is still set, and
    // tabPane is cleared last.
    uninstallExtras();
    uninstallListeners();
    uninstallDefaults();
    uninstallComponents();
    c.setLayout(null);
    tabPane = null;
  }

  protected LayoutManager createLayout()
  {
    return new BorderLayout();
  }

  /**
   * Empty hooks that subclasses can override to add or remove child components; install calls this
   * one after the layout is set and before the defaults are read.
   */
  protected void installComponents() {
  }

  protected void uninstallComponents() {
  }

  protected void installDefaults() {
    // The lookup value must be a ComponentPainter, or this cast throws.
    painter = (ComponentPainter) BorderLookup.get("Theme.painter");
    //添加SidePane的UIDefaults
    LookAndFeel.installColorsAndFont(tabPane, "SidePane.background", "SidePane.foreground", "SidePane.font");
    LookAndFeel.installBorder(tabPane, "SidePane.border");
    // Taken from the lookup rather than from the pane's background property; paintBackground fills
    // with this value.
    background = BorderLookup.getColor("SidePane.background");
    margin = BorderLookup.getInsets("SidePane.margin");
    iconTextGap = BorderLookup.getInt("SidePane.iconTextGap");
    textBorderGap = BorderLookup.getInt("SidePane.textBorderGap");
    itemGap = BorderLookup.getInt("SidePane.itemGap");
    groupGap = BorderLookup.getInt("SidePane.groupGap");
    lineColor = BorderLookup.getColor("SidePane.lineColor");
    buttonBackground = BorderLookup.getColor("SidePane.buttonBackground");
    selectedButtonBackground = BorderLookup.getColor("SidePane.selectedButtonBackground");
    selectedButtonForeground = BorderLookup.getColor("SidePane.selectedButtonForeground");
    font = BorderLookup.getFont("SidePane.font");
    orientation = BorderLookup.getInt("SidePane.orientation");
    showSelectedText = BorderLookup.getBoolean("SidePane.showSelectedTabText");
    alwaysShowText = BorderLookup.getBoolean("SidePane.alwaysShowTabText");
    highlightSelected = BorderLookup.getBoolean("SidePane.highlighSelectedTab");

    // Six fixed pixels, plus the vertical margins, plus at least 16 for a line of text. With
    // margins of 2 and 2 and a font height of 15: 6 + 2 + 2 + max(15, 16) = 26. The metrics come
    // from the pane's current font, which installColorsAndFont above may have just set, so this
    // must stay after that call.
    minSize = 6;
    minSize += margin.top;
    minSize += margin.bottom;
    minSize += Math.max(getMetrics().getHeight(), 16);
  }

  /**
   * Only object references are cleared; the numeric gaps and flags keep their values until the
   * next installDefaults.
   */
  protected void uninstallDefaults()
  {
    painter = null;
    background = null;
    margin = null;
    lineColor = null;
    buttonBackground = null;
    selectedButtonBackground = null;
    selectedButtonForeground = null;
    font = null;
  }

  protected void installListeners()
  {
    // Both objects are created before any registration, so uninstallListeners can remove exactly
    // these instances.
    mouseHandler = createMouseHandler();
    dropListener = createDropListener();
    tabPane.addMouseListener(mouseHandler);
    tabPane.addMouseMotionListener(mouseHandler);
    // The DropTarget is built with the pane and the listener, and setDropTarget attaches it to the
    // pane explicitly.
    dropTarget = new DropTarget(tabPane, dropListener);
    tabPane.setDropTarget(dropTarget);
  }

  protected MouseInputListener createMouseHandler() {
    // Hover support is sampled only at install time, so changing it later takes effect only after
    // the UI is installed again.
    if (tabPane.isHoverEnabled())
    {
      return new RowHoverHandler(this);
    }
    return new RowMouseHandler(this);
  }

  protected SidePaneDropListener createDropListener() {
    return new SidePaneDropListener(this);
  }

  protected void uninstallListeners()
  {
    tabPane.removeMouseListener(mouseHandler);
    tabPane.removeMouseMotionListener(mouseHandler);
    // The listener is detached before the target reference is dropped and the pane's drop target
    // is cleared.
    dropTarget.removeDropTargetListener(dropListener);
    dropListener = null;
    dropTarget = null;
    tabPane.setDropTarget(null);
    mouseHandler = null;
  }

  protected void installExtras() {
  }
  protected void uninstallExtras() {
  }

  @Override
  public int indexAt(Point point)
  {
    // Returns -1 before the first paint, and for points in a margin, a group gap, a group line or
    // a separator row, because no hit rectangle covers those.
    if (buttonBounds != null) {
      for (int i = 0; i < buttonBounds.length ; i++) {
        Rectangle rectangle = buttonBounds[i];
        // The first rectangle in flat order that contains the point decides the index.
        if (rectangle.contains(point)) {
          return i;
        }
      }
    }
    return -1;
  }

  public Rectangle getButtonBounds(int index)
  {
    // Returns null for a negative index, or for an index at or past the number of entries laid out
    // by the last paint.
    if (index < 0) {
      return null;
    }
    if (index < buttonBounds.length) {
      return this.buttonBounds[index];
    }
    return null;
  }
  @Override
  public EntrySelector selectorAt(int index) {
    // i is the flat index of the current group's first entry. With group sizes 3 and 2 and index
    // 4, the first group covers 0 to 2 and i becomes 3; the second group covers 3 to 4, so it is
    // returned. Negative indexes and indexes of 5 or more give null.
    int i = 0;
    for (int idx2 = 0; idx2 < tabPane.getGroups().size() ; idx2++) {
      EntrySelector selector = tabPane.getGroups().get(idx2);
      if ((index >= i) && (index < i + selector.size())) {
        return selector;
      }
      i += selector.size();
    }
    return null;
  }
  @Override
  public RowEntry entryAt(int index) {
    // Same walk as selectorAt; subtracting the group's start gives the position inside it, so
    // index 4 in the example there yields entry 1 of the second group.
    int i = 0;
    for (int idx2 = 0; idx2 < tabPane.getGroups().size() ; idx2++) {
      EntrySelector selector = tabPane.getGroups().get(idx2);
      if ((index >= i) && (index < i + selector.size())) {
        return selector.get(index - i);
      }
      i += selector.size();
    }
    return null;
  }

  /**
   * Text widths and heights are measured with the pane's font, even though entry text is drawn
   * with the font field or the entry's own font.
   */
  protected FontMetrics getMetrics() {
    Font font = tabPane.getFont();
    return tabPane.getFontMetrics(font);
  }

  /**
   * Sizes the array to the total entry count across all groups, so its order matches selectorAt
   * and entryAt. For placements that no painter handles, the zero rectangles stay as they are,
   * contain no point, and make indexAt return -1.
   */
  protected void computeButtonBounds() {
    int count = 0;
    for (int i = 0; i < tabPane.getGroups().size() ; i++) {
      EntrySelector selector = tabPane.getGroups().get(i);
      count += selector.size();
    }

    buttonBounds = new Rectangle[count];
    for (int idx2 = 0; idx2 < buttonBounds.length ; ++idx2)
      buttonBounds[idx2] = new Rectangle(0, 0, 0, 0);
  }

  @Override
  public void paint(Graphics g, JComponent c)
  {
    // The background is filled before the entries so that fills, icons and text paint over it.
    super.paint(g, c);
    paintBackground(g, c);
    g.setColor(lineColor);

    FontMetrics metrics = getMetrics();
    // Rebuilt on every paint, so the array length follows changes in group sizes since the last
    // paint.
    computeButtonBounds();

    boolean leftToRight = tabPane.getComponentOrientation().isLeftToRight();

    // Codes 1 and 5 lay entries along x, and codes 3 and 7 lay them along y; right-to-left
    // orientation swaps which vertical painter 3 and 7 use. Any other code paints only the
    // background, matching the zero preferred size.
    switch (tabPane.getPlacement())
    {
      case 1:
        paintLeftTabs(g, c, metrics);
        break;
      case 3:
        if (leftToRight)
          paintRightTabs(g, c, metrics);
        else
          paintTopTabs(g, c, metrics);
        break;
      case 5:
        paintBottomTabs(g, c, metrics);
        break;
      case 7:
        if (leftToRight)
          paintTopTabs(g, c, metrics);
        else
          paintRightTabs(g, c, metrics);
        break;
      default:
        break;
    }
  }

  protected void paintItem(RowEntry entry, Graphics g, Rectangle rectangle, int direction)
  {
    // The direction passed is the placement code of the calling painter: 7 for top, 3 for right, 1
    // for left and 5 for bottom.
    Color[] color = getItemColors(entry);
    getPainter().paintButton(tabPane, g, rectangle, color, direction, 0);
  }
  protected Color[] getItemColors(RowEntry entry) {
    // An entry's own background wins. Otherwise a highlighted entry uses selectedButtonBackground,
    // falling back to buttonBackground when that is null, and every other entry uses
    // buttonBackground.
    Color color = entry.getBackground() == null ? (isHighlighted(entry)) ? selectedButtonBackground == null ? buttonBackground : selectedButtonBackground : buttonBackground : entry.getBackground();
    Color[] colors = new Color[2];
    colors[0] = color;
    // Only the exact string "true" sets the strip background as the second color; otherwise both
    // colors are the same.
    if ("true".equals(SystemProperties.getProperty("shadingtheme", "false"))) {
      colors[1] = background;
    } else {
      colors[1] = color;
    }
    return colors;
  }
  /**
   * Highlighting needs both the flag and an active DockableComponent; any other component is never
   * highlighted.
   */
  protected boolean isHighlighted(RowEntry entry) {
    if (!highlightSelected) return false;
    if (!(entry.getComponent() instanceof DockableComponent)) return false;
    return ((DockableComponent) entry.getComponent()).isActive();
  }
  /**
   * Lays entries top to bottom down a vertical strip. i is the running y, and j and k are the left
   * and right edges. For each group, row t holds the group's top line; for each entry, the icon
   * and text advance i, then the outline and a one-pixel separator follow, and groupGap closes the
   * group. Each advance must stay in step with computeHeight.
   */
  protected void paintTopTabs(Graphics g, JComponent c, FontMetrics metrics) {
    int count = 0;
    int i = this.margin.top;
    int j = this.margin.left;
    int k = c.getWidth() - this.margin.right - 1;
    for (int idx = 0; idx < tabPane.getGroups().size() ; idx++) {
      // t keeps the row of the group line, and i moves one past it.
      int t = i++;
      EntrySelector selector = tabPane.getGroups().get(idx);
      // without per-entry text, every entry uses the width of the group title
      int w = this.alwaysShowText ? 0 : selector.getTitle().length() == 0 ? 0 : SwingUtilities.computeStringWidth(metrics, selector.getTitle()) + textBorderGap;
      // Both branches give the font height.
      int heigth = this.alwaysShowText ? metrics.getHeight() : metrics.getHeight();
      for (int i1 = 0; i1 < selector.size() ; ++i1) {
        RowEntry entry = selector.get(i1);
        // i2 marks where the entry starts; the outline and the hit rectangle use it.
        int i2 = i;
        if (this.alwaysShowText) {
          w = entry.getText().length() == 0 ? 0 : SwingUtilities.computeStringWidth(metrics, entry.getText()) + textBorderGap;
        }

        // lw is the icon's length along the run and hw its size across the run; a 16 by 24 icon
        // with orientation 0 gives lw 24 and hw 16.
        int lw = entry.getIcon() != null ? this.orientation == 0 ? entry.getIcon().getIconHeight() : entry.getIcon().getIconWidth() : 0;
        int hw = entry.getIcon() != null ? this.orientation == 0 ? entry.getIcon().getIconWidth() : entry.getIcon().getIconHeight() : 0;
        // Text shows when alwaysShowText is set, or when showSelectedText is set and this is the
        // group's selected entry; entries without an icon also show it, as the test below adds.
        boolean v = this.alwaysShowText || (showSelectedText && selector.getSelectedEntry().equals(entry));
        Rectangle rect;
        if (v || entry.getIcon() == null) {
          // The fill height predicts the advance made below. With itemGap 4, a 16-pixel icon,
          // iconTextGap 3 and w 46: 2 + 4 + 16 + 3 + 46 = 71.
          rect = new Rectangle(j, i, k - 1, 2 + itemGap + lw + (w != 0 ? iconTextGap : 0) + w);
        } else
        {
          rect = new Rectangle(j, i, k - 1, 2 + itemGap + lw);
        }
        paintItem(entry, g, rect, 7);

        if (this.orientation == 0) {
          if (entry.getIcon() != null) {
            i += 2;
            // Shift binds looser than minus, so this is ((k - hw) >> 1) + j, which centers the
            // icon across the strip.
            entry.getIcon().paintIcon(c, g, (k - hw >> 1) + j, i);
            i += lw;
          }
          i += itemGap;
          if (v || entry.getIcon() == null) {
            if (entry.getText().length() != 0) {
              i += iconTextGap;
              Graphics2D g2 = (Graphics2D)g.create();
              Font font = this.font;
              if (entry.getFont() != null) {
                font = entry.getFont();
              }
              g2.setFont(font);
              // A quarter turn clockwise makes text read downward; after the translate, the origin
              // sits at column k, row i, and the rotated y axis points left.
              g2.rotate(1.5707963267948966D);
              g2.translate(i, -k);
              if (entry.getForeground() != null) {
                g2.setColor(entry.getForeground());
              } else if (isHighlighted(entry)) {
                g2.setColor(selectedButtonForeground);
              }
              else {
                g2.setColor(c.getForeground());
              }
              ComponentUtils.drawString(c, g2, entry.getText(), 0, (k - heigth - j >> 1) + metrics.getAscent() - j);
              g2.dispose();
            }
            // w is added even when the entry text is empty; in that case w is the group title
            // width, or 0 when alwaysShowText is set.
            i += w;
          }
        } else {
          // In the other orientations the text comes first and reads upward, and the icon follows
          // it.
          if (v || entry.getIcon() == null) {
            if (entry.getText().length() != 0) {
              i += iconTextGap;
              Graphics2D g2 = (Graphics2D)g.create();
              Font font = this.font;
              if (entry.getFont() != null) {
                font = entry.getFont();
              }
              g2.setFont(font);
              g2.rotate(-1.5707963267948966D);
              // After the counter-clockwise turn, this origin sits at row i + w, so the text
              // starts at the bottom of its block and runs up toward row i.
              g2.translate(-(i + w), 0);
              if (entry.getForeground() != null) {
                g2.setColor(entry.getForeground());
              } else if (isHighlighted(entry)) {
                g2.setColor(selectedButtonForeground);
              }
              else {
                g2.setColor(c.getForeground());
              }
              ComponentUtils.drawString(c, g2, entry.getText(), 0, (k - heigth - j >> 1) + metrics.getAscent() - j);
              g2.dispose();
            }
            i += w;
          }
          i += itemGap;
          Graphics2D g2 = (Graphics2D)g.create();
          g2.rotate(-1.5707963267948966D);
          // The -i in the second term cancels the y of i passed to paintIcon, so the rotated icon
          // lands at column ((k - hw) >> 1) + j and spans rows i to i + lw.
          g2.translate(-(i + lw), -(i - (k - hw >> 1) - j));
          if (entry.getIcon() != null) {
            entry.getIcon().paintIcon(c, g2, 0, i);
            i += lw;

            // Here the two padding pixels come after the icon instead of before it; the total
            // advance is the same.
            i += 2;
          }
          g2.dispose();
        }

        g.setColor(lineColor);
        // The shading theme draws single pixels at the corners to bevel them, while the flat theme
        // draws square lines; only a group's first entry draws the group line at row t.
        if (this.isShadingTheme()) {
          if (i1 == 0) {
            g.drawLine(j, t, k - 2, t);
            g.drawLine(k - 1, t + 1, k - 1, t + 1);
          }
          g.drawLine(k - 1, i2, k - 1, i2);
          g.drawLine(k, i2 + 1, k, i - 2);
          g.drawLine(k - 1, i - 1, k - 1, i - 1);
          g.drawLine(j, i, k - 2, i);
        } else {
          if (i1 == 0) {
            g.drawLine(j, t, k, t);
          }
          g.drawLine(k, i2, k, i);
          g.drawLine(j, i, k, i);
        }
        // Covers rows i2 to i - 1, which leaves out the separator row i.
        this.buttonBounds[(count++)].setBounds(j + 1, i2, k - j + 1, i - i2);

        // The separator row, matched by the one-pixel step per entry in computeHeight.
        ++i;
      }
      // Added after every group, including the last; computeHeight counts it too.
      i += groupGap;
    }
  }

  /**
   * Uses the same vertical run as paintTopTabs, but j comes from margin.right and k from the left
   * margin, the outline runs along the j side, the icon always comes before the text, and the text
   * always reads downward.
   */
  protected void paintRightTabs(Graphics g, JComponent c, FontMetrics metrics) {
    int count = 0;
    int i = this.margin.top;
    int j = this.margin.right;
    int k = c.getWidth() - this.margin.left - 1;
    for (int idx = 0; idx < tabPane.getGroups().size() ; ++idx) {
      int t = i++;
      EntrySelector selector = tabPane.getGroups().get(idx);
      int w = this.alwaysShowText ? 0 : selector.getTitle().length() == 0 ? 0 : SwingUtilities.computeStringWidth(metrics, selector.getTitle()) + textBorderGap;
      int heigth = this.alwaysShowText ? metrics.getHeight() : metrics.getHeight();
      for (int i1 = 0; i1 < selector.size() ; ++i1) {
        RowEntry entry = selector.get(i1);
        int i2 = i;
        if (this.alwaysShowText) {
          w = entry.getText().length() == 0 ? 0 : SwingUtilities.computeStringWidth(metrics, entry.getText()) + textBorderGap;
        }

        int lw = entry.getIcon() != null ? this.orientation == 0 ? entry.getIcon().getIconHeight() : entry.getIcon().getIconWidth() : 0;
        int hw = entry.getIcon() != null ? this.orientation == 0 ? entry.getIcon().getIconWidth() : entry.getIcon().getIconHeight() : 0;
        boolean v = this.alwaysShowText || (showSelectedText && selector.getSelectedEntry().equals(entry));
        Rectangle rect;
        if (v || entry.getIcon() == null) {
          rect = new Rectangle(j + 1, i, k, 2 + itemGap + lw + (w != 0 ? iconTextGap : 0) + w);
        } else
        {
          rect = new Rectangle(j + 1, i, k, 2 + itemGap + lw);
        }
        paintItem(entry, g, rect, 3);

        if (entry.getIcon() != null) {
          i += 2;
          if (this.orientation == 0) {
            // This parses as (1 + k + j - hw) >> 1; with j 2, k 29 and hw 16 it gives 16 >> 1 = 8.
            entry.getIcon().paintIcon(c, g, 1 + (k + j - hw) >> 1, i);
          } else {
            Graphics2D g2 = (Graphics2D)g.create();
            g2.rotate(1.5707963267948966D);
            // The rotated icon's origin is column k, row i, and the offset ((k - j - hw) >> 1) is
            // measured leftward from k.
            g2.translate(i, -k);
            entry.getIcon().paintIcon(c, g2, 0, k - j - hw >> 1);
            g2.dispose();
          }
        }
        // lw is 0 without an icon, so this adds nothing then.
        i += lw;
        i += itemGap;
        if (v || entry.getIcon() == null) {
          if (entry.getText().length() != 0) {
            i += iconTextGap;
            Graphics2D g2 = (Graphics2D)g.create();
            Font font = this.font;
            if (entry.getFont() != null) {
              font = entry.getFont();
            }
            g2.setFont(font);
            g2.rotate(1.5707963267948966D);
            g2.translate(i, -k);
            if (entry.getForeground() != null) {
              g2.setColor(entry.getForeground());
            } else if (isHighlighted(entry)) {
              g2.setColor(selectedButtonForeground);
            }
            else {
              g2.setColor(c.getForeground());
            }
            // The baseline sits left of k by ((k - j - heigth) >> 1) + ascent; with k 29, j 2,
            // height 15 and ascent 12 that is 6 + 12 = 18.
            ComponentUtils.drawString(c, g2, entry.getText(), 0, (k - j - heigth >> 1) + metrics.getAscent());
            g2.dispose();
          }
          i += w;
        }

        g.setColor(lineColor);
        if (this.isShadingTheme()) {
          if (i1 == 0) {
            g.drawLine(j + 2, t, k, t);
            g.drawLine(j + 1, t + 1, j + 1, t + 1);
          }
          g.drawLine(j + 1, i2, j + 1, i2);
          g.drawLine(j, i2 + 1, j, i - 2);
          g.drawLine(j + 1, i - 1, j + 1, i - 1);
          g.drawLine(j + 2, i, k, i);
        } else {
          if (i1 == 0) {
            g.drawLine(j, t, k, t);
          }
          g.drawLine(j, i2, j, i);
          g.drawLine(j, i, k, i);
        }
        this.buttonBounds[(count++)].setBounds(j + 1, i2, k - j + 1, i - i2);

        ++i;
      }
      i += groupGap;
    }
  }

  /**
   * Lays entries left to right along a horizontal strip. i is the running x, starting at
   * margin.top; j is the top edge and k the bottom edge. Icons and text stay upright, the outline
   * runs along row k, and group lines are vertical at x = t. Each advance must stay in step with
   * computeWidth.
   */
  protected void paintLeftTabs(Graphics g, JComponent c, FontMetrics metrics) {
    int count = 0;
    int i = this.margin.top;
    int j = this.margin.left;
    int k = c.getHeight() - this.margin.right - 1;
    for (int idx = 0; idx < tabPane.getGroups().size() ; ++idx) {
      int t = i++;
      EntrySelector selector = tabPane.getGroups().get(idx);
      int w = this.alwaysShowText ? 0 : selector.getTitle().length() == 0 ? 0 : SwingUtilities.computeStringWidth(metrics, selector.getTitle()) + textBorderGap;
      int heigth = this.alwaysShowText ? metrics.getHeight() : metrics.getHeight();
      for (int i1 = 0; i1 < selector.size() ; ++i1) {
        RowEntry entry = selector.get(i1);
        int i2 = i;
        if (this.alwaysShowText) {
          w = entry.getText().length() == 0 ? 0 : SwingUtilities.computeStringWidth(metrics, entry.getText()) + textBorderGap;
        }
        boolean v = this.alwaysShowText || (showSelectedText && selector.getSelectedEntry().equals(entry));
        Rectangle rect;
        if (v || entry.getIcon() == null) {
          // The fill width is itemGap, plus the icon width and 2 pixels, plus iconTextGap and w
          // when text shows; the height is k - 1.
          rect = new Rectangle(i, j, itemGap + (entry.getIcon() == null ? 0 : entry.getIcon().getIconWidth() + 2) + (w != 0 ? iconTextGap : 0) + w, k - 1);
        } else
          rect = new Rectangle(i, j, itemGap + (entry.getIcon() == null ? 0 : entry.getIcon().getIconWidth() + 2), k - 1);
        paintItem(entry, g, rect, 1);
        if (entry.getIcon() != null) {
          i += 2;
          // Centers the icon vertically at ((k - iconHeight) >> 1) + j.
          entry.getIcon().paintIcon(c, g, i, (k - entry.getIcon().getIconHeight() >> 1) + j);
          i += entry.getIcon().getIconWidth();
        }
        i += itemGap;

        if (v || entry.getIcon() == null) {
          if (entry.getText().length() != 0) {
            i += iconTextGap;
            Font font = this.font;
            if (entry.getFont() != null) {
              font = entry.getFont();
            }
            // The font and color are set on g itself, not on a copy, so they remain until the
            // color is set back to lineColor for the outline.
            g.setFont(font);
            if (entry.getForeground() != null) {
              g.setColor(entry.getForeground());
            } else if (isHighlighted(entry)) {
              g.setColor(selectedButtonForeground);
            }
            else {
              g.setColor(c.getForeground());
            }
            // ((k + j - heigth) >> 1) + ascent centers one text line between rows j and k.
            ComponentUtils.drawString(c, g, entry.getText(), i, (k + j - heigth >> 1) + metrics.getAscent());
          }
          i += w;
        }

        g.setColor(lineColor);
        if (this.isShadingTheme()) {
          if (i1 == 0) {
            g.drawLine(t, j, t, k - 2);
            g.drawLine(t + 1, k - 1, t + 1, k - 1);
          }
          g.drawLine(i2, k - 1, i2, k - 1);
          g.drawLine(i2 + 1, k, i - 2, k);
          g.drawLine(i - 1, k - 1, i - 1, k - 1);
          g.drawLine(i, j, i, k - 2);
        } else {
          if (i1 == 0) {
            g.drawLine(t, j, t, k);
          }
          g.drawLine(i2, k, i, k);
          g.drawLine(i, j, i, k);
        }
        // The hit rectangle spans x from i2 to i - 1, leaving out the separator column i.
        this.buttonBounds[(count++)].setBounds(i2, j + 1, i - i2, k - j + 1);

        ++i;
      }
      i += groupGap;
    }
  }

  /**
   * Uses the same horizontal run as paintLeftTabs, but j comes from margin.right and k from the
   * left margin, the outline runs along row j, and icon and text are shifted down by one pixel.
   */
  protected void paintBottomTabs(Graphics g, JComponent c, FontMetrics metrics) {
    int count = 0;
    int i = this.margin.top;
    int j = this.margin.right;
    int k = c.getHeight() - this.margin.left - 1;
    for (int idx = 0; idx < tabPane.getGroups().size() ; ++idx) {
      int t = i++;
      EntrySelector selector = tabPane.getGroups().get(idx);
      int w = this.alwaysShowText ? 0 : selector.getTitle().length() == 0 ? 0 : SwingUtilities.computeStringWidth(metrics, selector.getTitle()) + textBorderGap;
      int heigth = this.alwaysShowText ? metrics.getHeight() : metrics.getHeight();
      for (int i1 = 0; i1 < selector.size() ; ++i1) {
        RowEntry entry = selector.get(i1);
        int i2 = i;
        if (this.alwaysShowText) {
          w = entry.getText().length() == 0 ? 0 : SwingUtilities.computeStringWidth(metrics, entry.getText()) + textBorderGap;
        }
        boolean v = this.alwaysShowText || (showSelectedText && selector.getSelectedEntry().equals(entry));
        Rectangle rect;
        if (v || entry.getIcon() == null) {
          rect = new Rectangle(i, j + 1, itemGap + (entry.getIcon() == null ? 0 : entry.getIcon().getIconWidth() + 2) + (w != 0 ? iconTextGap : 0) + w, k - 1);
        } else
          rect = new Rectangle(i, j + 1, itemGap + (entry.getIcon() == null ? 0 : entry.getIcon().getIconWidth() + 2), k - 1);
        paintItem(entry, g, rect, 5);
        if (entry.getIcon() != null) {
          i += 2;
          entry.getIcon().paintIcon(c, g, i, (k + j - entry.getIcon().getIconHeight() >> 1) + 1);
          i += entry.getIcon().getIconWidth();
        }
        i += itemGap;

        if (v || entry.getIcon() == null) {
          if (entry.getText().length() != 0) {
            i += iconTextGap;
            Font font = this.font;
            if (entry.getFont() != null) {
              font = entry.getFont();
            }
            g.setFont(font);
            if (entry.getForeground() != null) {
              g.setColor(entry.getForeground());
            } else if (isHighlighted(entry)) {
              g.setColor(selectedButtonForeground);
            }
            else {
              g.setColor(c.getForeground());
            }
            ComponentUtils.drawString(c, g, entry.getText(), i, (k + j - heigth >> 1) + metrics.getAscent() + 1);
          }
          i += w;
        }

        g.setColor(lineColor);
        if (this.isShadingTheme()) {
          if (i1 == 0) {
            g.drawLine(t, j + 2, t, k);
            g.drawLine(t + 1, j + 1, t + 1, j + 1);
          }
          g.drawLine(i2, j + 1, i2, j + 1);
          g.drawLine(i2 + 1, j, i - 2, j);
          g.drawLine(i - 1, j + 1, i - 1, j + 1);
          g.drawLine(i, j + 2, i, k);
        } else {
          if (i1 == 0) {
            g.drawLine(t, j, t, k);
          }
          g.drawLine(i2, j, i, j);
          g.drawLine(i, j, i, k);
        }

        this.buttonBounds[(count++)].setBounds(i2, j + 1, i - i2, k - j + 1);

        ++i;
      }
      i += groupGap;
    }
  }

  /**
   * Fills with the background field, not the pane's background property, and only when isOpaque is
   * true.
   */
  protected void paintBackground(Graphics g, JComponent c) {
    if (!isOpaque()) return;
    int w = c.getWidth();
    int h = c.getHeight();
    g.setColor(this.background);
    g.fillRect(0, 0, w, h);
  }

  @Override
  public Dimension getPreferredSize(JComponent c)
  {
    // Null or empty groups give a zero size for every placement.
    if ((tabPane.getGroups() == null) || (tabPane.getGroups().size() <= 0))
      return new Dimension(0, 0);
    // Codes 2, 4, 6 and unknown codes give zero. Codes 1 and 5 give the computed width by minSize,
    // and codes 3 and 7 leave the switch and get minSize by the computed height.
    switch (tabPane.getPlacement())
    {
      case 2:
      case 4:
      case 6:
      default:
        return new Dimension(0, 0);
      case 1:
      case 5:
        return new Dimension(computeWidth(), this.minSize);
      case 3:
      case 7:
    }return new Dimension(this.minSize, computeHeight());
  }

  /**
   * Repeats the x advances of paintLeftTabs and paintBottomTabs without drawing, so the preferred
   * width matches the painted length.
   */
  protected int computeWidth() {
    FontMetrics metrics = getMetrics();
    int width = this.margin.top;
    for (int idx = 0; idx < tabPane.getGroups().size() ; ++idx) {
      // The group line pixel, matching t = i++ in the painters.
      ++width;
      EntrySelector selector = tabPane.getGroups().get(idx);
      int w = this.alwaysShowText ? 0 : selector.getTitle().length() == 0 ? 0 : SwingUtilities.computeStringWidth(metrics, selector.getTitle()) + textBorderGap;
      for (int i1 = 0; i1 < selector.size(); ++i1) {
        RowEntry entry = selector.get(i1);
        if (this.alwaysShowText) {
          w = entry.getText().length() != 0 ? SwingUtilities.computeStringWidth(metrics, entry.getText()) + textBorderGap : 0;
        }
        // Icons count by their width with no orientation swap, as in the horizontal painters.
        if (entry.getIcon() != null) {
          width += 2;
          width += entry.getIcon().getIconWidth();
        }
        width += itemGap;
        // Uses the same visibility test as v in the painters.
        if (this.alwaysShowText || (showSelectedText && selector.getSelectedEntry().equals(entry)) || entry.getIcon() == null) {
          if (entry.getText().length() != 0) {
            width += iconTextGap;
          }
          width += w;
        }
        ++width;
      }
      width += groupGap;
    }
    return width;
  }

  /**
   * Repeats the y advances of the vertical painters. With margin.top 2, one group holding one
   * entry with a 16-pixel icon, itemGap 4, iconTextGap 3, w 46 and groupGap 2: 2 + 1 + 2 + 16 + 4
   * + 3 + 46 + 1 + 2 = 77.
   */
  protected int computeHeight() {
    FontMetrics metrics = getMetrics();
    int height = this.margin.top;
    for (int idx = 0; idx < tabPane.getGroups().size() ; ++idx) {
      ++height;
      EntrySelector selector = tabPane.getGroups().get(idx);
      int w = this.alwaysShowText ? 0 : selector.getTitle().length() == 0 ? 0 : SwingUtilities.computeStringWidth(metrics, selector.getTitle()) + textBorderGap;
      for (int i1 = 0; i1 < selector.size(); ++i1) {
        RowEntry entry = selector.get(i1);

        if (this.alwaysShowText) {
          w = entry.getText().length() != 0 ? SwingUtilities.computeStringWidth(metrics, entry.getText()) + textBorderGap : 0;
        }
        // lw follows orientation exactly as in the vertical painters, so rotated icons are
        // measured along the run.
        int lw = entry.getIcon() != null ? this.orientation == 0 ? entry.getIcon().getIconHeight() : entry.getIcon().getIconWidth() : 0;

        if (entry.getIcon() != null) {
          height += 2;
          height += lw;
        }
        height += itemGap;

        if (this.alwaysShowText || (showSelectedText && selector.getSelectedEntry().equals(entry)) || entry.getIcon() == null) {
          if (entry.getText().length() != 0) {
            height += iconTextGap;
          }
          height += w;
        }
        ++height;
      }
      height += groupGap;
    }
    return height;
  }

  /** Whether the pane's background is painted: the pane's own opacity unless a theme says so. */
  protected boolean isOpaque() {
    // Read only by paintBackground; when it is false, nothing is filled.
    return tabPane.isOpaque();
  }

  /**
   * Null between uninstallDefaults and the next installDefaults.
   */
  public ComponentPainter getPainter() {
    return painter;
  }

  protected boolean isShadingTheme() {
    // Read again on every call, so a changed property shows on the next paint; only the exact
    // string "true" enables it.
    return "true".equals(SystemProperties.getProperty("shadingtheme", "false"));
  }
}
