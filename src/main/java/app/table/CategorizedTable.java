package app.table;

import java.awt.Color;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import layout.store.ComponentUtils;
import app.swing.IconLoader;
import app.ui.BorderLookup;

/**
 * A table supporting category rows.
 */
public class CategorizedTable extends CellSpanTable {

  /** The default ascending sort icon. */
  public static final ImageIcon ascendingIcon = IconLoader.loadIcon("jide/direction_up.gif");

  /** The default descending sort icon. */
  public static final ImageIcon descendingIcon = IconLoader.loadIcon("jide/direction_down.gif");

  /** The property name used to determine if the expand icons are visible. */
  public static final String EXPAND_ICON_VISIBLE_PROPERTY = "EXPAND_ICON_VISIBLE";

  /**
   * A flag indicating if this instance has been initialized.
   */
  private boolean initialized;

  /** The ascending sort icon. */
  private Icon ascendingSortIcon = null;

  /** The descending sort icon. */
  private Icon descendingSortIcon = null;

  /** The category background color. */
  private Color categoryBackground;

  /** The category foreground color. */
  private Color categoryForeground;

  /** The expanded icon for non-category rows. */
  private Icon expandedIcon;

  /** The collapsed icon for non-category rows. */
  private Icon collapsedIcon;

  /** The expanded icon for category rows. */
  private Icon categoryExpandedIcon;

  /** The collapsed icon for category rows. */
  private Icon categoryCollapsedIcon;

  /** Category row grid color. <code>null</code> means to use grid color. */
  private Color categoryGridColor;

  /** A flag indicating if the category row is enabled. */
  private boolean categoryEnabled = true;

  /** A flag indicating if the table is showing everything flat or not. */
  private boolean flatRowMode = false;

  /** A flag indicating if the expand icons is visible. */
  private boolean expandIconVisible = true;

  /** A flag indicating if the sort icons are visible. */
  private boolean sortIconVisible = true;

  /**
   * Constructs a new instance.
   */
  public CategorizedTable() {
    // The constructors all call initialize so grid color and autoscroll are set whichever
    // superclass constructor runs; the initialized flag keeps a second call from repeating it.
    initialize();
  }

  /**
   * Constructs a new instance.
   * 
   * @param dm
   *          The underlying data model.
   */
  public CategorizedTable(TableModel dm) {
    super(dm);
    initialize();
  }

  /**
   * Constructs a new instance.
   * 
   * @param dm
   *          The underlying data model.
   * @param cm
   *          The underlying column model.
   */
  public CategorizedTable(TableModel dm, TableColumnModel cm) {
    super(dm, cm);
    initialize();
  }

