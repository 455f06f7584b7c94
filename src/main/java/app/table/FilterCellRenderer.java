package app.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a category cell for the <code>CategorizedTable</code>
 * 
 */
public class FilterCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * Cell component used by the renderer
	 */
	protected FilterCellComponent renderer;

	/**
	 * Delegate which renders the component wrapped by the cell component
	 * @see app.table.FilterModel#getFilterAt(int, int)
	 */
	protected TableCellRenderer delegate;

	/**
	 * Returns the component responsible rendering the cell
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
	{
		// only handle tables which expose their filters
		if (!( table instanceof FilterModel))
			return getDelegate() == null ? super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
				: getDelegate().getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// A FilterModel table is also cast to CategorizedTable when the component is first
		// created, so it must be both.
		FilterModel model = (FilterModel)table;
		
		// create the category renderer if we don't have it
		if (renderer == null)
			renderer = createRenderer((CategorizedTable)table);

		// update the orientation
		renderer.applyComponentOrientation(table.getComponentOrientation());

		// get the filter of the cell
		ParentNode filter = model.getFilterAt(row, table.convertColumnIndexToModel(column));

		// set the cell properties
		renderer.setSelected(isSelected);
		// Focus goes only to the wrapper. The delegate is passed false, so the focus border is
		// drawn once, by the wrapper.
		renderer.setFocused(hasFocus);

		// determine our delegate renderer
		TableCellRenderer delegate = getDelegate();

		// if we have no delegate at this point we can only return our renderer
		if (delegate == null)
			return renderer;
        
		// if we have a delegate then we need to get the renderer component from it and set that component
		Component c = delegate.getTableCellRendererComponent(table, getDisplayValue(value), isSelected, false, row, column);

		// set the value for the component 
		renderer.setValue(filter);		

		// allow for special preparation
		prepareCell(table, filter, c, row, column);
		
		// set the component and background
		c.setBackground(null);
        // One component serves every cell, so its value, flags and wrapped component are reset on
        // each call. The delegate's background is cleared before wrapping.
        renderer.setComponent(c);
		
		// return the impostor
		return renderer;
	}

	/**
	 * Gets the value that should be displayed
	 * @param value a value from the cell
	 * @return a value representative of what the value of the cell should be
	 */
	protected Object getDisplayValue(final Object value)
	{
		// A null cell value becomes the localized "Filter.null" text, so the delegate never
		// receives null.
		return value == null ? GridResources.getBundle(getLocale()).getString("Filter.null") : value; 
	}
	
	/**
	 * Creates a category renderer
	 * @param table the <code>JTable</code> that is using the renderer
	 * @return the <code>FilterCellComponent</code> which handles the rendering of a cell
	 */
	protected FilterCellComponent createRenderer(final CategorizedTable table)
	{
		// Icons and colors are read once, when the shared component is first created. Later
		// changes on the table are not picked up.
		return new FilterCellComponent(table, table.getExpandedIcon(), table.getCollapsedIcon(), table.getCategoryBackground(), table.getCategoryForeground());
	}

	/**
	 * Allows for sub-classes to prepare the cell for rendering
	 * @param table the <code>JTable</code> which is using the renderer
	 * @param filter the node that is responsible for the cell
	 * @param component the component that handles the rendering of a cell
	 * @param row the row which the cell is being drawn 
	 * @param column the column which the cell is being drawn 
	 */
	protected void prepareCell(final JTable table, final ParentNode filter, final Component component, final int row, final int column) 
	{		
	}

	/**
	 * Gets the delegate <code>TableCellRenderer</code> that renders the cell content
	 * @return the delegate which the renderer uses for the cell content
	 * @see app.table.FilterModel#getFilterAt(int, int)
	 */
	public TableCellRenderer getDelegate()
	{
		return delegate;
	}

	/**
	 * Sets the delegate <code>TableCellRenderer</code> that renders the cell content
	 * @param delegate The <code>TableCellRenderer</code> which the renderer uses for the cell content
	 * @see app.table.FilterModel#getFilterAt(int, int)
	 */
	public void setDelegate(final TableCellRenderer delegate)
	{
		// May be null. FilterModel tables then get the bare wrapper with no content.
		this.delegate = delegate;
	}
}
