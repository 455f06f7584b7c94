/*
 * Auto-sizes columns when the header popup's "resize all" item fires, by first collecting the
 * tables to resize and then running ColumnUtils2.autoResizeColumns on each. When
 * Settings.ON_CLASSIC_SEL is 0, a table with a "TableScrollPane.Parent" client property
 * contributes that pane's west, east and center tables. Failing that, a "TableSplitPane.Parent"
 * registry contributes the three tables of each of its split panes, and with neither property only
 * the header's own table is resized. For each table, its own client properties decide
 * considerHeader and considerVisibleRowsOnly; the chooser's settings apply only where a property
 * is absent.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Autoresizes the columns of the table managed by the header that is used by the popup. 
 */
class AutoResizeAllAction extends AbstractAction {

    private static final long serialVersionUID = 4416998105999035855L;

    /**
     * The header whose popup created this action; its table is looked up each time the action
     * fires, not when the action is built.
     */
    final JTableHeader header;

    /**
     * Supplies the fallback resize flags and the column array passed to the resizing.
     */
    final TableColumnChooser chooser;

    /**
     * Creates a new auto-resize all action.
     * @param chooser parent class
     * @param header header
     */
    AutoResizeAllAction(TableColumnChooser chooser, JTableHeader header) {
        super();
        this.chooser = chooser;
        this.header = header;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Every branch below switches on this flag; the collection rules described at the top hold
        // when it is true.
        boolean bool = Settings.ON_CLASSIC_SEL == 0;
        final JTable table = header.getTable();
        JTable lt;
        JTable rt;
        JTable mt;
        final List<JTable> tables = new ArrayList<>();
        Object prop = table.getClientProperty("TableScrollPane.Parent");
        // Each break out of this labeled block ends collection and goes straight to the resize
        // loop.
        collect: {
            if (bool) {
                if (prop != null) {
                    // The property is cast to ColumnSortBase, so a value of any other type throws
                    // ClassCastException.
                    final ColumnSortBase tsp = (ColumnSortBase) table.getClientProperty("TableScrollPane.Parent");
                    // collect all tables
                    lt = tsp.getWest();
                    // Missing parts are skipped and the order is west, east, center, so a pane
                    // holding only a center table adds exactly one entry.
                    if (lt != null) {
                        tables.add(lt);
                    }
                    rt = tsp.getEast();
                    if (rt != null) {
                        tables.add(rt);
                    }
                    mt = tsp.getCenter();
                    if (mt != null) {
                        tables.add(mt);
                    }
                    break collect;
                }
                // No scroll-pane parent was set, so the split-pane registry is tried next.
                prop = table.getClientProperty("TableSplitPane.Parent");
            }
            if (bool) {
                // Neither property is set, so only the header's own table is resized.
                if (prop == null) { // no scroll pane attached
                    tables.add(table);
                    break collect;
                }
                prop = table.getClientProperty("TableSplitPane.Parent");
            }
            // With the flag true this is reached only when the split-pane property is non-null;
            // the value must be a SortColumnRegistry.
            final ColumnSortBase[] tsps = ((SortColumnRegistry) prop).getSplitPanes();
            final int cnt2 = tsps.length;
            for (int i2 = 0; i2 < cnt2; ++i2) {
                final ColumnSortBase tsp = tsps[i2];
                // collect all tables
                lt = tsp.getWest();
                // With the flag false, collection stops at the first pane before anything from it
                // is added.
                if (!bool) {
                    break collect;
                }
                if (lt != null) {
                    tables.add(lt);
                }
                rt = tsp.getEast();
                if (rt != null) {
                    tables.add(rt);
                }
                mt = tsp.getCenter();
                if (mt != null) {
                    tables.add(mt);
                }
            }
            // With the flag false this is reached only when the registry has no panes, in which
            // case the header's table is used.
            if (!bool) {
                tables.add(table);
            }
        }
        // resize each collected table, its client properties taking precedence over the chooser
        boolean considerHeader;
        for (final JTable tbl : tables) {
            // Only Boolean.TRUE yields true; any other non-null value, such as Boolean.FALSE or
            // the string "true", yields false rather than falling back to the chooser.
            prop = tbl.getClientProperty("AutoResize.considerHeader");
            if (prop != null) {
                considerHeader = Boolean.TRUE.equals(prop);
                // With the flag false the chooser's value replaces the property's value.
                if (!bool) {
                    considerHeader = chooser.getConsiderHeader();
                }
            } else {
                considerHeader = chooser.getConsiderHeader();
            }
            // Same precedence rule as for considerHeader, applied to the visible-rows setting.
            prop = tbl.getClientProperty("AutoResize.considerVisibleRowsOnly");
            boolean considerVisibleRowsOnly;
            if (prop != null) {
                considerVisibleRowsOnly = Boolean.TRUE.equals(prop);
                if (!bool) {
                    considerVisibleRowsOnly = chooser.getConsiderVisibleRowsOnly();
                }
            } else {
                considerVisibleRowsOnly = chooser.getConsiderVisibleRowsOnly();
            }

            // Every table receives the same chooser column array, which is null unless
            // setSelectedColumns was called.
            ColumnUtils2.autoResizeColumns(tbl, chooser.getSelectedColumns(), considerHeader,
                    considerVisibleRowsOnly);
            // With the flag false only the first collected table is resized.
            if (!bool) {
                break;
            }
        }
    }

}
