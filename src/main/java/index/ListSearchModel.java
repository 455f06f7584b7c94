package index;

import java.util.Arrays;
import java.util.Set;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

import app.matcher.Filter2;
import app.table.TextFilter;
import app.undo.DelegatingListModel;

/**
 * ListSearchModel makes a list model searchable.  It creates an index of each cell
 * in the list by converting it first to a String representation with toString.  Then
 * it is possible to do exact matches or wildcard matches.  There is no requirement
 * that the elements of the list model be represented as a String value, but they are
 * treated as Strings internally, so two elements with the same string form can not be
 * told apart by the index.
 */
public class ListSearchModel<E> extends DelegatingListModel<E> implements DocumentSource {

    /**
     * Holds the Lucene index of the list cells together with the current parsed query.
     */
    private IndexedList state;

    public static final String LIST_FIELD = "list";
    private int[] matchingRows;
    private static final long serialVersionUID = 7769300239846234981L;

    public ListSearchModel() {
    }
    
    /**
     * The index is built over this model, so it sees the delegate's elements through getDocument.
     */
    public ListSearchModel(ListModel<E> model) {
        super(model);
        setState(new IndexedList(this));
    }

// ============ Methods related to rebuilding of index ============

    @Override
    public void intervalAdded(ListDataEvent e) {
        // Cached matches refer to old row positions and must not outlive a structural change.
        matchingRows = null;
        // Every row from the insertion point to the end shifts, so all of their documents are
        // rebuilt, not just the added ones.
        getState().reindex(e.getIndex0(), delegate.getSize() - 1, false);
        // Reindexing before notifying means listeners already see an index that matches the new
        // rows.
        super.intervalAdded(e);
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
        matchingRows = null;
        // Rows after the removed range move down, so everything from index0 to the new last row is
        // reindexed.
        getState().reindex(e.getIndex0(), delegate.getSize() - 1, false);
        super.intervalRemoved(e);
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        matchingRows = null;
        // An in-place change moves no rows, so only the reported range needs new documents.
        getState().reindex(e.getIndex0(), e.getIndex1(), false);
        super.contentsChanged(e);
    }

// ============ Methods related to searching ============

    @Override
    protected void updateSelection() {
        // While the index is being rebuilt its matches are incomplete, so the unfiltered selection
        // is used instead.
        if (getState().isIndexing()) {
            super.updateSelection();
        }
        else {
            int[] oldRows = getSelectedIndices();
            if (getState().getQuery() == null) {  // Check to make sure the query is initialized
                updateQuery();
                if (getState().getQuery() == null) {   // Still no applied filters
                    super.updateSelection();
                    return;
                }
            }

            // Matches come back in ascending row order.
            matchingRows = sortedIndices();

            // The selection gets its own copy so later changes to it cannot alter matchingRows.
            int[] newRows = new int[matchingRows.length];
            System.arraycopy(matchingRows, 0, newRows, 0, matchingRows.length);
            setSelectedIndices(newRows);
            fireSelectionChanged(oldRows, newRows);
        }
    }

    @Override
    public void setModel(ListModel<E> model) {
        super.setModel(model);
        // The old query belongs to the previous model; clearing it makes the next update rebuild
        // it. The constructor sets the first model before the index exists.
        if (getState() != null)
            getState().clearQuery();
    }

    /**
     * Only a non-empty TextFilter yields a clause; any other filter gives null. For example, the
     * text "Foo Bar" becomes list:"foo bar".
     */
    protected String buildQuery(Filter2 filter) {

        String searchCriteria = null;
        if (!(filter instanceof TextFilter)) {
            return null;
        }
        else {
            searchCriteria = ((TextFilter) filter).getFilterText();
            if (searchCriteria == null) {
                return null;
            }
            else if (searchCriteria.length() <= 0) {
                return null;
            }
            else {
                searchCriteria = LIST_FIELD + ":" + "\"" + escapePhrase(searchCriteria.toLowerCase()) + "\"";
            }
        }
        return searchCriteria;
    }

    // Backslash-escapes the characters that would end or alter a quoted phrase
    static String escapePhrase(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    // Text that is indexed for an element
    protected String toText(E o) {
        // A null element is indexed as an empty string.
        return o == null ? "" : o.toString();
    }

    private int[] sortedIndices() {
        // The cast below assumes the state reports matching rows as Integer values.
        Set matches = getState().matchingRows();
        Object[] rows = matches.toArray();
        Arrays.sort(rows);

        int[] indices = new int[matches.size()];
        for (int i = 0; i < matches.size(); i++) {
            indices[i] = ((Integer) rows[i]).intValue();
        }
        return indices;
    }

    /**
     * Builds one parenthesised clause per filter. A single filter without a clause clears the
     * whole query, so the list falls back to being unfiltered.
     */
    private void updateQuery() {
        if (filters != null) {

            StringBuilder query = new StringBuilder();
            boolean first = true;
            for (Filter2 f : filters) {
                // The first clause needs no joining operator
                if (first) {
                    first = false;
                }
                else if (isAndRequired()) {
                    query.append(" AND ");
                }
                else {
                    query.append("OR");
                }
                query.append("(");
                String q = buildQuery(f);
                if (q == null) {
                    getState().clearQuery();
                    return;
                }
                query.append(q);
                query.append(")");
            }
            // An empty filter collection produces no clauses and therefore no query.
            if (query.length() == 0) {
                getState().clearQuery();
                return;
            }
            getState().parseQuery(query.toString(), LIST_FIELD);
        } else { // No filters, so no query
            getState().clearQuery();
        }
    }

    @Override
    public Document getDocument(int index) {
        // Rows outside the model give no document.
        if (index < 0 || index >= getDelegate().getSize()) {
            return null;
        }
        else {
            Document doc = new Document();
            String str = toText(getDelegate().getElementAt(index));
            // The text is both stored and analyzed so it can be searched as well as read back.
            doc.add(new Field(LIST_FIELD, str, Field.Store.YES, Field.Index.ANALYZED));
            return doc;
        }
    }

    @Override
    public int getDocumentCount() {
        return getDelegate().getSize();
    }

    @Override
    public void getRoot() {
        // Recomputes the cached matches from the current query.
        matchingRows = sortedIndices();
    }
    
    /** The rows shown changed: matches kept from before no longer fit them. */
    @Override
    public void indicesChanged(int[] oldIndices, int[] newIndices) {
        matchingRows = null;
    }

    IndexedList getState() {
		return state;
	}

	void setState(IndexedList state) {
		this.state = state;
	}

}
