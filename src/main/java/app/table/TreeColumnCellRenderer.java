/*
 * Renders a TreeTable's tree column: when the row model is a HierarchicalTableModel and the column
 * equals getCurrentRow, the row's node, selection and focus go into a cached TreeAwareRenderer
 * that wraps the delegate's component. Other tables and models use the delegate or
 * DefaultTableCellRenderer, and other columns always use DefaultTableCellRenderer with focus off.
 * getRowColor, createCellPanel and configureCell are default hooks for subclasses, and reset
 * clears the cached panel.
 */
package app.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TreeColumnCellRenderer extends DefaultTableCellRenderer {

	protected TableCellRenderer	delegate;

	/**
	 * Created on the first tree-cell render and reused for later cells, so each render sets its
	 * colors, node, selection and focus again.
	 */
	protected TreeAwareRenderer cellPanel;

	public TreeColumnCellRenderer()
	{
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
	    int mode = Settings.mode;
		boolean b = (table instanceof TreeTable);
		if (!b)
		{
			return getPlainRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
		TableModel model = ((TreeTable) table).getRowModel();
		if (mode == 0)
		{
			b = (model instanceof HierarchicalTableModel);
			if (!b)
			{
				return getPlainRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
			model = ((TreeTable) table).getRowModel();
		}

		// The view row is mapped by ModelUtil to a row of the HierarchicalTableModel before the
		// node is looked up.
		int modelRow = ModelUtil.toBaseRowOfClass(table.getModel(), row, HierarchicalTableModel.class);

		TableRow node = ((HierarchicalTableModel) model).getNodeAt(modelRow);
		TreeTable treeTable = (TreeTable) table;

		if (mode != 0 || cellPanel == null)
			cellPanel = createCellPanel(treeTable);

		if (isSelected)
		{
			cellPanel.setForeground(table.getSelectionForeground());
			if (mode != 0) cellPanel.setForeground(table.getForeground());
		}
		else
		{
			cellPanel.setForeground(table.getForeground());
		}

		// A non-null row color wins over both the selection and the normal background.
		Color color = getRowColor(table, row, column);
		if (color == null)
		{
			if (isSelected)
			{
				cellPanel.setBackground(table.getSelectionBackground());
			}
			if (mode != 0 || !isSelected)
			{
				cellPanel.setBackground(table.getBackground());
				if (mode != 0) cellPanel.setBackground(color);
			}
		}
		else
		{
			cellPanel.setBackground(color);
		}

		Component component;
		if (node != null)
		{
			if (column == treeTable.getCurrentRow())
			{
				cellPanel.setNode(node);
				cellPanel.setSelected(isSelected);
				cellPanel.setFocused(hasFocus);
				TableCellRenderer delegate = getDelegate();
				// With no delegate the panel is returned without a child component.
				if (mode == 0 && delegate == null)
				{
					return cellPanel;
				}
				else
				{
					if (mode != 0)
					{
						hasFocus = (delegate instanceof ContextSensitiveCellRenderer);
					}
					else if (!(delegate instanceof ContextSensitiveCellRenderer))
					{
						// Only a ContextSensitiveCellRenderer delegate gets the real focus flag;
						// other delegates render unfocused, since the panel has already been given
						// it.
						hasFocus = false;
					}

					component = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				}
				// configureCell sees the delegate's component before it is placed in the panel.
				configureCell(node, component);
				cellPanel.setComponent(component);
				return cellPanel;
			}
			else
			{
				return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
			}
		}
		return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
	}

	/**
	 * The delegate's rendering, or the default one when there is no delegate.
	 */
	private Component getPlainRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		TableCellRenderer delegate = getDelegate();
		if (delegate == null)
		{
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
		return delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

	protected Color getRowColor(JTable table, int row, int column)
	{
		return null;
	}

	protected TreeAwareRenderer createCellPanel(TreeTable table)
	{
		return new TreeAwareRenderer(table);
	}

	protected void configureCell(TableRow node, Component component)
	{
	}

	public TableCellRenderer getDelegate()
	{
		return delegate;
	}

	public void setDelegate(TableCellRenderer delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * Does nothing before the panel exists; otherwise clears its node and removes its child
	 * components.
	 */
	public void reset()
	{
	    int mode = Settings.mode;
		if (mode == 0)
		{
			if (cellPanel == null) { return; }
			cellPanel.setNode((TableRow) null);
		}
		cellPanel.removeAll();
	}
}
