package app.table;

import java.util.Locale;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

/**
 * Adds auto-resize items to a table header's popup menu: one for the column the popup
 * was opened on (if any) and one for all columns.
 * <p>
 * The client properties <code>AutoResize.considerHeader</code> and
 * <code>AutoResize.considerVisibleRowsOnly</code> of a table take precedence over the
 * settings of this chooser.
 */
public class TableColumnChooser implements ColumnMenuContributor {

    /**
     * Resource key and menu item name of the action that auto-resizes one column.
     */
    public static final String AUTO_RESIZE = "TableColumnChooser.autoResize";

    /**
     * Resource key and menu item name of the action that auto-resizes all columns.
     */
    public static final String AUTO_RESIZE_ALL = "TableColumnChooser.autoResizeAll";

    /**
     * These defaults apply only when a table has no AutoResize client property of its own.
     */
    private boolean considerVisibleRowsOnly = false;

    private boolean considerHeader = true;

    /**
     * Passed unchanged to the auto-resize calls; null by default.
     */
    private int[] selectedColumns = null;

    /**
     * Taken from the header each time items are added, and read by localize.
     */
    private Locale locale;

    /**
     * Creates a new table column chooser.
     */
    public TableColumnChooser() {
    }

    /**
     * Returns whether only visible rows should be taken into account to determine the column width.
     * @return whether only visible rows should be taken into account to determine the column width,
     * <code>false</code> by default.
     */
    public boolean getConsiderVisibleRowsOnly() {
        return considerVisibleRowsOnly;
    }

    /**
     * Indicates whether only visible rows should be taken into account to determine the column width.
     * The default is <code>false</code>.
     * @param considerVisibleRowsOnly boolean flag, <code>true</code> if only visible rows should be taken into account
     */
    public void setConsiderVisibleRowsOnly(boolean considerVisibleRowsOnly) {
        this.considerVisibleRowsOnly = considerVisibleRowsOnly;
    }

    /**
     * Returns whether auto-resize should consider the header.
     * @return whether auto-resize should consider the header,
     * <code>true</code> by default.
     */
    public boolean getConsiderHeader() {
        return considerHeader;
    }

    /**
     * Indicates whether the header should be taken into account during auto-resize. 
     * The default is <code>true</code>.
     * @param considerHeader boolean flag, <code>true</code> if the header should be
     * included
     */
    public void setConsiderHeader(boolean considerHeader) {
        this.considerHeader = considerHeader;
    }

    /**
     * Returns the array handed to the auto-resizing.
     * @return the array handed to the auto-resizing, <code>null</code> by default
     */
    public int[] getSelectedColumns() {
        return selectedColumns;
    }

    /**
     * Sets the array handed to the auto-resizing.
     * @param columns array handed to the auto-resizing, may be <code>null</code>
     */
    public void setSelectedColumns(int[] columns) {
        this.selectedColumns = columns;
    }

    /**
     * Returns the translated string for the given resource key.
     * @param key resource key
     * @return translated string for the given resource key
     */
    protected String localize(String key) {
        Locale l = locale;
        // A null locale falls back to the JVM default locale.
        if (Settings.ON_CLASSIC_SEL == 0) {
            l = l != null ? locale : Locale.getDefault();
        }
        return GridResources.getBundle(l).getString(key);
    }

    @Override
    public void populateMenu(JTableHeader header, JPopupMenu menu, int column) {
        // The header's locale is stored first so the labels below use its language.
        locale = header.getLocale();
        // A negative column adds only the resize-all item.
        if (column >= 0) {
            final JMenuItem resizeColumn = new JMenuItem(localize(AUTO_RESIZE));
            // Item names are the resource keys, so items can be found by name in any language.
            resizeColumn.setName(AUTO_RESIZE);
            menu.add(resizeColumn);
            resizeColumn.addActionListener(new AutoResizeColumnAction(this, column, header));
        }
        final JMenuItem resizeAll = new JMenuItem(localize(AUTO_RESIZE_ALL));
        resizeAll.setName(AUTO_RESIZE_ALL);
        resizeAll.addActionListener(new AutoResizeAllAction(this, header));
        menu.add(resizeAll);
    }

    /**
     * Returns the header text for the specified column.
     * @param header header component
     * @param col column index
     * @return header text for the specified column
     */
    protected String getHeaderText(JTableHeader header, int col) {
        // A null header value gives null; other values are trimmed.
        final Object value = header.getColumnModel().getColumn(col).getHeaderValue();
        if (Settings.ON_CLASSIC_SEL == 0) {
            if (value == null) {
                return null;
            }
        }
        return value.toString().trim();
    }

}
