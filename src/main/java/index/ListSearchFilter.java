/*
 * Drives a searchable list from filter text. Each text change is lowercased unless exact matching
 * is on, then turned into a query on the list field. That query is handed to the delegate model's
 * IndexedList, which the Flags options menu also works on. createModel makes the delegate a
 * ListSearchModel, and most steps skip themselves when the delegate is some other model.
 */
package index;

import javax.swing.ListModel;

import layout.store.MenuContainer;
import app.undo.DelegatingListModel;
import app.undo.ListFilterBase;

public class ListSearchFilter extends ListFilterBase implements LuceneFilterField {

    private boolean caseSensitive;
    private Flags filterSync;

    public ListSearchFilter() {
        this(null);
    }

    public ListSearchFilter(ListModel delegate) {
		super(delegate);
        setActive(true);
    }

    @Override
    public void setModel(ListModel model) {
        super.setModel(model);
        if (getDelegate() == null)
        	return;        
		// Bound to the current delegate's index state, so it is built again each time a model is
		// set.
		filterSync = new Flags(this, ((ListSearchModel) getDelegate()).getState());
    }

    @Override
    protected DelegatingListModel createModel(ListModel src) {
        return new ListSearchModel(src);
    }

    @Override
    protected MenuContainer getMenu() {
        MenuContainer mt = super.getMenu();
        if (!(getDelegate() instanceof ListSearchModel))
            return mt;        
        if (filterSync == null)
            return mt;
        // Adds the Flags options to the inherited menu.
        filterSync.buildMenu(mt, null);
        return mt;
    }
    
    public DocumentSource getSearchModel() {
        if (!(getDelegate() instanceof DocumentSource))
            return null;
        else
            return (DocumentSource) getDelegate();
    }

	@Override
	protected void setFilterText2(String filterText) {
		super.setFilterText2(filterText);
        if (!(getDelegate() instanceof ListSearchModel))
            return;
        // Without exact matching the text is lowercased here, so typed case does not matter.
        if (!isExactMatch()) {
            if (filterText != null)
                filterText = filterText.toLowerCase();
        }
		applyFilter(filterText, isCaseSensitive());
	}

    @Override
    public boolean isCaseSensitive() {
        return this.caseSensitive;
    }

    @Override
    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
        String text = getFilterText();
        // Running the current text again applies the new mode at once; with empty text there is
        // nothing to refilter.
        if (text.length() > 0)
            setFilterText(text);
    }
	
    private void applyFilter(String searchText, boolean caseSensitive) {
        
        if (getDelegate() == null)
            return;
        if (!(getDelegate() instanceof ListSearchModel))
        	return;
        // Case-sensitive text goes to the parser unchanged, with list as the default field; only
        // this branch adds the field prefix and wildcards.
        if (!caseSensitive) {
        	// Null, empty or wildcard-only text clears the query, which also keeps the substring
        	// calls below from seeing an empty string.
        	if (!hasSearchableText(searchText)) {
                ((ListSearchModel) getDelegate()).getState().clearQuery();
                return;
            }
            String lowerText = ListSearchModel.LIST_FIELD.toLowerCase() + ":";
            if (isPrefixSearch()) {
                // Match from the start, with a trailing wildcard unless exact or already present
                lowerText += searchText;
                // Example: a prefix search for abc gives list:abc*, while abc* or an exact phrase
                // gets no added star.
                if (!isExactPhrase() && !"*".equals(searchText.substring(searchText.length() - 1, searchText.length())))
                    lowerText += "*";
            }
            else {
                // Match anywhere: wildcards on both ends unless already present
                if (!"*".equals(searchText.substring(0, 1)))
                    lowerText += "*";
                // Example: abc gives list:*abc*, and *abc also gives list:*abc*, since a star
                // already at the start is not doubled.
                lowerText += searchText;
                if (!"*".equals(searchText.substring(searchText.length() - 1, searchText.length())))
                    lowerText += "*";
            }
            searchText = lowerText;
        }

        ((ListSearchModel) getDelegate()).getState().parseQuery(searchText, ListSearchModel.LIST_FIELD);
    }

    // True if the text holds at least one character that is not a wildcard
    private boolean hasSearchableText(String searchText) {
        // Example: *?* has no searchable character and yields false, while a*? yields true.
        if (searchText == null)
            return false;
        if (searchText.length() == 0)
            return false;
        char[] chars = searchText.toCharArray();
        for (char c : chars) {
            if ((c != '*') && (c != '?'))
                return true;
        }
        return false;

    }

}
