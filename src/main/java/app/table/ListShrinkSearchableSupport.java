/*
 * Wraps a JList's model in a filtering DelegatingListModel, puts that wrapper into the list, and
 * re-filters it whenever the search pattern changes. install builds the wrapper from the list's
 * current model and swaps it in, and uninstall puts the original model back. In between, filterBy
 * replaces the wrapper's filters with one ShrinkRegexFilter, and viewToModel and modelToView
 * translate rows between the filtered view and the underlying model. shouldRefresh ignores the
 * model change that this class causes itself.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.util.Collections;

import javax.swing.JList;
import javax.swing.ListModel;

import app.undo.DelegatingListModel;
import app.filter.TextFilter;
import app.listener.SearchListener;
import app.matcher.Filter2;
import app.matcher.RegexFilter;
import layout.store.ListSearchable;
import layout.store.Searchable;

/**
 * Create a new shrinked copy of ListModel to operate filter upon.
 *
 */
public class ListShrinkSearchableSupport extends SearchableSupport {

	protected DelegatingListModel shrinkModel;

	public ListShrinkSearchableSupport(Searchable target) {
		super(target);
		// A null target fails the instanceof test as well, so construction throws for it whatever
		// the mode.
		if((Settings.mode == 0 && this.target == null) || !(this.target instanceof ListSearchable))
			   throw new IllegalArgumentException("The searchable instance should be ListSearchable for ListShrinkSearchableSupport");
	}

	@Override
	protected boolean shouldRefresh(PropertyChangeEvent evt) {
		Object value = evt.getSource();
		if (Settings.mode == 0) {
			if (value != target.getComponent())
				return false;
			value = evt.getNewValue();
		}
		return value != shrinkModel;
	}

	@Override
	public void install() {
		boolean flag = target.getComponent() instanceof JList;
		// In mode 0 a non-JList component leaves nothing installed, and the listener is added only
		// if it is not already registered.
		if (Settings.mode == 0) {
			if (!flag)
				return;
			flag = target.hasSearchListener(this);
		}

		if (!flag)
			target.addSearchListener((SearchListener) this);
		shrinkModel = createShrinkModel(((JList) target.getComponent()).getModel());
		// The "model" listener is detached around setModel so the swap is not reported back here,
		// and reattaching afterwards keeps it registered only once.
		target.getComponent().removePropertyChangeListener("model", this);
		((JList) target.getComponent()).setModel(shrinkModel);
		target.getComponent().addPropertyChangeListener("model", this);
	}

	/**
	 * The anonymous subclass leaves indicesChanged empty; subclasses may override this method to
	 * supply another wrapper.
	 */
	protected DelegatingListModel createShrinkModel(ListModel model) {
		return new DelegatingListModel(model) {
			@Override
			public void indicesChanged(int[] oldIndices, int[] newIndices) {
				// the base tells the list of the rows shown (filters set, delegate changes)
			}
		};
	}

	@Override
	public void uninstall() {
		// In mode 0 this returns early when nothing was installed; otherwise the list gets back
		// the model that the wrapper delegates to.
		target.getComponent().removePropertyChangeListener("model", this);
		if (Settings.mode == 0) {
			if (shrinkModel == null)
				return;
			target.removeSearchListener((SearchListener) this);
			((JList) target.getComponent()).setModel(shrinkModel.getDelegate());
		}
		shrinkModel = null;
	}

	@Override
	protected void filterBy(String pattern) {
		// Before install there is no wrapper to filter, so mode 0 does nothing.
		if (Settings.mode == 0) {
			if (shrinkModel == null)
				return;
		}

		if (Settings.mode != 0 || target.isTextFilterEnabled()) {
			TextFilter textFilter = target.getTextFilter();
			if (Settings.mode == 0) {
				if (textFilter != null) {
					pattern = textFilter.format(pattern);
				}
			}
			else {
				pattern = textFilter.format(pattern);
			}
		}

		RegexFilter regexFilter = new ShrinkRegexFilter(this, pattern);
		// In mode 0, ShrinkRegexFilter.compilePattern maps a false ignore-case flag to
		// Pattern.CASE_INSENSITIVE.
		regexFilter.setIgnoreCase(false);
		// The filter replaces the previous pattern rather than stacking on it.
		shrinkModel.setFilters(Collections.<Filter2>singletonList(regexFilter));
	}

	@Override
	protected int viewToModel(int row) {
		if (Settings.mode == 0) {
			return shrinkModel == null ? row : shrinkModel.toDelegateIndex(row);
		}
		else {
			return shrinkModel.toDelegateIndex(row);
		}
	}

	@Override
	protected int modelToView(int row) {
		if (shrinkModel != null && Settings.mode == 0) {
			if (row >= 0) {
				if (row < shrinkModel.getDelegate().getSize()) {
					return shrinkModel.toViewIndex(row);
				}
			}
		}
		return row;
	}

}
