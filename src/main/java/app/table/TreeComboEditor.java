/*
 * Cell editor whose combo box is a TreeComboBox over a tree model, built by ModelFactory or passed
 * in directly. isCellEditable records the event that starts editing, and stopCellEditing clears
 * it. getTableCellEditorComponent queues a ShowPopupTask on the event thread, and that task reads
 * the recorded event to forward a typed key to the popup's search.
 */
package app.table;

import java.awt.Component;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import app.color.ComboHost;
import app.color.ModelFactory;
import app.color.TreeComboBox;

public class TreeComboEditor extends ComboBase {

	private static final long serialVersionUID = 3633830918644766416L;

	/**
	 * Event that started the current edit, read by ShowPopupTask; null after stopCellEditing.
	 */
	EventObject lastEvent;

	/**
	 * Each constructor casts comboBox to TreeComboBox, so the cast fails unless comboBox already
	 * holds one when the body runs.
	 */
	public TreeComboEditor(Object[] data)
	{
		((TreeComboBox) comboBox).setTreeModel(ModelFactory.create(data));
	}

	public TreeComboEditor(Vector<?> data)
	{
		((TreeComboBox) comboBox).setTreeModel(ModelFactory.create(data));
	}

	public TreeComboEditor(Hashtable<?, ?> data)
	{
		((TreeComboBox) comboBox).setTreeModel(ModelFactory.create(data));
	}

	public TreeComboEditor(TreeNode root)
	{
		((TreeComboBox) comboBox).setTreeModel(ModelFactory.create(root));
	}

	/**
	 * Builds the DefaultTreeModel here so that asksAllowsChildren reaches it.
	 */
	public TreeComboEditor(TreeNode root, boolean asksAllowsChildren)
	{
		((TreeComboBox) comboBox).setTreeModel(new DefaultTreeModel(root, asksAllowsChildren));
	}

	public TreeComboEditor(TreeModel model)
	{
		((TreeComboBox) comboBox).setTreeModel(model);
	}

	@Override
	public ComboHost createComboBox()
	{
		// Each call builds a new combo box rather than returning comboBox.
		return createEditorComponent();
	}

	protected TreeComboBox createEditorComponent()
	{
		ComboHost editor = new TreeComboBox();
		// Left non-editable, so ShowPopupTask opens the popup and focuses the box itself.
		editor.setEditable(false);
		return (TreeComboBox) editor;
	}

	@Override
	public boolean isCellEditable(EventObject e)
	{
		lastEvent = e;
		return super.isCellEditable(e);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		if (Settings.mode == 0)
		{
			if (c instanceof TreeComboBox)
			{
				TreeComboBox editor = (TreeComboBox) c;
				ShowPopupTask task = new ShowPopupTask(this, editor);
				// Deferred so that the popup opens after the table has added the editor; the task
				// returns early if the editor is not showing.
				SwingUtilities.invokeLater(task);
			}
		}
		return c;
	}

	@Override
	public boolean stopCellEditing()
	{
		lastEvent = null;
		return super.stopCellEditing();
	}
}
