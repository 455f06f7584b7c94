package layout.store;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;

/**
 * A list whose rows carry check boxes: the checked rows are its item selection, a
 * {@link SelectionModel} in toggle mode over the list's model, apart from the row selection. A
 * click on a row's check box checks or unchecks it where the row is selectable. The item selection
 * follows the list to a new model, and a change handler observes the model's data.
 */
public class ExtendedList extends JList {
	private static final long serialVersionUID = 1L;

	/** The item selection: the checked rows. */
	protected SelectionModel itemSelectionModel;

	/** Observes the data of the list's model (the change handler). */
	protected ListDataListener dataListener;

	private final JCheckBox check = new JCheckBox();

	/** The item a filter list offers for "no value" (app.matcher.FilterEditor). */
	public static final Object EMPTY = "(Empty)";

	private boolean autoScroll = true;

	public ExtendedList() {
		super();
		init();
	}

	public ExtendedList(Vector<?> items) {
		super(items);
		init();
	}

	public ExtendedList(Object[] items) {
		super(items);
		init();
	}

	public ExtendedList(ListModel model) {
		super(model);
		init();
	}

	private void init() {
		itemSelectionModel = createSelectionModel(getModel());
		itemSelectionModel.setToggle(true);
		StoreChangeHandler handler = createChangeHandler();
		dataListener = handler;
		addPropertyChangeListener("model", handler);
		registerModelListener();
		check.setOpaque(false);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e) && isEnabled()) {
					toggleAt(e.getX(), e.getY());
				}
			}
		});
	}

	/** The item selection over the given model. */
	protected SelectionModel createSelectionModel(ListModel model) {
		return new SelectionModel(model);
	}

	/** Puts the data listener on the list's model. */
	protected void registerModelListener() {
		getModel().addListDataListener(dataListener);
	}

	/** The handler of the list's model changes and of the model's data. */
	protected StoreChangeHandler createChangeHandler() {
		return new StoreChangeHandler(this);
	}

	/** The item selection: the checked rows. */
	public SelectionModel getItemSelectionModel() {
		return itemSelectionModel;
	}

	/** What holds the model the item selection is taken from. */
	public SelectionModel getModelHolder() {
		return itemSelectionModel;
	}

	/** Whether checking an item from code scrolls the list to it. */
	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	/** The checked items, in list order. */
	public Object[] getValues() {
		java.util.List<Object> values = new java.util.ArrayList<>();
		for (int i = 0; i < getModel().getSize(); i++) {
			if (itemSelectionModel.isSelectedIndex(i)) {
				values.add(getModel().getElementAt(i));
			}
		}
		return values.toArray();
	}

	/** Unchecks every item. */
	public void clearItemSelection() {
		itemSelectionModel.clearSelection();
		repaint();
	}

	/** Checks or unchecks the first row holding the item; an item of no row is ignored. */
	public void setItemSelected(Object item, boolean selected) {
		for (int i = 0; i < getModel().getSize(); i++) {
			Object e = getModel().getElementAt(i);
			if (e == null ? item == null : e.equals(item)) {
				if (selected) {
					itemSelectionModel.addSelectionInterval(i, i);
				} else {
					itemSelectionModel.removeSelectionInterval(i, i);
				}
				if (autoScroll) {
					ensureIndexIsVisible(i);
				}
				repaint();
				return;
			}
		}
	}

	/** Whether the row may be checked; all rows may. */
	public boolean isSelectable(int row) {
		return true;
	}

	/** Checks or unchecks the row whose check box holds the point. */
	void toggleAt(int x, int y) {
		int row = locationToIndex(new Point(x, y));
		if (row < 0 || !isSelectable(row)) {
			return;
		}
		Rectangle cell = getCellBounds(row, row);
		int box = check.getPreferredSize().width;
		boolean inBox = getComponentOrientation().isLeftToRight() ? x < cell.x + box : x >= cell.x + cell.width - box;
		if (cell.contains(x, y) && inBox) {
			itemSelectionModel.setSelectionInterval(row, row);
			repaint(cell);
		}
	}

	/** Rows are drawn by the given renderer behind a check box showing the item selection. */
	@Override
	public void setCellRenderer(ListCellRenderer renderer) {
		super.setCellRenderer(renderer == null || renderer instanceof CheckRenderer ? renderer : new CheckRenderer(renderer));
	}

	/** A row: its check box and the wrapped renderer's component. */
	private final class CheckRenderer extends JPanel implements ListCellRenderer {
		private static final long serialVersionUID = 1L;
		private final ListCellRenderer renderer;

		CheckRenderer(ListCellRenderer renderer) {
			super(new BorderLayout());
			this.renderer = renderer;
			setOpaque(false);
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
			removeAll();
			Component c = renderer.getListCellRendererComponent(list, value, index, selected, focused);
			check.setSelected(index >= 0 && itemSelectionModel.isSelectedIndex(index));
			check.setEnabled(list.isEnabled() && (index < 0 || isSelectable(index)));
			add(check, BorderLayout.LINE_START);
			add(c, BorderLayout.CENTER);
			applyComponentOrientation(list.getComponentOrientation());
			return this;
		}
	}

	/** Checks the rows holding the items; an item of no row is ignored. */
	public void addItems(Object[] items) {
		for (Object item : items) {
			setItemSelected(item, true);
		}
	}

	/** Adds the first row holding each value to the row selection; a value of no row is ignored. */
	public void addEntries(Object[] values) {
		for (Object value : values) {
			for (int i = 0; i < getModel().getSize(); i++) {
				Object e = getModel().getElementAt(i);
				if (e == null ? value == null : e.equals(value)) {
					addSelectionInterval(i, i);
					break;
				}
			}
		}
	}
}
