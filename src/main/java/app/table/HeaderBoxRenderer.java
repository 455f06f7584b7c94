package app.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * One instance serves every header cell. Each call rebinds it to that cell's column and returns
 * itself, so nothing from a previous cell should be relied on.
 */
public class HeaderBoxRenderer extends ColumnAwareTable implements
		TableCellRenderer {

	/**
	 * Override of the swing hook to return the component used to render the
	 * column header.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Without a table or a header there is nothing to bind. The component is returned as the
		// previous call left it.
		if (table == null)
			return this;
		if (table.getTableHeader() == null)
			return this;

		// Install stuff associated with the renderer
		setLocale(table.getTableHeader().getLocale());
		// The same property the editor sets.
		putClientProperty("HeaderBox.isTableCellEditor", Boolean.TRUE);

		// Install header as parent so fonts and other stuff works as expected
		setHeaderParent(table.getTableHeader());

		// Install entry of the column
		setCellValue(value);

		// Bind the column to the component
		bindModel(table.getModel(), column, false);

		// Configure the renderer
		setEditorMode(false);
		
		// Something to override
		configureRenderer(HeaderBoxRenderer.this);

		return HeaderBoxRenderer.this;
	}

	/**
	 * Final hook to perform configuration.  Subclasses are expected
	 * to override this component to change the configuration.
	 * @param c
	 */
	protected void configureRenderer(ColumnAwareTable c) {
	}
}
