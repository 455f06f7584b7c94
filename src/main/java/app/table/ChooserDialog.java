/*
 * Builds the body and buttons of a modal dialog for picking which columns of a JTable to show.
 * createContentPanel reads a style from the table's client properties and builds one of three
 * views: a flat list, a tree of column groups, or a dual list. Each view starts with the columns
 * the table currently shows selected. getSelectedModelIndices reads the choice back from whichever
 * view was built. The index helpers convert between full model numbering and a numbering that
 * skips the columns in selectedColumns, and the include, exclude, lock and preselect arrays adjust
 * which columns take part.
 */
package app.table;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import app.dialog.Handle;
import app.dialog.PopupDialog;
import app.layout.BorderSpacing;
import layout.store.ComboBoxUtils;
import layout.store.ComponentUtils;
import layout.store.ExtendedList;
import layout.store.ExtendedTree;
import layout.store.GroupLabel;
import layout.store.GroupLabelFactory;
import app.layout.LabeledBorder;
import app.undo.DualListPanel;
import app.undo.ExtendedSelectionModel;
import app.undo.ModelUtils;
import app.undo.SortableModel;

public class ChooserDialog extends PopupDialog {
    protected JTable table;
    protected ExtendedList listTable;
    protected ExtendedTree treeTable;
    protected DualListPanel dualList;
    /**
     * Flags indexed by model column, read only through isLocked; a null array means isLocked is
     * false for every column.
     */
    protected boolean[] lockedColumns;
    protected String[] headerNames;
    protected int[] preselectedIndices;
    /**
     * Model column indices that toModelIndex and toViewIndex leave out of their compact numbering;
     * built by setSelectedColumns and read by the dual list and toModelIndices.
     */
    protected List<Integer> selectedColumns;
    protected JLabel messageLabel;
    JButton okButton;

    Action okAction;
    private int[] excludedIndices;
    private int[] includedIndices;
    /**
     * Stays -1 until setResult is called, so a dialog closed without either action reads the same
     * as one that was cancelled.
     */
    private int result = -1;

    public ChooserDialog(Dialog owner, String title, JTable table) throws HeadlessException {
        super(owner, title, true);
        this.table = table;
    }

    public ChooserDialog(Frame owner, String title, JTable table) throws HeadlessException {
        super(owner, title, true);
        this.table = table;
    }

    /**
     * An override name wins only when the headerNames array is long enough and its entry at i is
     * non-null; otherwise the title comes from the table model via getColumnTitle, so a short
     * array falls back per column instead of failing.
     */
    String getHeaderText(int i) {
        if (getHeaderNames() != null && getHeaderNames().length > i && getHeaderNames()[i] != null)
            return getHeaderNames()[i];
        return getColumnTitle(i);
    }

    @Override
    public JComponent createBannerPanel() {
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        // With no table there is nothing to list, so the dialog gets no content panel.
        if (table == null) return null;
        Object ct = table.getClientProperty("ColumnChooserDialogStyle");
        if (ct == null) {
            // The table's own property wins; otherwise the first table in its chain that has the
            // property sets the style.
            JTable[] chain = ColumnModelUtil.getTables(table);
            for (JTable table_ : chain) {
                ct = table_.getClientProperty("ColumnChooserDialogStyle");
                if (ct != null) break;
            }
        }
        if (ct == null) return createListPanel();
        // Only the exact strings "Tree" and "DualList" choose the other views; any other value, or
        // no value, gives the flat list.
        boolean isTree = ct.equals("Tree");
        if (isTree) return createTreePanel();
        else if (ct.equals("DualList")) return createDualListPanel();
        return createListPanel();
    }

