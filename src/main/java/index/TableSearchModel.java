/*
 * Makes a table model searchable through a shared IndexedList index. Each row becomes a Lucene
 * document with one analyzed field per column, holding the cell's formatted, lowercased text. The
 * row-change hooks reindex the affected range before the base class reacts. When filters apply,
 * updateQuery joins the column filters into one query string for IndexedList to parse, and visible
 * rows come from the index's matching set. While indexing is in progress, filtering falls back to
 * the base class.
 */
package index;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableModel;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.search.Query;

import app.render.CellRenderer;
import app.format.ValueFormatters;
import app.matcher.Filter2;
import app.table.ColumnValues;
import app.table.EqualsFilter;
import app.table.FilterEvent;
import app.table.FilterableTableModel2;
import app.table.MetaTableModel;

public class TableSearchModel extends FilterableTableModel2 implements DocumentSource {
    private static final long serialVersionUID = 4755534842798484885L;


    /**
     * Built in the constructor with this model as its DocumentSource, so the index reads rows
     * through getDocument and getDocumentCount.
     */
    private IndexedList state;
    /**
     * Per-column caches filled once by initColumns; getDocument indexes them by column, so their
     * length must equal the model's column count.
     */
    String[] columnNames;
    CellRenderer[] columnFormats;
    Class[] columnClasses;
    /**
     * When true, applyFilters keeps the rows that fail passesFilters instead of the index matches.
     */
    private boolean excludeSelected;

    public TableSearchModel(TableModel delegate) {
        super(delegate);
        setState(new IndexedList(this));
        setFilterDepth(1);
        initColumns();
    }

    private void initColumns() {
        columnNames = new String[model.getColumnCount()];
        columnFormats = new CellRenderer[model.getColumnCount()];
        columnClasses = new Class[model.getColumnCount()];
        for (int i = 0; i < model.getColumnCount(); i++) {
            columnNames[i] = fieldName(i);
            // Stays null unless the model is a MetaTableModel; the metadata of row 0 then stands
            // for the whole column.
            columnFormats[i] = null;
            if (model instanceof MetaTableModel)
                columnFormats[i] = ((MetaTableModel) model).getCellMeta(0, i);
            columnClasses[i] = model.getColumnClass(i);
        }
    }

    protected String fieldName(int column) {
        // Lowercases and drops only spaces, e.g. identifier "Last Name" gives field "lastname";
        // buildCellQuery uses the same name, so index and query fields agree.
        return getColumnIdentifier(column).toString().toLowerCase().replaceAll(" ", "");
    }

    @Override
    public Document getDocument(int row) {
        if (row < 0 || row >= model.getRowCount()) {
            return null;
        }
        else {
            Document doc = new Document();
            // Add each column value to the document
            for (int i = 0; i < model.getColumnCount(); i++) {
                // Lowercased here because buildCellQuery lowercases filter values the same way, so
                // phrases compare on equal text.
                String val = ValueFormatters.format(model.getValueAt(row, i), columnClasses[i], columnFormats[i]).toLowerCase();
                Field f = new Field(columnNames[i], val, Field.Store.YES, Field.Index.ANALYZED);
                doc.add(f);
            }
            return doc;
        }
    }

    @Override
    public int getDocumentCount() {
        return model.getRowCount();
    }

    @Override
    public void getRoot() {
    }

// ============ Methods to track changes and reindex the model ============

    @Override
    protected void fireDataChanged() {
        // Reindexes every row; on an empty model the range is 0 to -1.
        getState().reindex(0, model.getRowCount() - 1, false);
        super.fireDataChanged();
    }

    @Override
    protected void fireStructureChanged() {
        getState().reindex(0, model.getRowCount() - 1, false);
        super.fireStructureChanged();
    }

    @Override
    protected void insertRows(int start, int end) {
        // Inserting shifts every later row, so reindexing runs to the last row instead of stopping
        // at end.
        getState().reindex(start, model.getRowCount() - 1, false);
        super.insertRows(start, end);
    }

    @Override
    protected void deleteRows(int start, int end) {
        getState().reindex(start, model.getRowCount() - 1, false);
        super.deleteRows(start, end);
    }

    @Override
    protected void updateRows(int start, int end) {
        // Updated rows keep their positions, so only start to end needs reindexing.
        getState().reindex(start, end, false);
        super.updateRows(start, end);
    }

    @Override
    protected void shiftRows(int column, int start, int end) {
        getState().reindex(start, end, false);
        super.shiftRows(column, start, end);
    }

    @Override
    protected List<Integer> getRowIndexes(int start, int end) {
        // While the index is being rebuilt its matches are incomplete, so the base filtering is
        // used.
        if (getState().isIndexing()) {
            return super.getRowIndexes(start, end);
        }
        else {
            rebuildFilters();

            Set matches = getState().matchingRows();
            List<Integer> indexes = new ArrayList<Integer>();
            // Apply filters
            for (int row = start; row <= end; row++) {
                // The end bound is inclusive and rows are visited upward, so the result is in
                // ascending row order.
                if (matches.contains(row)) {
                    indexes.add(row);
                }
            }
            return indexes;
        }
    }

