package app.color;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * A combo box that chooses a row of a table model: the value of a row is its first column's. The
 * plain popup list shows those values; the popup panel, for the combo UIs that show one, is the
 * table itself, where choosing a row makes its value the panel's.
 */
public class ComboPopup extends ComboBoxBase<Object> {

	private static final long serialVersionUID = 1L;

	private TableModel tableModel;

	public ComboPopup() {
		super();
	}

	public ComboPopup(TableModel model, Class<?> valueType) {
		super();
		setValueType(valueType);
		setTableModel(model);
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	/** Takes the first-column values of the rows as the items; the popup panel is made again. */
	public void setTableModel(TableModel model) {
		TableModel old = this.tableModel;
		this.tableModel = model;
		DefaultComboBoxModel<Object> items = new DefaultComboBoxModel<>();
		if (model != null && model.getColumnCount() > 0) {
			for (int row = 0; row < model.getRowCount(); row++) {
				items.addElement(model.getValueAt(row, 0));
			}
		}
		setModel(items);
		resetPopup();
		firePropertyChange("tableModel", old, model);
	}

	@Override
	public PopupComponent createPopupComponent() {
		PopupComponent panel = new PopupComponent(new BorderLayout());
		JTable table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		int selected = getSelectedIndex();
		if (selected >= 0 && selected < table.getRowCount()) {
			table.setRowSelectionInterval(selected, selected);
		}
		table.getSelectionModel().addListSelectionListener(e -> {
			int row = table.getSelectedRow();
			if (!e.getValueIsAdjusting() && row >= 0) {
				panel.setValue(tableModel.getValueAt(table.convertRowIndexToModel(row), 0));
			}
		});
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		panel.setFocusTarget(table);
		return panel;
	}
}