    private JComponent createDualListPanel() {
        ExtendedSelectionModel model = new ColumnListModel(this);
        // Columns already named in selectedColumns or preselectedIndices are marked first, before
        // the columns the table currently shows are added below.
        if (getSelectedColumns() != null)
            for (Integer n : getSelectedColumns())
                model.selectIndex(n);
        if (getPreselectedIndices() != null) {
            for (int n : getPreselectedIndices())
                model.selectIndex(n);
        }
        dualList = new DualListPanel(model);

        List<JTable> tables = new ArrayList<JTable>();
        // A table inside a ColumnSortBase has its columns split over three tables, so the visible
        // set is gathered from all three; otherwise the table alone is used.
        if (table.getClientProperty("TableScrollPane.Parent") instanceof ColumnSortBase) {
            ColumnSortBase parent = (ColumnSortBase)
                    table.getClientProperty("TableScrollPane.Parent");
            tables.add(parent.getEast());
            tables.add(parent.getWest());
            tables.add(parent.getSouth());
        } else {
            tables.add(table);
        }
        for (JTable td : tables) {
            for (int i = 0; i < td.getColumnCount(); i++) {
                // The list model is indexed by model column, so each view position is converted
                // before it is marked.
                int col = td.convertColumnIndexToModel(i);
                model.addSelectionInterval(col, col);
            }
        }
        dualList.setVisibleRowCount(10);
        // The listener is attached only after the initial marking, so the start-up selections are
        // not reported to it.
        model.addListSelectionListener(new TreeSelectionSync(this));
        dualList.getAvailableList().setBorder(
                new LabeledBorder(new BorderSpacing(1, 1),
                        translate("TableColumnChooserDialog.availableColumns")));
        dualList.getVisibleList().setBorder(
                new LabeledBorder(new BorderSpacing(1, 1),
                        translate("TableColumnChooserDialog.visibleColumns")));
        // Create the panel with the content.
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(dualList, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 6, 10));
        return panel;
    }

    private JComponent createListPanel() {
        SortableModel model = new SortableModel(new HiddenColumnListModel(this));
        Object o = table.getClientProperty("ColumnSortOrder");
        // Only -1, 0 and 1 are passed on as a sort direction; any other Integer, or a non-Integer
        // property, leaves the model's default order.
        if (o instanceof Integer) {
            Integer n = (Integer) o;
            if ((n.intValue() == 0) || (n.intValue() == 1) ||
                    (n.intValue() == -1)) {
                model.setSortDirection(n.intValue());
            }
        }
        listTable = new FilteredList(this, model);
        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
            // When an excluded array is set, only columns found in it pass this step; an included
            // array likewise limits the loop to the columns it lists.
            if (getExcludedIndices() != null) if (!isExcluded(i)) continue;
            if (getIncludedIndices() != null) if (!isIncluded(i)) continue;
            if (!isColumnVisible(i)) continue;
            // The table column goes through toModelIndex into the compact numbering and then
            // through the sort wrapper to the row the list shows, so the right row is pre-selected
            // even when the list is sorted.
            int row = ModelUtils.toViewIndex(listTable.getModel(),
                    toModelIndex(i));
            listTable.getItemSelectionModel().addSelectionInterval(row, row);
        }
        listTable.setVisibleRowCount(10);
        ComboBoxUtils.sizeToContents(listTable);

        String message = localize("TableColumnChooserDialog.dispayMessage");
        String errorMessage = localize("TableColumnChooserDialog.errorMessage");
        // The listener gets both texts so it can switch the label between the normal message and
        // the error message as the selection changes.
        listTable.getItemSelectionModel().addListSelectionListener(
                new SelectionStatusListener(this, errorMessage, message));

        messageLabel = new JLabel(message);
        // Create the panel with the content.
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(messageLabel, BorderLayout.PAGE_START);
        panel.add(new JScrollPane(listTable), BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 6, 10));
        return panel;
    }

    String localize(String key) {
        // A null key falls back to the standard display message rather than passing null to the
        // resource lookup.
        if (key == null) return translate("TableColumnChooserDialog.dispayMessage");
        return translate(key);
    }

    private ColumnTreeNode buildColumnNode(ColumnGroup group, TreeColumnCursor cursor) {
        if (group == null) return null;
        ColumnTreeNode node = new ColumnTreeNode(this, group.getHeaderValue());
        // The cursor is shared through the whole recursion, so leaf columns get consecutive model
        // indices in depth-first order; for example a group holding columns A and B and then a
        // subgroup with C numbers them n, n+1 and n+2 when the cursor starts at n.
        for (Object o : group.children) {
            ColumnTreeNode n;
            if (o instanceof ColumnGroup)
                n = buildColumnNode((ColumnGroup) o, cursor);
            else {
                Object oh = ((TableColumn) o).getHeaderValue();
                // A column whose header value is null would fail here, so every grouped column
                // needs a header value.
                String hv = oh.toString();
                int ix = cursor._modelIndex++;
                n = new ColumnTreeNode(this, hv, ix);
            }
            node.add(n);
        }
        return node;
    }

    private JComponent createTreePanel() {
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("");
        if (table != null) {
            DefaultTreeModel model = new DefaultTreeModel(rootNode);
            // The tree is filled before FilteredTree is built on the model, so the view starts
            // with the full set of rows.
            populateTree(table, rootNode);
            treeTable = new FilteredTree(this, model);

            if (treeTable.getItemCellRenderer() instanceof DefaultTreeCellRenderer) {
                DefaultTreeCellRenderer renderer =
                        (DefaultTreeCellRenderer) treeTable.getItemCellRenderer();
                // Clearing the icons leaves only the text on each row.
                renderer.setLeafIcon(null);
                renderer.setIcon(null);
            }

            treeTable.setExpandAll(true);
            treeTable.setRootVisible(false);
            // A negative row height lets each row take its renderer's own height.
            treeTable.setRowHeight(-1);
            ComboBoxUtils.sizeToContents(treeTable);

            treeTable.setFiltering(true);
            for (int i = 0; i < table.getModel().getColumnCount(); i++) {
                if (getExcludedIndices() != null) if (!isExcluded(i)) continue;
                if (getIncludedIndices() != null) if (!isIncluded(i)) continue;

                // A negative result means no table in the chain shows column i, so it stays
                // unselected in the tree.
                int vix = getViewIndexAcross(table, i);
                if (vix >= 0) {
                    // Model index i is mapped to its tree row through the leaf nodes' stored
                    // indices, since grouped columns are nested and do not line up with row
                    // numbers.
                    int row = TreeColumnCursor.findRowForModelIndex(treeTable, i);
                    TreePath path = treeTable.getPathForRow(row);
                    treeTable.getItemSelectionModel().addSelectionPath(path);
                }
            }
            TreeSelectionSync treeListener = new TreeSelectionSync(this);
            try {
                treeTable.getItemSelectionModel().removeTreeSelectionListener(treeListener);
            } finally {
                treeTable.getItemSelectionModel().addTreeSelectionListener(treeListener);
            }
            treeTable.setVisibleRowCount(10);
            ComboBoxUtils.sizeToContents(treeTable);
        }
        messageLabel = new JLabel(localize("TableColumnChooserDialog.dispayMessage"));
        // Create the panel with the content.
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(messageLabel, BorderLayout.PAGE_START);
        panel.add(new JScrollPane(treeTable), BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 6, 10));
        return panel;
    }

    private int getViewIndexAcross(JTable table, int mix) {
        if (table == null) return -1;
        if (table.getModel() == null) return -1;
        if (mix < 0) return -1;
        // The index is counted across the whole chain: the column counts of every table before the
        // one showing the column are added to its position there. With tables of 3 and 4 columns
        // and the column at view 1 of the second, the result is 3 + 1 = 4.
        int n = 0;
        boolean found = false;
        JTable[] chain = ColumnModelUtil.getTableChain(table);
        for (JTable t : chain) {
            int ix = t.convertColumnIndexToView(mix);
            if (ix >= 0) {
                n += ix;
                found = true;
                break;
            } else n += t.getColumnModel().getColumnCount();
        }
        // If no table in the chain shows the model column, the partial sum is discarded and -1 is
        // returned.
        if (!found) return -1;
        return n;
    }

    private void populateTree(JTable table, DefaultMutableTreeNode root) {
        if (table == null) return;
        if (table.getModel() == null) return;
        if (root == null) return;
        Vector l = ColumnModelUtil.getColumnGroups(table);
        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
            DefaultMutableTreeNode n = null;
            TreeColumnCursor cursor = new TreeColumnCursor(i);
            cursor = TreeColumnCursor.scanColumns(l, cursor);
            // A negative _index0 means the column belongs to no group, so it becomes a plain leaf
            // under the root carrying its header text and model index.
            if (cursor._index0 < 0) {
                String columnName = getHeaderText(i);
                n = new ColumnTreeNode(this, columnName, i);
                root.add(n);
                continue;
            }
            // A group subtree is built only when _leaves0 is zero; for other columns n stays null
            // and nothing is added in this pass.
            if (cursor._leaves0 == 0) {
                if (l != null)
                    if (l.get(cursor._index0) != null)
                        n = buildColumnNode((ColumnGroup) l.get(cursor._index0), cursor);
            }
            if (n != null) root.add(n);
        }
    }

    protected String translate(String key) {
        // Text follows the table's locale, or the JVM default when no table is set.
        Locale locale = (table == null) ? Locale.getDefault() : table.getLocale();
        return GridResources.getBundle(locale).getString(key);
    }

    @Override
    public Handle createButtonPanel() {
        Handle panel = new Handle();

        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 6, 10));
        okAction = createOkAction();

        // A null locale is passed on when there is no table, so the cancel text uses whatever
        // ComponentUtils picks for null.
        String tip = ComponentUtils.getCancelText((table == null) ? null : table.getLocale());
        CancelAction cancelAction = new CancelAction(this, tip);
        okButton = new JButton(okAction);
        panel.addButton(okButton, "AFFIRMATIVE");
        panel.addButton(new JButton(cancelAction), "CANCEL");
        setCancelAction(cancelAction);
        setDefaultAction(okAction);

        // Making OK the root pane's default button lets Enter confirm the dialog.
        getRootPane().setDefaultButton(okButton);

        return panel;
    }

    protected Action createOkAction() {
        // The table must be non-null here, because its locale is read without a check.
        String tip = ComponentUtils.getOkText(table.getLocale());
        OkAction okAction = new OkAction(this, tip);
        return okAction;
    }

    public int[] getSelectedModelIndices() {
        // The tree takes priority, then the flat list, then the dual list; with none built the
        // result is an empty array.
        if (treeTable != null) {
            List<Integer> l = new ArrayList<Integer>();
            for (int i = 0; i < table.getModel().getColumnCount(); i++) {
                // Every model column is tested by finding its tree row, so the result comes out in
                // ascending model order.
                int row = TreeColumnCursor.findRowForModelIndex(treeTable, i);
                boolean selected = treeTable.getItemSelectionModel().isRowSelected(row);
                if (selected) l.add(i);
            }
            int[] indices = new int[l.size()];
            for (int k = 0; k < l.size(); k++)
                indices[k] = Integer.parseInt(l.get(k).toString());
            return indices;
        }
        if (listTable != null) {
            int[] ix = listTable.getItemSelectionModel().getSelectedIndices();
            for (int i = 0; i < ix.length; i++) {
                // Selected rows are in sorted display order, so each one is mapped back through
                // the sort wrapper; the array from the selection model is rewritten in place and
                // returned.
                int row = ModelUtils.toModelIndex(listTable.getModel(), ix[i]);
                ix[i] = row;
            }
            return ix;
        }
        if (dualList == null) return new int[0];
        return dualList.getSelectedIndices();
    }

    public boolean[] getLockedColumns() {
        return lockedColumns;
    }

    public void setLockedColumns(boolean[] lockedColumns) {
        this.lockedColumns = lockedColumns;
    }

    public int[] getPreselectedIndices() {
        return preselectedIndices;
    }

    public void setPreselectedIndices(int[] preselectedIndices) {
        this.preselectedIndices = preselectedIndices;
    }

    public List<Integer> getSelectedColumns() {
        return selectedColumns;
    }

    /**
     * A null argument leaves an empty list. Pattern matching runs only for a HeaderRendererTable
     * whose isActive() is false and whose model has a RowModel. It then adds every column not
     * already listed whose name matches either pattern. The table must be non-null, since its
     * model is read first.
     */
    public void setSelectedColumns(int[] selectedIndices) {
        this.selectedColumns = new ArrayList<Integer>();
        if (selectedIndices != null)
            for (int ic : selectedIndices)
                selectedColumns.add(ic);
        String colFilter1 = null;
        String colFilter2 = null;
        RowModel rowModel = (RowModel) ModelUtil.findModel(table.getModel(), RowModel.class);
        if (!(table instanceof HeaderRendererTable)) return;
        if (!((HeaderRendererTable) table).isActive()) {
            if (rowModel == null) return;
            colFilter1 = rowModel.getFirstPattern();
            colFilter2 = rowModel.getSecondPattern();
            for (int ix = 0; ix < table.getModel().getColumnCount(); ix++) {
                if (selectedColumns.contains(ix)) continue;
                boolean matched =
                        ComponentUtils.matches(table.getModel().
                                getColumnName(ix),
                                colFilter1);
                if (!matched)
                    matched =
                            ComponentUtils.matches(table.getModel().
                                    getColumnName(ix),
                                    colFilter2);
                if (matched) selectedColumns.add(ix);
            }
        }
    }

    public String[] getHeaderNames() {
        return headerNames;
    }

    public void setHeaderNames(String[] headerNames) {
        this.headerNames = headerNames;
    }

    int toModelIndex(int vix) {
        // An index at or beyond the model's column count gives -1.
        if (vix >= table.getModel().getColumnCount()) return -1;
        List v = getSelectedColumns();
        if (v == null) return vix;
        if (v.size() == 0) return vix;
        boolean found = v.contains(vix);
        // A column listed in selectedColumns has no place in the compact numbering, so it gives
        // -1; any other index drops by one for each listed column below it. With [1, 3] listed, 4
        // becomes 2 and 3 becomes -1.
        if (found) return -1;
        int vx = vix;
        for (int i = 0; i < vix; i++) {
            found = v.contains(i);
            if (found) vx--;
        }
        return vx;
    }

    int toViewIndex(int mix) {
        List v = getSelectedColumns();
        if (v == null) return mix;
        if (v.size() == 0) return mix;
        int j = 0;
        // This reverses toModelIndex by counting only unlisted columns until mix is reached. With
        // [1, 3] listed, mix 2 walks past 0, 2 and 4 and returns 4.
        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
            boolean found = v.contains(i);
            if (found) continue;
            if (j == mix) return i;
            j++;
        }
        System.err.println("View index should not be larger than column count in the model.");
        // A position beyond the unlisted columns gives -1 after the message is printed.
        return -1;
    }

    int[] toModelIndices(int[] ivx) {
        Set<Integer> set = new HashSet<Integer>();
        if (getSelectedColumns() != null)
            for (Integer context : getSelectedColumns()) {
                int ix = context.intValue();
                if (ColumnModelUtil.isColumnVisible(table, ix))
                    set.add(ix);
            }
        for (int ix : ivx) {
            // Each pick is converted from compact to model numbering before it is added; the set
            // removes duplicates.
            ix = toViewIndex(ix);
            set.add(ix);
        }
        Integer indices[] = set.toArray(new Integer[set.size()]);
        // The union is returned in ascending order. With [1, 3] listed, only 1 visible, and picks
        // [0, 2], the result is [0, 1, 4].
        Arrays.sort(indices);
        int[] iModels = new int[set.size()];
        for (int ix = 0; ix < set.size(); ix++)
            iModels[ix] = indices[ix];
        return iModels;
    }

    protected String getColumnTitle(int ix) {
        String str = table.getModel().getColumnName(ix);
        // When GroupLabelFactory makes a label from the raw name, the label's text is shown
        // instead of the raw name.
        GroupLabel label = GroupLabelFactory.create(str);
        if (label != null) str = label.getText();
        return str;
    }

    protected boolean isColumnVisible(int ix) {
        return ColumnModelUtil.isColumnVisible(table, ix);
    }

    protected void setColumnsVisible(int[] visible) {
        // Takes the chosen model indices and hands them to ColumnUtils, which applies them to the
        // table.
        ColumnUtils.applySelection(table, visible);
    }

    final boolean isLocked(int ix) {
        boolean[] locked = getLockedColumns();
        if (locked == null) return false;
        // With a flags array present, an index past its end gives true.
        boolean rtn = true;
        // A set flag for the column yields false.
        if (locked.length > ix) rtn = rtn && !locked[ix];
        return rtn;
    }

    final boolean isPreselected(int ix) {
        int[] sc = getPreselectedIndices();
        boolean preselected = false;
        if (sc != null) {
            // The labeled break leaves the whole if block at the first match; a negative index is
            // never counted as preselected.
            loop:
            if (ix >= 0) {
                for (int k : sc) {
                    if (k == ix) {
                        preselected = true;
                        break loop;
                    }
                }
            }
        }
        return preselected;
    }

    int[] getIncludedIndices() {
        return includedIndices;
    }

    void setIncludedIndices(int[] includedIndices) {
        this.includedIndices = includedIndices;
    }

    int[] getExcludedIndices() {
        return excludedIndices;
    }

    void setExcludedIndices(int[] excludedIndices) {
        this.excludedIndices = excludedIndices;
    }

    final boolean isExcluded(int ix) {
        int[] sc = getExcludedIndices();
        boolean exist = false;
        if (sc != null) {
            // Same scan as isPreselected: first match ends it, negative indices and a null array
            // give false.
            loop:
            if (ix >= 0) {
                for (int k : sc) {
                    if (k == ix) {
                        exist = true;
                        break loop;
                    }
                }
            }
        }
        return exist;
    }

    private boolean isIncluded(int ix) {
        int[] sc = getIncludedIndices();
        boolean exist = false;
        if (sc != null) {
            // Same scan over the included array; a null array or a negative index gives false.
            loop:
            if (ix >= 0) {
                for (int k : sc) {
                    if (k == ix) {
                        exist = true;
                        break loop;
                    }
                }
            }
        }
        return exist;
    }

    /** How the dialog was closed: 0 by OK or apply, -1 by cancel. */
    public int getResult() {
        return result;
    }

    /**
     * Stores the close code that getResult reports later.
     */
    public void setResult(int result) {
        this.result = result;
    }

}
