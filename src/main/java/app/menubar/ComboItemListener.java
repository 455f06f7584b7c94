/*
 * Turns a selection in a column's filter combo box into a filter on the owning header decorator.
 * Deselection events are ignored. "(All)" clears the filter and "(Custom...)" opens the custom
 * filter editor. A RowValidator item is applied only when it accepts the current column. Any other
 * item becomes an EqualsFilter from the owner's filter model, labelled either by the render spec
 * or by the item's position in the items array. Each selection path ends with
 * owner.afterSelection().
 */
package app.menubar;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;

import app.render.CellRenderer;
import app.format.ValueFormatters;
import app.matcher.Filter2;
import app.column.ColumnRenderSpec;
import app.table.EqualsFilter;
import app.table.RowValidator;

class ComboItemListener implements ItemListener {
	final Object[] items;
	final ColumnRenderSpec filter;
	final DefaultComboBoxModel model;
	/**
	 * When true, items is read as two halves: the second half holds, at the same offset, the
	 * rendering companion for each value in the first half.
	 */
	final boolean skipFirstHalf;
	final TableHeaderDecorator owner;

	ComboItemListener(final TableHeaderDecorator headerUi, final Object[] itemList, final ColumnRenderSpec filterSpec,
			final DefaultComboBoxModel comboModel, final boolean halfSkip) {
		owner = headerUi;
		items = itemList;
		filter = filterSpec;
		model = comboModel;
		skipFirstHalf = halfSkip;
	}

	public void itemStateChanged(final ItemEvent e) {
		Object item;

		if (e.getStateChange() == ItemEvent.SELECTED) {
			item = e.getItem();
		} else {
			// Only SELECTED events are handled, so the DESELECTED event for the previous item does
			// not touch the filter.
			return;
		}
		if ("(All)".equals(item)) {
			owner.applyFilter((Filter2)null, owner.groupRowIndex);
			owner.afterSelection();
			return;
		}
		if ("(Custom...)".equals(item)) {
			owner.showCustomFilter(owner.filterModel, owner.groupRowIndex, items);
			owner.afterSelection();
			return;
		}
		if ((item instanceof RowValidator)) {
			final RowValidator filter = (RowValidator)item;
			// A negative column index or a rejecting validator clears the filter instead of
			// applying the validator.
			if (owner.columnIndex >= 0 && filter.accepts(owner.tableModel, owner.columnIndex, owner.getComboBox())) {
				owner.applyFilter(filter, owner.groupRowIndex);
			} else {
				owner.applyFilter((Filter2)null, owner.groupRowIndex);
			}
			owner.afterSelection();
			return;
		}
		EqualsFilter selectedFilter = null;
		// With a render spec, the item itself is the filter value and its label comes from the
		// spec's type and renderer.
		if (this.filter != null) {
			selectedFilter = owner.filterModel.createFilter(item);
			selectedFilter.setValue(owner.filterModel.getFilterValue());
			selectedFilter.setRenderSpec(this.filter);
			selectedFilter.setText(ValueFormatters.format(item, this.filter.getType(), this.filter.getRenderer()));
		} else if (items != null && items.length > 0) {
			// Items may sit after other entries in the model, so the offset is taken from
			// items[0]; if items[0] is at model index 2 and the item at 5, index is 3.
			final int index = model.getIndexOf(item) - model.getIndexOf(items[0]);
			if (index >= 0 && index < items.length) {
				final Object cellValue = items[index];
				selectedFilter = owner.filterModel.createFilter(cellValue);
				selectedFilter.setValue(owner.filterModel.getFilterValue());
				// For example, with 6 items the half is 3, so index 1 takes its companion from
				// index 4; indexes 3 to 5 fall through to plain formatting.
				if (skipFirstHalf && index < (items.length >> 1)) {
					// Figure out the text representation for this value
					final Object value = items[index + (items.length >> 1)];
					String text;
					if (value == null) {
						text = owner.renderValue(cellValue, (CellRenderer)value);
					} else if (!(value instanceof CellRenderer)) {
						text = owner.formatValue(cellValue);
					} else {
						text = owner.renderValue(cellValue, (CellRenderer)value);
					}
					selectedFilter.setText(text);
				} else {
					selectedFilter.setText(owner.formatValue(cellValue));
				}
			}
		}
		// selectedFilter stays null when the index falls outside items or items is empty; no
		// filter is applied then, but afterSelection still runs.
		if (selectedFilter != null) {
			owner.applyFilter(selectedFilter, owner.groupRowIndex);
		}
		owner.afterSelection();
	}
}
