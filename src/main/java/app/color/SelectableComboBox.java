package app.color;

import java.awt.BorderLayout;
import java.util.Objects;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

import app.render.CellRenderer;
import layout.store.ExtendedList;

/**
 * A combo box whose popup is a list of its items where one item, or (when {@link #isMultiSelect()})
 * several, are chosen; the value is the chosen item, or the array of them. The primary and
 * secondary actions are what the popup's two buttons (apply and clear, say) run. The list is made
 * by {@link #createList(ComboBoxModel)} and set up by {@link #configureList(JList)}, which
 * subclasses extend.
 */
public class SelectableComboBox extends ComboBoxBase<Object> {

	private static final long serialVersionUID = 1L;

	/** The list the popup shows, null until the first popup. */
	protected JList list;
	/** The model of that list. */
	protected ListModel listModel;
	/** The items. */
	protected ComboBoxModel comboModel;

	private final Action primaryAction;
	private final Action secondaryAction;
	private int maxPopupWidth = -1;

	public SelectableComboBox() {
		this(new DefaultComboBoxModel<>(), Object.class, null, null, null);
	}

	public SelectableComboBox(Action primaryAction, Action secondaryAction) {
		this(new DefaultComboBoxModel<>(), Object.class, null, primaryAction, secondaryAction);
	}

	public SelectableComboBox(Object[] items, Class<?> selectionClass) {
		this(new DefaultComboBoxModel<>(items), selectionClass, null, null, null);
	}

	public SelectableComboBox(Object[] items, Class<?> selectionClass, Action primaryAction, Action secondaryAction) {
		this(new DefaultComboBoxModel<>(items), selectionClass, null, primaryAction, secondaryAction);
	}

	public SelectableComboBox(Vector<?> items, Class<?> selectionClass) {
		this(new DefaultComboBoxModel<>(new Vector<Object>(items)), selectionClass, null, null, null);
	}

	public SelectableComboBox(Vector<?> items, Class<?> selectionClass, Action primaryAction, Action secondaryAction) {
		this(new DefaultComboBoxModel<>(new Vector<Object>(items)), selectionClass, null, primaryAction, secondaryAction);
	}

	public SelectableComboBox(ComboBoxModel dataModel, Class<?> selectionClass) {
		this(dataModel, selectionClass, null, null, null);
	}

	public SelectableComboBox(ComboBoxModel dataModel, Class<?> selectionClass, Action primaryAction, Action secondaryAction) {
		this(dataModel, selectionClass, null, primaryAction, secondaryAction);
	}

	public SelectableComboBox(ComboBoxModel model, Class<?> selectionClass, CellRenderer renderer) {
		this(model, selectionClass, renderer, null, null);
	}

	@SuppressWarnings("unchecked")
	public SelectableComboBox(ComboBoxModel dataModel, Class<?> selectionClass, CellRenderer renderer, Action primaryAction,
			Action secondaryAction) {
		super();
		this.primaryAction = primaryAction;
		this.secondaryAction = secondaryAction;
		this.comboModel = dataModel;
		setModel(dataModel);
		setValueType(selectionClass);
		if (renderer != null) {
			setCellRenderer(renderer);
		}
	}

	public Action getPrimaryAction() {
		return primaryAction;
	}

	public Action getSecondaryAction() {
		return secondaryAction;
	}

	/** Widest the popup list may be, in pixels; 0 or less: half the screen. */
	public int getMaxPopupWidth() {
		return maxPopupWidth;
	}

	public void setMaxPopupWidth(int maxPopupWidth) {
		this.maxPopupWidth = maxPopupWidth;
	}

	/** Whether several items may be chosen at once. */
	protected boolean isMultiSelect() {
		return false;
	}

	/** The items as a list model (a combo model is one). */
	protected ListModel toListModel(ComboBoxModel dataModel) {
		return dataModel;
	}

	/** The model the list shows for the items; the items themselves by default. */
	protected ListModel wrapModel(ListModel model) {
		return model;
	}

	/** Makes the popup list over the items. */
	protected JList createList(ComboBoxModel dataModel) {
		listModel = wrapModel(toListModel(dataModel));
		return new JList(listModel);
	}

	/** Sets the list up: its font and renderer, and one or several chosen items. */
	protected void configureList(JList list) {
		configurePopupList(list);
		list.setSelectionMode(isMultiSelect() ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
				: ListSelectionModel.SINGLE_SELECTION);
	}

	/** The chosen items in the list. */
	protected Object[] getItems() {
		return list == null ? new Object[0] : list.getSelectedValuesList().toArray();
	}

	/** Shows the combo's value as the list's choice. */
	protected void rebindListeners() {
		setSelectedValue(comboModel.getSelectedItem(), false);
	}

	/** Chooses the item in the list (each element of an array item when several may be chosen). */
	protected void setSelectedValue(Object item, boolean isSelected) {
		if (list == null) {
			return;
		}
		list.clearSelection();
		if (item != null && item.getClass().isArray() && isMultiSelect()) {
			for (Object element : (Object[]) item) {
				selectInList(element);
			}
		} else if (item != null) {
			selectInList(item);
		}
	}

	private void selectInList(Object item) {
		for (int i = 0; i < list.getModel().getSize(); i++) {
			if (Objects.equals(list.getModel().getElementAt(i), item)) {
				list.addSelectionInterval(i, i);
				list.ensureIndexIsVisible(i);
				return;
			}
		}
	}

	/** The value: the chosen item, or the array of them when several may be chosen. */
	@Override
	public Object[] getSelectedObjects() {
		if (list != null) {
			return getItems();
		}
		Object item = getSelectedItem();
		return item instanceof Object[] && isMultiSelect() ? (Object[]) item : super.getSelectedObjects();
	}

	@Override
	public JList getPopupList() {
		return list;
	}

	/** The popup panel is the list; a change of its choice becomes the panel's value. */
	@Override
	public PopupComponent createPopupComponent() {
		PopupComponent panel = new PopupComponent(new BorderLayout());
		list = createList(comboModel);
		configureList(list);
		rebindListeners();
		ListSelectionListener choice = e -> {
			if (!e.getValueIsAdjusting()) {
				Object[] items = getItems();
				panel.setValue(isMultiSelect() ? items : items.length == 0 ? null : items[0]);
			}
		};
		list.addListSelectionListener(choice);
		if (list instanceof ExtendedList) {
			// A check list chooses by its check boxes.
			((ExtendedList) list).getItemSelectionModel().addListSelectionListener(choice);
		}
		panel.add(new JScrollPane(list), BorderLayout.CENTER);
		panel.setFocusTarget(list);
		return panel;
	}
}