    @Override
    protected void applyFilters(boolean notify) {
        if (getState().isIndexing()) {
            super.applyFilters(notify);
        }
        else {
            // A null query means none has been built since the last clear, for example after
            // fireFilterEvent.
            if (isSortEnabled() == null) {  // Check to make sure the query is initialized
                updateQuery();
                // Still null when no column has filters, so the base class handles it.
                if (isSortEnabled() == null) {  // Still no applied filters
                    super.applyFilters(notify);
                    return;
                }
            }
            List list = getRowIndexes(0, model.getRowCount());

            if (isExcludeSelected()) {
                // The inverse is every row that fails passesFilters, so the index matches placed
                // in list above are discarded.
                beforeFilter();
                // Inverse of the current
                List oldList = new ArrayList();
                for (int r = 0; r < model.getRowCount(); r++)
                    oldList.add(r);
                list.clear();
                Iterator i = oldList.iterator();
                while (i.hasNext()) {
                    Integer ind = (Integer) i.next();
                    if (!passesFilters(ind))
                        list.add(ind);
                }
            }
            int[] indices = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                indices[i] = ((Integer) list.get(i)).intValue();
            }
            setRowIndexes(indices);
        }
    }

    protected Query isSortEnabled() {
        return getState().getQuery();
    }

    private void updateQuery() {
        // Columns whose filter list is null or empty add no clause and no joining operator.
        if (columnFilters != null && getColumnCount() != 0) {
            StringBuffer query = new StringBuffer();
            boolean first = true;
            for (int col = 0; col < columnFilters.length; col++) {
                List fl = columnFilters[col];
                if (fl == null) {
                    continue;
                }
                if (fl.size() == 0) {
                    continue;
                }
                // The first clause needs no joining operator
                if (first) {
                    first = false;
                }
                else if (isReorderable()) {
                    query.append(" AND ");
                }
                else {
                    query.append("OR");
                }
                query.append("(");
                for (Iterator i = fl.iterator(); i.hasNext();) {
                    String q = buildCellQuery(col, (Filter2) i.next());
                    if (q == null) {
                        // A filter that buildCellQuery cannot express stops here without parsing,
                        // so the state keeps whatever query it already had.
                        return;
                    }
                    query.append(q);
                }
                query.append(")");
            }

            if (query.length() == 0) {
                getState().clearQuery();
                return;
            }
            // The first column's field name serves as the default field for any term written
            // without a field.
            getState().parseQuery(query.toString(), columnNames[0]);
        } else { // No filters, so no query
            getState().clearQuery();
        }
    }

    /**
     * An EqualsFilter with "New York" on column "City" gives city:"new york"; ColumnValues holding
     * A and B gives (f:"a") OR (f:"b"), and holding no values gives an empty string; any other
     * filter type gives null.
     */
    protected String buildCellQuery(int col, Filter2 filter) {
        if (filter instanceof EqualsFilter) {
            CellRenderer meta = null;
            if (model instanceof MetaTableModel)
                meta = ((MetaTableModel) model).getCellMeta(0, col); // Initialize the rendering information
            // Escaping comes after lowercasing, so quotes and backslashes in the value cannot end
            // the phrase.
            String val = ListSearchModel.escapePhrase(ValueFormatters.format(((EqualsFilter) filter).getValue(), model.getColumnClass(col), meta).toLowerCase());
            return new StringBuilder().append(fieldName(col)).append(":").append("\"").append(val).append("\"").toString();
        }
        else if (filter instanceof ColumnValues) {
            CellRenderer meta = null;
            if (model instanceof MetaTableModel)
                meta = ((MetaTableModel) model).getCellMeta(0, col); // Initialize the rendering information
            boolean first = true;
            Object[] objs = ((ColumnValues) filter).getValues();
            StringBuffer sb = new StringBuffer();
            String field = fieldName(col);
            for (Object obj : objs) {
                if (first) {
                    first = false;
                }
                else {
                    sb.append(" OR ");        // This is joining multiple ors
                }
                sb.append("(");
                String val = ListSearchModel.escapePhrase(ValueFormatters.format(obj, model.getColumnClass(col), meta).toLowerCase());
                sb.append(field).append(":").append("\"").append(val).append("\"");
                sb.append(")");
            }
            return sb.toString();

        }
        return null;
    }

    @Override
    protected void fireFilterEvent(FilterEvent e) {
        // Clearing the query makes the next applyFilters rebuild it from the changed filters.
        getState().clearQuery();
        super.fireFilterEvent(e);
    }

    public IndexedList getState() {
		return state;
	}

	public void setState(IndexedList state) {
		this.state = state;
	}
	
    /**
     * Returns the maximum clause count held by the shared IndexedList.
     */
    public int getSelectedCount() {
        return state.getMaxClauseCount();
    }

    public void setMaxRows(int maxRows) {
        state.setMaxClauseCount(maxRows);
    }

    public boolean isFiltering() {
        // Reports the IndexedList's auto-rebuild flag.
        return state.isAutoRebuild();
    }

    public void applyFilterState(boolean state) {
        this.state.setAutoRebuild(state);
    }

    public boolean isExact() {
        // Reports whether the IndexedList allows leading wildcards.
        return state.isAllowLeadingWildcard();
    }

    public void setSortEnabled(boolean state) {
        // Sets the IndexedList's leading-wildcard flag.
        this.state.setAllowLeadingWildcard(state);
    }

    boolean isExcludeSelected() {
        return excludeSelected;
    }

    void setExcludeSelected(boolean excludeSelected) {
        this.excludeSelected = excludeSelected;
    }
}
