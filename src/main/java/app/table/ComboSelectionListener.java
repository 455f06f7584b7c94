/*
 * Turns a newly selected filter combo entry into a filter on the owning table, then commits and
 * reapplies the table's filter set. "(All)" clears the column's filter and "(Custom...)" opens the
 * custom filter editor with the column's items. A ChangeNotifier item is installed only if it
 * applies to the bound column. Any other value becomes an entry from the filter set, labelled
 * through the formatter or through the items array.
 */
package app.table;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;

import app.render.CellRenderer;
import app.format.ValueFormatters;
import app.matcher.Filter2;
import app.column.ColumnRenderSpec;

/**
 * Applies the filter chosen in a column's filter combo box to the owning table.
 */
class ComboSelectionListener implements ItemListener {

	final ColumnAwareTable owner;
	final Object items[];
	final ColumnRenderSpec formatter;
	final DefaultComboBoxModel model;
	final boolean isSplit;
	
	ComboSelectionListener(ColumnAwareTable owner, Object[] items, ColumnRenderSpec formatter, DefaultComboBoxModel model, boolean isSplit){
		this.owner = owner;
		this.items = items;
		this.formatter = formatter;
		this.model = model;
		this.isSplit = isSplit;
	}

	public void itemStateChanged(ItemEvent e) {
		// Deselection events are ignored, so one change of choice runs the filter update once
		// rather than twice.
		if(e.getStateChange() != ItemEvent.SELECTED) return;
		Object item = e.getItem();
		
		if("(All)".equals(item)) {
			owner.setFilter((Filter2)null, owner.filterKey);
			owner.commit();
			owner.applyFilters(owner.filterSet);
			return;
		}
		
		if("(Custom...)".equals(item)) {
			owner.showCustomFilter(owner.filterSet, owner.filterKey, items);
			owner.commit();
			owner.applyFilters(owner.filterSet);
			return;
		}
		
		if(item instanceof ChangeNotifier) {
			ChangeNotifier filter = (ChangeNotifier)item;
			
			// A negative column index means no column is bound, so the filter is cleared instead
			// of installed.
			if( owner.columnIndex < 0 || 
				!filter.isApplicable(owner.filterTarget, 
							 owner.columnIndex, 
							 owner.getFilterContext())) {
				owner.setFilter((Filter2)null, owner.filterKey);
			} else {
				owner.setFilter(filter, owner.filterKey);
			}
			
			owner.commit();
			owner.applyFilters(owner.filterSet);
			return;
		}
		
		EqualsFilter column = null;
		if(formatter != null) {
			column = this.owner.filterSet.createEntry(item);
			column.setRenderSpec(formatter);
			
			column.setLabel(ValueFormatters.format(item, formatter.getType(), formatter.getRenderer()));
		} else if(items != null && items.length > 0) {
			// Subtracting the model position of items[0] maps a combo position to an items index:
			// model index 5 with items[0] at 2 gives items[3]; entries before items[0] give a
			// negative index and build no entry.
			int index = model.getIndexOf(item);
			index -= model.getIndexOf(items[0]);
			
			if(index >= 0 && index < items.length) {
				item = items[index];
				column = this.owner.filterSet.createEntry(item);
				// With six split items, indices 0 to 2 are values, and the value at index 1 uses
				// the renderer at items[4].
				if(isSplit && index < (items.length >> 1)) {
					// the second half of the items holds the renderer of each value
					Object renderer = items[index + (items.length >> 1)];
					if(renderer == null) {
						column.setLabel(owner.renderLabel(item, (CellRenderer)renderer));
					} else if(!(renderer instanceof CellRenderer)) {
						column.setLabel(owner.labelFor(item));
					} else {
						column.setLabel(owner.renderLabel(item, (CellRenderer)renderer));
					}
				} else {
					column.setLabel(owner.labelFor(item));
				}
			}
		}
		
		// Without a built entry the current filter stays, but the table still commits and
		// reapplies its filters.
		if(column != null) {
			owner.setFilter(column, owner.filterKey);
		}
		
		owner.commit();
		owner.applyFilters(owner.filterSet);
	}
}