  /**
   * Constructs a new instance.
   * 
   * @param dm
   *          The underlying data model.
   * @param cm
   *          The underlying column model.
   * @param sm
   *          The underlying selection model.
   */
  public CategorizedTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
    super(dm, cm, sm);
    initialize();
  }

  /**
   * Constructs a new instance.
   * 
   * @param numRows
   *          Number of rows.
   * @param numColumns
   *          Number of columns.
   */
  public CategorizedTable(int numRows, int numColumns) {
    super(numRows, numColumns);
    initialize();
  }

  /**
   * Constructs a new instance.
   * 
   * @param rowData
   *          A vector of objects - each object represents a row of data.
   * @param columnNames
   *          A vector of column names.
   */
  public CategorizedTable(Vector<? extends Vector> rowData, Vector<?> columnNames) {
    super(rowData, columnNames);
    initialize();
  }

  /**
   * Constructs a new instance.
   * 
   * @param rowData
   *          The data array.
   * @param columnNames
   *          The column names array.
   */
  public CategorizedTable(Object[][] rowData, Object[] columnNames) {
    super(rowData, columnNames);
    initialize();
  }

  /**
   * Initializes the instance.
   */
  private void initialize() {

    // Guards against running twice if a superclass constructor or subclass has already triggered
    // initialization.
    if (initialized) {
      return;
    }

    // Runs before initialized is set so the grid color follows the current look and feel from the
    // start.
    refreshGridColor();
    setAutoscrolls(true);

    initialized = true;
  }

  /**
   * {@inheritDoc}
   * 
   * @see javax.swing.JTable#updateUI()
   */
  @Override
  public void updateUI() {
    super.updateUI();

    // Called after super.updateUI so the look and feel defaults are installed before the grid
    // color is read and replaced.
    refreshGridColor();
  }

  /**
   * Updates the grid color to reflect a new system color.
   */
  private void refreshGridColor() {

    Color gridColor = this.getGridColor();

    // Only a UIResource grid color came from the look and feel; any other color was set by the
    // caller and is kept as is.
    if (!(gridColor instanceof UIResource)) {
      // User has set the grid color so exit.
      return;
    }

    gridColor = BorderLookup.color("CategorizedTable.gridLine");

    // With no table-specific key, the label background is used as the grid color unless it looks
    // too close to the table background, where it would be hard to see, in which case the standard
    // table grid line color is used.
    if (gridColor == null) {
      Color labelColor = BorderLookup.color("Label.background");
      Color viewColor = BorderLookup.color("Table.background");

      if (ComponentUtils.isSimilar(labelColor, viewColor)) {
        gridColor = BorderLookup.color("Table.gridLine");
      } else {
        gridColor = labelColor;
      }
    }

    // Both lookups can come back null; the current UIResource color then stays in place.
    if (gridColor == null) {
      return;
    }

    // A plain black grid color is not applied.
    if (!Color.BLACK.equals(gridColor)) {
      setGridColor(gridColor);
    }
  }

  /**
   * Returns the category background color.
   * 
   * @return The category background color.
   */
  public Color getCategoryBackground() {
    Color retval;

    // A null field means no explicit color, so the table's own background is used and follows
    // later background changes.
    if (categoryBackground != null) {
      retval = categoryBackground;
    } else {
      retval = this.getBackground();
    }

    return retval;
  }

  /**
   * Sets the category background color.
   * 
   * @param categoryBackground
   *          The background color to set.
   */
  public void setCategoryBackground(Color categoryBackground) {
    this.categoryBackground = categoryBackground;
  }

  /**
   * Returns the category foreground color.
   * 
   * @return The category foreground color.
   */
  public Color getCategoryForeground() {
    Color retval;

    // A null field falls back to the look and feel's inactive text color, read on every call so a
    // look and feel change is picked up.
    if (categoryForeground != null) {
      retval = categoryForeground;
    } else {
      retval = BorderLookup.color("textInactiveText");
    }

    return retval;
  }

  /**
   * Sets the category foreground color.
   * 
   * @param categoryForeground
   *          The foreground color to set.
   */
  public void setCategoryForeground(Color categoryForeground) {
    this.categoryForeground = categoryForeground;
  }

  /**
   * Returns the expanded category icon.
   * 
   * @return the expandedIcon.
   */
  public Icon getCategoryExpandedIcon() {
    Icon retval;

    // Lookup order: explicit icon, then the table-specific UI key, then the tree icon; the result
    // is null only if all three are missing.
    if (categoryExpandedIcon != null) {
      retval = categoryExpandedIcon;
    } else {
      retval = BorderLookup.icon("CategorizedTable.categoryExpandedIcon");
    }

    // Falls back to the tree's expanded icon
    if (retval == null) {
      retval = BorderLookup.icon("Tree.expandedIcon");
    }

    return retval;
  }

  /**
   * Sets the expanded category icon.
   * 
   * @param expandedIcon
   *          the expandedIcon to set.
   */
  public void setCategoryExpandedIcon(Icon expandedIcon) {
    this.categoryExpandedIcon = expandedIcon;
    repaint();
  }

  /**
   * Returns the collapsed category icon.
   * 
   * @return the collapsedIcon.
   */
  public Icon getCategoryCollapsedIcon() {
    Icon retval;

    if (categoryCollapsedIcon != null) {
      retval = categoryCollapsedIcon;
    } else {
      retval = BorderLookup.icon("CategorizedTable.categoryCollapsedIcon");
    }

    // Falls back to the tree's collapsed icon
    if (retval == null) {
      retval = BorderLookup.icon("Tree.collapsedIcon");
    }

    return retval;
  }

  /**
   * Sets the collapsed category icon.
   * 
   * @param collapsedIcon
   *          the collapsedIcon to set.
   */
  public void setCategoryCollapsedIcon(Icon collapsedIcon) {
    this.categoryCollapsedIcon = collapsedIcon;
    repaint();
  }

  /**
   * Returns the expanded icon.
   * 
   * @return the expandedIcon.
   */
  public Icon getExpandedIcon() {
    Icon retval;

    if (expandedIcon != null) {
      retval = expandedIcon;
    } else {
      retval = BorderLookup.icon("CategorizedTable.expandedIcon");
    }

    // Falls back to the tree's expanded icon
    if (retval == null) {
      retval = BorderLookup.icon("Tree.expandedIcon");
    }

    return retval;
  }

  
  /**
   * Returns the expand icon for the specified row.
   * 
   * @param row
   *          The row to retrieve the expand icon for.
   * @return The expand icon.
   */
  public Icon getExpandedIconForRow(int row) {
    // The row is ignored here; subclasses can override to give rows their own icons.
    return getExpandedIcon();
  }
  
  /**
   * Returns the collapsed icon for the specified row.
   * 
   * @param row
   *          The row to retrieve the collapsed icon for.
   * @return The collapsed icon.
   */
  public Icon getCollapsedIconForRow(int row) {
    // The row is ignored here; subclasses can override to give rows their own icons.
    return getCollapsedIcon();
  }

  /**
   * Sets the expanded icon.
   * 
   * @param expandedIcon
   *          the expandedIcon to set.
   */
  public void setExpandedIcon(Icon expandedIcon) {
    this.expandedIcon = expandedIcon;
    repaint();
  }

  /**
   * Returns the collapsed icon.
   * 
   * @return the collapsedIcon.
   */
  public Icon getCollapsedIcon() {
    Icon retval;

    if (collapsedIcon != null) {
      retval = collapsedIcon;
    } else {
      retval = BorderLookup.icon("CategorizedTable.collapsedIcon");
    }

    // Falls back to the tree's collapsed icon
    if (retval == null) {
      retval = BorderLookup.icon("Tree.collapsedIcon");
    }

    return retval;
  }

  /**
   * Sets the collapsed icon.
   * 
   * @param collapsedIcon
   *          the collapsedIcon to set.
   */
  public void setCollapsedIcon(Icon collapsedIcon) {
    this.collapsedIcon = collapsedIcon;
    repaint();
  }

  /**
   * Returns the ascending sort icon.
   * 
   * @return The sort icon.
   * @see #setAscendingSortIcon
   */
  public Icon getAscendingSortIcon() {
    // An explicitly set icon is returned even when sort icons are hidden; without one, a hidden
    // state skips the UI lookup and returns the bundled static icon.
    if (ascendingSortIcon == null) {
      if (isSortIconVisible()) {
        Icon newIcon = BorderLookup.icon("Table.ascendingSortIcon");

        if (newIcon != null) {
          return newIcon;
        }
      }

      // Reached when sort icons are hidden or the look and feel has no ascending icon, so the
      // result is never the UI key's icon in that case.
      return ascendingIcon;

    }

    return ascendingSortIcon;
  }

  /**
   * Sets the ascending sort icon to display in table column headers.
   * 
   * @param ascendingSortIcon
   *          The new ascending sort icon.
   * @see #getAscendingSortIcon
   */
  public void setAscendingSortIcon(Icon ascendingSortIcon) {
    this.ascendingSortIcon = ascendingSortIcon;
  }

  /**
   * Returns the descending sort icon.
   * 
   * @return The descending sort icon.
   * @see #setDescendingSortIcon
   */
  public Icon getDescendingSortIcon() {
    // Same order as the ascending icon: explicit icon, then the UI key only while sort icons are
    // visible, then the bundled static icon.
    if (descendingSortIcon == null) {
      if (isSortIconVisible()) {
        Icon newIcon = BorderLookup.icon("Table.descendingSortIcon");

        if (newIcon != null) {
          return newIcon;
        }
      }

      return descendingIcon;
    }

    return descendingSortIcon;
  }

  /**
   * Sets the descending sort icon.
   * 
   * @param descendingSortIcon
   *          The new descending sort icon.
   * @see #getDescendingSortIcon
   * @see #setAscendingSortIcon
   */
  public void setDescendingSortIcon(Icon descendingSortIcon) {
    this.descendingSortIcon = descendingSortIcon;
  }

  /**
   * @return the flatRowMode.
   */
  public boolean isFlatRowMode() {
    return flatRowMode;
  }

  /**
   * @param flatRowMode
   *          the flatRowMode to set.
   */
  public void setFlatRowMode(boolean flatRowMode) {
    this.flatRowMode = flatRowMode;
    repaint();
  }

  /**
   * @return the categoryEnabled.
   */
  public boolean isCategoryEnabled() {
    return categoryEnabled;
  }

  /**
   * @param categoryEnabled
   *          the categoryEnabled to set.
   */
  public void setCategoryEnabled(boolean categoryEnabled) {
    this.categoryEnabled = categoryEnabled;
    repaint();
  }

  /**
   * Returns the category row grid color.
   * 
   * @return Category grid color.
   */
  public Color getCategoryGridColor() {
    // A null field keeps category rows tracking the regular grid color, including later changes to
    // it.
    if (categoryGridColor == null) {
      return this.getGridColor();
    }

    return this.categoryGridColor;
  }

  /**
   * Sets the category row grid color. <code>null</code> will use the
   * regular table grid color setting.
   * 
   * @param categoryGridColor The categoryGridColor to set.
   */
  public void setCategoryGridColor(Color categoryGridColor) {
    this.categoryGridColor = categoryGridColor;
  }

  /**
   * Indicates if the expand icon is visible.
   * 
   * @return The expandIconVisible property value.
   */
  public boolean isExpandIconVisible() {
    return expandIconVisible;
  }

  /**
   * Indicates if the expand icon is visible. <code>true</code> indicates that
   * it will be visible and <code>false</code> indicates that it is not to be
   * visible.
   * <p>
   * Note, the table's property {@link #EXPAND_ICON_VISIBLE_PROPERTY} will be
   * set with an appropriate {@link java.beans.PropertyChangeEvent} fired.
   * 
   * @param expandIconVisible
   *          The expandIconVisible property value to set.
   */
  public void setExpandIconVisible(boolean expandIconVisible) {
    boolean oldValue = this.expandIconVisible;

    // Returns early on an unchanged value so no property change event or repaint is fired.
    if (expandIconVisible == this.expandIconVisible) {
      return;
    }

    this.expandIconVisible = expandIconVisible;

    // Fired after the field is updated so listeners reading the table see the new value.
    firePropertyChange(EXPAND_ICON_VISIBLE_PROPERTY, oldValue, this.expandIconVisible);

    repaint();
  }

  /**
   * Indicates if the sort icons are visible.
   * 
   * @return true if the sort icon is visible. Otherwise false.
   */
  public boolean isSortIconVisible() {
    return sortIconVisible;
  }

  /**
   * Indicates if the sort icons are visible. <code>true</code> indicates that
   * it will be visible and <code>false</code> indicates that it is not to be
   * visible.
   * 
   * @param sortIconVisible
   *          <code>true</code> if the sort icon is to be visible. Otherwise
   *          <code>false</code>.
   */
  public void setSortIconVisible(boolean sortIconVisible) {
    this.sortIconVisible = sortIconVisible;
    // The header is revalidated as well as repainted since showing or hiding sort icons can change
    // its layout.
    getTableHeader().revalidate();
    getTableHeader().repaint();
  }

}
