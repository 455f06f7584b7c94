/*
 * Filters a combo box's list as the user types a search, by putting a FilterListModel in front of
 * the combo box's own model. install wraps the current model, installs the wrapper and listens for
 * "model" property changes; uninstall puts the parent model back. Each search text goes through
 * filterBy, which replaces any earlier filter with one SearchPattern. viewToModel and modelToView
 * then map rows between the filtered list and the parent model. The searcher field is the shared
 * state: while it is null, filterBy and uninstall return early and index mapping passes rows
 * through unchanged.
 */
package app.table;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.ComboBoxModel;

import app.color.BaseComboBox;
import app.color.ComboPopupBehavior;
import app.color.EditableComboBox;
import app.color.FilterListModel;
import app.color.ListKeyNavigator;
import app.filter.TextFilter;
import app.listener.SearchListener;
import app.matcher.RegexFilter;
import layout.store.Searchable;

public class ComboBoxShrinkSearchableSupport extends SearchableSupport {


    private FilterListModel searcher;


    public ComboBoxShrinkSearchableSupport(Searchable target)
    {
        super(target);
        // Rejects a null target, and any target that is neither a ListKeyNavigator nor a
        // ComboPopupBehavior, with IllegalArgumentException.
        if(this.target == null ||
            !((this.target instanceof ListKeyNavigator) ||
            (this.target instanceof ComboPopupBehavior)))
        {
            throw new IllegalArgumentException("The searchable instance should be "+
                "ListComboBoxSearchable or ListExComboBoxSearchable for "+
                "ListComboBoxShrinkSearchableSupport");
        }
    }

    protected @Override boolean shouldRefresh(PropertyChangeEvent e)
    {
        // An event whose new value is this support's own filter model does not count as a refresh,
        // so installing the wrapper is not treated as an outside model change.
        return e.getSource() == this.target.getComponent() &&
            e.getNewValue() != this.searcher;
    }

    public @Override void install()
    {
        Component comp = target.getComponent();
        if (comp instanceof BaseComboBox)
        {
            // This check keeps a repeated install from registering the same search listener twice.
            if(!target.hasListener(this))
            {
                target.addSearchListener((SearchListener) this);
            }
            searcher = createFilterModel(((BaseComboBox)comp).getModel());
            this.searcher.setAutoUpdate(false);

            // The listener is detached while the model is swapped so this class does not hear its
            // own change. It is re-attached afterwards so a later replacement by other code is
            // heard.
            comp.removePropertyChangeListener("model", this);
            ((BaseComboBox)comp).setModel(searcher);
            comp.addPropertyChangeListener("model", this);
            return;
        }
        else if (comp instanceof EditableComboBox)
        {
            // Same steps for an EditableComboBox. For any other component type install does
            // nothing and searcher stays null.
            if(!target.hasListener(this))
            {
                target.addSearchListener((SearchListener) this);
            }
            searcher = createFilterModel(((EditableComboBox)comp).getModel());
            this.searcher.setAutoUpdate(false);

            comp.removePropertyChangeListener("model", this);
            ((EditableComboBox)comp).setModel(searcher);
            comp.addPropertyChangeListener("model", this);
            return;
        }
    }

    /**
     * Hook for subclasses that need a different FilterListModel around the combo box's model.
     */
    protected FilterListModel createFilterModel(ComboBoxModel aModel)
    {
        return new FilterListModel<Object>(aModel);
    }

    public @Override void uninstall()
    {
        // The property listener is removed before the null check, so it is detached even when
        // install never wrapped a model.
        target.getComponent().removePropertyChangeListener("model", this);

        if(this.searcher == null) return;

        // The parent model is restored only for the two combo box types. searcher is cleared on
        // every branch, so a later filterBy returns early.
        target.removeSearchListener((SearchListener) this);
        Component comp = target.getComponent();
        if (comp instanceof BaseComboBox)
        {
            ((BaseComboBox)comp).setModel(this.searcher.getParentModel());
            searcher = null;
        }
        else if (comp instanceof EditableComboBox)
        {
            ((EditableComboBox)comp).setModel(this.searcher.getParentModel());
            searcher = null;
        }
        else
            searcher = null;
    }

    protected @Override void filterBy(String text)
    {
        if(this.searcher == null) return;

        // Clearing first keeps at most one filter active, so each search replaces the previous one
        // instead of narrowing it.
        this.searcher.clearFilters();
        RegexFilter filter = null;

        if (target.isTextFilterEnabled())
        {
            final TextFilter tfilter = target.getTextFilter();
            if (tfilter != null) text = tfilter.format(text);
        }
        // With anchorStart on and anchorEnd off, the text needs to match only a prefix: "ab" keeps
        // "abc" but drops "cab".
        filter = new SearchPattern(this, text);
        filter.setAnchorStart(target.isAnchored());
        filter.setAnchorEnd(false);

        searcher.addFilter(filter);
        // apply the filter with the target's model-change handling off: the refiltering ends no search
        final boolean isFiltering = target.isProcessModelChangeEvent();
        target.setProcessModelChangeEvent(false);
        searcher.setFiltered(true); // invoke filter
        // The earlier flag value is restored, not forced to true, so an already disabled state
        // stays disabled.
        target.setProcessModelChangeEvent(isFiltering);
    }

    protected @Override int viewToModel(int viewRowIndex)
    {
        if (searcher != null)
        {
            // A negative row, such as -1 for no row, passes through unchanged and is not sent to
            // the filter model.
            if(viewRowIndex < 0) return viewRowIndex;
            return this.searcher.toParentIndex(viewRowIndex);
        }
        return viewRowIndex;
    }

    protected @Override int modelToView(int modelRowIndex)
    {
        if (searcher != null)
        {
            if(modelRowIndex < 0) return modelRowIndex;
            return this.searcher.toChildIndex(modelRowIndex);
        }
        return modelRowIndex;
    }
}
