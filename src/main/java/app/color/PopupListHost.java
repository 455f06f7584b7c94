package app.color;

import java.util.Objects;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import app.render.CellRenderer;

/**
 * A combo box whose popup is the list of a selectable combo it makes for its items
 * ({@link #createModel}); it sets that list up further ({@link #configureList(JList)}), and its
 * chosen items are the list's.
 */
public class PopupListHost extends ComboBoxBase<Object> {

	private static final long serialVersionUID = 1L;

	private SelectableComboBox selector;

	public PopupListHost() {
		this(new DefaultComboBoxModel<>(), Object.class);
	}

	public PopupListHost(Object[] items) {
		this(new DefaultComboBoxModel<>(items), Object.class);
	}

	public PopupListHost(Vector<?> items) {
		this(new DefaultComboBoxModel<>(new Vector<Object>(items)), Object.class);
	}

	public PopupListHost(ComboBoxModel dataModel) {
		this(dataModel, Object.class);
	}

	public PopupListHost(Object[] items, Class<?> selectionClass) {
		this(new DefaultComboBoxModel<>(items), selectionClass);
	}

	public PopupListHost(Vector<?> items, Class<?> selectionClass) {
		this(new DefaultComboBoxModel<>(new Vector<Object>(items)), selectionClass);
	}

	@SuppressWarnings("unchecked")
	public PopupListHost(ComboBoxModel dataModel, Class<?> selectionClass) {
		super();
		setModel(dataModel);
		setValueType(selectionClass);
	}

	/** Makes the selectable combo whose list the popup shows. */
	protected SelectableComboBox createModel(ComboBoxModel model, Class<?> selectionClass, CellRenderer renderer) {
		return new ComboListBridge(this, model, selectionClass, renderer, getPrimaryAction(), getSecondaryAction());
	}

	/** The action of the popup's first button; none here. */
	public Action getPrimaryAction() {
		return null;
	}

	/** The action of the popup's second button; none here. */
	public Action getSecondaryAction() {
		return null;
	}

	/** How many items the list lets the user choose (a ListSelectionModel mode). */
	public int getSelectionMode() {
		return ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	}

	/** Sets the popup list up after the selectable combo has: the selection mode. */
	protected void configureList(JList list) {
		list.setSelectionMode(getSelectionMode());
	}

	/** Whether the two values are one value (a new one equal to the old changes nothing). */
	protected boolean valuesEqual(Object newVal, Object oldVal) {
		return Objects.equals(newVal, oldVal);
	}

	@Override
	public void setSelectedItem(Object item) {
		if (!valuesEqual(item, getSelectedItem())) {
			super.setSelectedItem(item);
		}
	}

	/** The popup is the selectable combo's list over this combo's items. */
	@Override
	public PopupComponent createPopupComponent() {
		selector = createModel(getModel(), getValueType(), getCellRenderer());
		return selector.createPopupComponent();
	}

	@Override
	public JList getPopupList() {
		return selector == null ? null : selector.getPopupList();
	}

	/** The items chosen in the popup list, or the selected item before the first popup. */
	@Override
	public Object[] getSelectedObjects() {
		return selector == null || selector.getPopupList() == null ? super.getSelectedObjects() : selector.getItems();
	}
}
