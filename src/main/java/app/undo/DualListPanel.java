package app.undo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * Two lists over one {@link ExtendedSelectionModel}: the left (available) list shows the items the
 * model does not select, in model order; the right (visible) list shows the selected items in the
 * order of the model's selection. Buttons, keys, double clicks and the actions move items between
 * the lists and reorder the right list.
 */
public class DualListPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Action commands, in the order of their buttons, with their button texts and tool tips. */
	private static final String[][] COMMANDS = {
		{ "moveRight", ">", "Move the selected items to the right list" },
		{ "moveAllRight", ">>", "Move all items to the right list" },
		{ "moveLeft", "<", "Move the selected items to the left list" },
		{ "moveAllLeft", "<<", "Move all items to the left list" },
		{ "moveToTop", "Top", "Move the selected items to the top" },
		{ "moveUp", "Up", "Move the selected items up" },
		{ "moveDown", "Down", "Move the selected items down" },
		{ "moveToBottom", "Bottom", "Move the selected items to the bottom" },
	};

	final ExtendedSelectionModel selectionModel;
	final JList leftList;
	final JList rightList;
	private final ListEventHandler handler;
	private final ItemView leftView = new ItemView();
	private final ItemView rightView = new ItemView();
	private final JScrollPane leftPane;
	private final JScrollPane rightPane;
	private final Map<String, Action> actions = new LinkedHashMap<>();
	private final List<AbstractButton> buttons = new ArrayList<>();
	private ListCellRenderer cellRenderer = new DefaultListCellRenderer();
	private boolean doubleClickEnabled = true;

	public DualListPanel(ExtendedSelectionModel model) {
		super(new BorderLayout(5, 5));
		this.selectionModel = model;
		this.handler = new ListEventHandler(this);
		this.leftList = new NonSearchingList(this, leftView);
		this.rightList = new NonSearchingList(this, rightView);
		this.leftPane = new JScrollPane(leftList);
		this.rightPane = new JScrollPane(rightList);
		config.setModel(rightView);
		syncSelection();

		for (String[] c : COMMANDS) {
			actions.put(c[0], new CommandAction(c[0], c[1]));
		}
		JPanel moveButtons = buttonColumn(0, 4);
		moveButtons.setBorder(new ComponentInsetBorder(this, 0, 0, 0, 0));
		JPanel orderButtons = buttonColumn(4, 8);
		orderButtons.setBorder(new PaddedBorder(this, 0, 0, 0, 0));

		JPanel lists = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		lists.add(leftPane, gc);
		gc.weightx = 0;
		gc.insets = new Insets(0, 5, 0, 5);
		lists.add(moveButtons, gc);
		gc.weightx = 1;
		gc.insets = new Insets(0, 0, 0, 0);
		lists.add(rightPane, gc);
		add(lists, BorderLayout.CENTER);
		add(orderButtons, BorderLayout.LINE_END);

		for (JList list : new JList[] { leftList, rightList }) {
			list.putClientProperty("DualList.dualList", this);
			list.addMouseListener(handler);
			list.addListSelectionListener(handler);
		}
		leftList.addKeyListener(new ListHorizontalKeyHandler(this));
		rightList.addKeyListener(new ListKeyNavigator(this));
		model.addListDataListener(handler);
		model.addListSelectionListener(handler);
		model.addPropertyChangeListener(handler);
		addPropertyChangeListener(handler);

		updateActions();
		updateToolTips();
		updateButtons();
	}

	private JPanel buttonColumn(int from, int to) {
		JPanel column = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(2, 0, 2, 0);
		for (int i = from; i < to; i++) {
			Action a = actions.get(COMMANDS[i][0]);
			JButton b = new JButton(a);
			a.addPropertyChangeListener(new DisabledIconSync(this, b, a));
			buttons.add(b);
			column.add(b, gc);
		}
		return column;
	}

	/** The model whose items the lists show and whose selection is the right list. */
	public ExtendedSelectionModel getListModel() {
		return selectionModel;
	}

	/** The selected model indices, in the order of the right list. */
	public int[] getSelectedIndices() {
		return selectionModel.getSelectedIndices();
	}

	public JList getLeftList() {
		return leftList;
	}

	public JList getRightList() {
		return rightList;
	}

	/** The scroll pane of the available (left) list. */
	public JComponent getAvailableList() {
		return leftPane;
	}

	/** The scroll pane of the visible (right) list. */
	public JComponent getVisibleList() {
		return rightPane;
	}

	public void setVisibleRowCount(int rows) {
		leftList.setVisibleRowCount(rows);
		rightList.setVisibleRowCount(rows);
	}

	public ListCellRenderer getCellRenderer() {
		return cellRenderer;
	}

	public boolean isDoubleClickEnabled() {
		return doubleClickEnabled;
	}

	/** The component whose border the move buttons line up with. */
	JComponent getBorderComponent() {
		return leftPane;
	}

	/** The component whose border the order buttons line up with. */
	JComponent getBorderTarget() {
		return rightPane;
	}

	/** Runs a command's action when it is enabled. */
	void runAction(String command) {
		Action a = actions.get(command);
		if (a != null && a.isEnabled()) {
			performAction(command);
		}
	}

	/** Runs a command. */
	void performAction(String command) {
		handler.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
	}

	/**
	 * The lists' items follow the model's selection: the right list holds the selected items in
	 * the selection's order, the left one the others; where the model allows an item to be
	 * selected more than once (multiple interval mode), the left list holds every item.
	 */
	void syncSelection() {
		int[] selected = selectionModel.getSelectedIndices();
		boolean again = selectionModel.getSelectionMode() == ExtendedSelectionModel.MULTIPLE_INTERVAL_SELECTION;
		boolean[] taken = new boolean[selectionModel.getSize()];
		int free = taken.length;
		for (int i : selected) {
			if (!again && !taken[i]) {
				taken[i] = true;
				free--;
			}
		}
		int[] left = new int[free];
		for (int i = 0, n = 0; i < taken.length; i++) {
			if (!taken[i]) {
				left[n++] = i;
			}
		}
		leftView.setIndices(left);
		rightView.setIndices(selected);
	}

	/** Lays out and paints both lists again. */
	void updateViews() {
		leftList.revalidate();
		rightList.revalidate();
		leftList.repaint();
		rightList.repaint();
	}

	/** Enables each action by the state of the lists. */
	void updateActions() {
		int[] right = rightList.getSelectedIndices();
		int size = rightView.getSize();
		boolean packedTop = true, packedBottom = true;
		for (int i = 0; i < right.length; i++) {
			packedTop &= right[i] == i;
			packedBottom &= right[i] == size - right.length + i;
		}
		actions.get("moveRight").setEnabled(!leftList.isSelectionEmpty());
		actions.get("moveAllRight").setEnabled(leftView.getSize() > 0);
		actions.get("moveLeft").setEnabled(right.length > 0);
		actions.get("moveAllLeft").setEnabled(size > 0);
		actions.get("moveToTop").setEnabled(right.length > 0 && !packedTop);
		actions.get("moveUp").setEnabled(right.length > 0 && !packedTop);
		actions.get("moveDown").setEnabled(right.length > 0 && !packedBottom);
		actions.get("moveToBottom").setEnabled(right.length > 0 && !packedBottom);
	}

	/** Buttons follow their actions and are off while the panel is disabled. */
	void updateButtons() {
		updateActions();
		for (AbstractButton b : buttons) {
			b.setEnabled(isEnabled() && b.getAction().isEnabled());
		}
	}

	void updateToolTips() {
		for (String[] c : COMMANDS) {
			actions.get(c[0]).putValue(Action.SHORT_DESCRIPTION, c[2]);
		}
	}

	/** Lists and buttons take the panel's orientation, so the left list stands at the line start. */
	void applyOrientation() {
		for (Component c : getComponents()) {
			c.applyComponentOrientation(getComponentOrientation());
		}
		revalidate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		leftList.setEnabled(enabled);
		rightList.setEnabled(enabled);
		updateButtons();
	}

	void moveRight() {
		int[] rows = leftList.getSelectedIndices();
		if (rows.length == 0) {
			return;
		}
		int first = rightView.getSize();
		selectionModel.setValueIsAdjusting(true);
		for (int row : rows) {
			int i = leftView.indexAt(row);
			selectionModel.addSelectionInterval(i, i);
		}
		selectionModel.setValueIsAdjusting(false);
		syncSelection();
		updateViews();
		leftList.clearSelection();
		rightList.setSelectionInterval(first, first + rows.length - 1);
		updateButtons();
	}

	void moveAllRight() {
		int first = rightView.getSize();
		int n = leftView.getSize();
		if (n == 0) {
			return;
		}
		selectionModel.setValueIsAdjusting(true);
		for (int row = 0; row < n; row++) {
			int i = leftView.indexAt(row);
			selectionModel.addSelectionInterval(i, i);
		}
		selectionModel.setValueIsAdjusting(false);
		syncSelection();
		updateViews();
		leftList.clearSelection();
		rightList.setSelectionInterval(first, first + n - 1);
		updateButtons();
	}

	void moveLeft() {
		int[] rows = rightList.getSelectedIndices();
		if (rows.length == 0) {
			return;
		}
		int[] moved = new int[rows.length];
		for (int k = 0; k < rows.length; k++) {
			moved[k] = rightView.indexAt(rows[k]);
		}
		selectionModel.setValueIsAdjusting(true);
		for (int k = rows.length - 1; k >= 0; k--) {
			selectionModel.removeSelectionInterval(rows[k], rows[k]);
		}
		selectionModel.setValueIsAdjusting(false);
		syncSelection();
		updateViews();
		rightList.clearSelection();
		leftList.clearSelection();
		for (int i : moved) {
			int row = leftView.rowOf(i);
			leftList.addSelectionInterval(row, row);
		}
		updateButtons();
	}

	void moveAllLeft() {
		if (rightView.getSize() == 0) {
			return;
		}
		selectionModel.clearSelection();
		syncSelection();
		updateViews();
		rightList.clearSelection();
		updateButtons();
	}

	void moveUp() {
		int[] rows = rightList.getSelectedIndices();
		int top = 0;
		selectionModel.setValueIsAdjusting(true);
		for (int k = 0; k < rows.length; k++) {
			// rows already packed at the top stay; each other one moves one place up
			if (rows[k] > top) {
				selectionModel.changeSelection(rows[k], rows[k], rows[k] - 1, true);
				rows[k]--;
			}
			top = rows[k] + 1;
		}
		reselect(rows);
	}

	void moveDown() {
		int[] rows = rightList.getSelectedIndices();
		int bottom = rightView.getSize() - 1;
		selectionModel.setValueIsAdjusting(true);
		for (int k = rows.length - 1; k >= 0; k--) {
			if (rows[k] < bottom) {
				selectionModel.changeSelection(rows[k], rows[k], rows[k] + 2, true);
				rows[k]++;
			}
			bottom = rows[k] - 1;
		}
		reselect(rows);
	}

	void moveToTop() {
		int[] rows = rightList.getSelectedIndices();
		selectionModel.setValueIsAdjusting(true);
		for (int k = 0; k < rows.length; k++) {
			if (rows[k] != k) {
				selectionModel.changeSelection(rows[k], rows[k], k, true);
				rows[k] = k;
			}
		}
		reselect(rows);
	}

	void moveToBottom() {
		int[] rows = rightList.getSelectedIndices();
		int size = rightView.getSize();
		selectionModel.setValueIsAdjusting(true);
		for (int k = rows.length - 1; k >= 0; k--) {
			int to = size - rows.length + k;
			if (rows[k] != to) {
				selectionModel.changeSelection(rows[k], rows[k], to + 1, true);
				rows[k] = to;
			}
		}
		reselect(rows);
	}

	private void reselect(int[] rows) {
		selectionModel.setValueIsAdjusting(false);
		syncSelection();
		updateViews();
		rightList.clearSelection();
		for (int row : rows) {
			rightList.addSelectionInterval(row, row);
		}
		updateButtons();
	}

	/** Action of one command; runs it through the panel's handler. */
	private final class CommandAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		CommandAction(String command, String text) {
			super(text);
			putValue(ACTION_COMMAND_KEY, command);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			performAction((String) getValue(ACTION_COMMAND_KEY));
		}
	}

	/** A list's items: the model's items at the given indices. */
	private final class ItemView extends AbstractListModel {
		private static final long serialVersionUID = 1L;
		private int[] indices = new int[0];

		void setIndices(int[] indices) {
			int old = this.indices.length;
			this.indices = indices;
			if (old > indices.length) {
				fireIntervalRemoved(this, indices.length, old - 1);
			}
			if (indices.length > old) {
				fireIntervalAdded(this, old, indices.length - 1);
			}
			if (Math.min(old, indices.length) > 0) {
				fireContentsChanged(this, 0, Math.min(old, indices.length) - 1);
			}
		}

		int indexAt(int row) {
			return indices[row];
		}

		int rowOf(int index) {
			for (int row = 0; row < indices.length; row++) {
				if (indices[row] == index) {
					return row;
				}
			}
			return -1;
		}

		@Override
		public int getSize() {
			return indices.length;
		}

		@Override
		public Object getElementAt(int row) {
			return selectionModel.getElementAt(indices[row]);
		}
	}
	/*
	 * Members of the drag and drop handler (DualListTransferHandler) and the row renderers
	 * (SelectionAwareRenderer, ActiveRowRenderer).
	 */

	/** The model indices the right list holds: the model's selection, in the model's mode. */
	final Selection indexProvider = new Selection();

	/** The right list's rows: positions of the model's selection (its model is the right list's view). */
	final Config config = new Config();

	/** Renders items already chosen: the panel's renderer, greyed. */
	private final ListCellRenderer selectedRenderer = new DisabledCellRenderer(this);

	public ListCellRenderer getSelectedRenderer() {
		return selectedRenderer;
	}

	/** Renders the items of the right list that are not chosen: the panel's renderer. */
	public ListCellRenderer getActiveRenderer() {
		return getCellRenderer();
	}

	/** Renders the items not chosen: the panel's renderer. */
	public ListCellRenderer getDefaultRenderer() {
		return getCellRenderer();
	}

	/** The right list's filter: it lets through the model indices chosen. */
	Selection getFilter() {
		return indexProvider;
	}

	public int getSelectionMode() {
		return selectionModel.getSelectionMode();
	}

	/** The right list keeps the order of the model's selection: it is never sorted. */
	public boolean isSorted() {
		return false;
	}

	/** The items of the right list, in its order. */
	public Object[] getRightItems() {
		Object[] items = new Object[rightView.getSize()];
		for (int row = 0; row < items.length; row++) {
			items[row] = rightView.getElementAt(row);
		}
		return items;
	}

	/**
	 * Moves the left list's selected items into the right list before its selected row (the drop
	 * row), at its end where none is selected; they are selected there.
	 */
	void updateRight() {
		int[] rows = leftList.getSelectedIndices();
		if (rows.length == 0) {
			return;
		}
		int size = selectionModel.getSelectedIndices().length;
		int at = rightList.getSelectedIndex();
		if (at < 0 || at > size) {
			at = size;
		}
		selectionModel.setValueIsAdjusting(true);
		for (int row : rows) {
			int i = leftView.indexAt(row);
			selectionModel.addSelectionInterval(i, i);
		}
		int added = selectionModel.getSelectedIndices().length - size;
		if (added > 0 && at < size) {
			selectionModel.changeSelection(size, size + added - 1, at, true);
		}
		selectionModel.setValueIsAdjusting(false);
		syncSelection();
		updateViews();
		leftList.clearSelection();
		rightList.clearSelection();
		if (added > 0) {
			rightList.setSelectionInterval(at, at + added - 1);
		}
		updateButtons();
	}

	/** The model's selection seen by model index. */
	final class Selection implements IndexProvider {

		@Override
		public int[] getIndices() {
			return selectionModel.getSelectedIndices();
		}

		/** Whether the model index is chosen (stands in the right list). */
		boolean contains(int index) {
			return index >= 0 && index < selectionModel.getSize() && selectionModel.isSelectedIndex(index);
		}

		/** As a filter of the right list: the chosen indices pass. */
		boolean accepts(int index) {
			return contains(index);
		}

		/** The model's selection mode. */
		int getMode() {
			return selectionModel.getSelectionMode();
		}

		/** The model index a row of one of the panel's lists shows; other models map down their chain. */
		int modelIndexOf(ListModel model, int row) {
			ItemView view = model == leftView ? leftView : model == rightView ? rightView : null;
			if (view == null) {
				return ModelUtils.toModelIndex(model, row);
			}
			return row >= 0 && row < view.getSize() ? view.indexAt(row) : -1;
		}
	}
}
