/*
 * Runs the picker as two one-column tables over one shared selection model of list indices: the
 * left table shows the indices not selected there, the right those selected. Each side model works
 * out its rows afresh from that selection on every call, so it holds no cached state. Buttons,
 * runAction and the key and mouse handlers all reach the controller with a command string, and the
 * move methods change the selection or the list and then refresh both tables, the counts and the
 * button states. setModel swaps the list and clears every pick.
 */
package app.table;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * A picker of items from a list: the left table shows the items not picked, the right table the
 * picked ones in list order. Rows move between the tables with the buttons, a double click or the
 * keys (PickerController, KeyboardHandler, TableKeyHandler); the picked rows can be reordered
 * when the list is a DefaultListModel. Which items are picked is kept as the selection of
 * {@link #selectionModel} over the list's indices.
 */
public class DualTablePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * COMMANDS and LABELS are parallel arrays: the constructor pairs entry i of one with entry i
     * of the other, so both need the same length and order.
     */
    static final String[] COMMANDS = {"moveRight", "moveLeft", "moveAllRight", "moveAllLeft",
        "moveToTop", "moveUp", "moveDown", "moveToBottom"};
    private static final String[] LABELS = {">", "<", ">>", "<<", "Top", "Up", "Down", "Bottom"};

    /** The list indices of the picked items. */
    final ListSelectionModel selectionModel = new DefaultListSelectionModel();
    final JTable leftTable;
    final JTable rightTable;
    private final PickerController controller;
    /**
     * Keyed by command name; refreshActions looks each command up by its literal name, so every
     * name it uses must be in COMMANDS.
     */
    private final Map<String, Action> actions = new LinkedHashMap<>();
    private final JPanel upperPanel = new JPanel(new GridLayout(1, 2));
    private final JPanel lowerPanel = new JPanel(new GridLayout(1, 2));
    private final JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 0, 2));
    private final JLabel leftCount = new JLabel();
    private final JLabel rightCount = new JLabel();
    /**
     * Starts as an empty list so setModel, called from the constructor, always has an old model to
     * detach the controller from.
     */
    private ListModel model = new DefaultListModel();
    private boolean doubleClickEnabled = true;

    /** Shows the items of a list on one side of the picker: picked or not. */
    private final class SideModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;
        private final boolean picked;

        SideModel(boolean picked) {
            this.picked = picked;
        }

        /**
         * Scans every list index and keeps those whose picked state equals this side's flag, so
         * the two sides split the list and each keeps list order. For example, with four items and
         * 1 and 3 picked, the left side gives [0, 2] and the right side [1, 3].
         */
        int[] indices() {
            int n = 0;
            int[] all = new int[model.getSize()];
            for (int i = 0; i < all.length; i++) {
                if (selectionModel.isSelectedIndex(i) == picked) {
                    all[n++] = i;
                }
            }
            return java.util.Arrays.copyOf(all, n);
        }

        @Override
        public int getRowCount() {
            // The row count is worked out again on every call, so it follows the selection without
            // any event bookkeeping, at the cost of a full scan each time.
            return indices().length;
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public String getColumnName(int column) {
            return "";
        }

        @Override
        public Object getValueAt(int row, int column) {
            // A view row is mapped through this side's indices to a list element; in the example
            // above, right row 1 shows list item 3.
            return model.getElementAt(indices()[row]);
        }
    }

    public DualTablePanel() {
        this(new DefaultListModel());
    }

    public DualTablePanel(ListModel model) {
        super(new BorderLayout());
        this.controller = new PickerController(this);
        // false gives the side of items not picked and true the picked side, so the left table
        // lists unpicked items and the right table picked ones.
        this.leftTable = new JTable(new SideModel(false));
        this.rightTable = new JTable(new SideModel(true));
        leftTable.setTableHeader(null);
        rightTable.setTableHeader(null);
        // Picks need not be contiguous, because setPicked adds and removes single indices one at a
        // time.
        selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        for (int i = 0; i < COMMANDS.length; i++) {
            Action action = new PickerAction(COMMANDS[i], LABELS[i]);
            actions.put(COMMANDS[i], action);
            JButton button = new JButton(action);
            action.addPropertyChangeListener(new DisabledIconSync(this, button, action));
            buttonPanel.add(button);
        }
        JPanel center = new JPanel(new GridLayout(1, 2, 4, 0));
        center.add(new JScrollPane(leftTable));
        center.add(new JScrollPane(rightTable));
        JPanel buttons = new JPanel(new BorderLayout());
        buttons.add(buttonPanel, BorderLayout.NORTH);
        buttons.setBorder(new UpperBorder(this, 0, 4, 0, 4));
        lowerPanel.add(leftCount);
        lowerPanel.add(rightCount);
        JPanel south = new JPanel(new BorderLayout());
        south.add(lowerPanel, BorderLayout.CENTER);
        south.setBorder(new LowerBorder(this, 0, 0, 0, 0));
        add(upperPanel, BorderLayout.NORTH);
        add(center, BorderLayout.CENTER);
        add(buttons, BorderLayout.LINE_END);
        add(south, BorderLayout.SOUTH);

        // The controller hears the picks, both tables' row selections and the panel's property
        // changes. It is registered before setModel runs, so it also receives the first "model"
        // change.
        selectionModel.addListSelectionListener(controller);
        leftTable.getSelectionModel().addListSelectionListener(controller);
        rightTable.getSelectionModel().addListSelectionListener(controller);
        leftTable.addMouseListener(controller);
        rightTable.addMouseListener(controller);
        leftTable.addKeyListener(new TableKeyHandler(this));
        rightTable.addKeyListener(new KeyboardHandler(this));
        addPropertyChangeListener(controller);
        setModel(model);
    }

    /** A button action running one of the picker's commands through the controller. */
    private final class PickerAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        PickerAction(String command, String label) {
            super(label);
            putValue(ACTION_COMMAND_KEY, command);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The event is rebuilt with the panel as its source and the command name, so the
            // controller gets the same kind of event as from runAction.
            controller.actionPerformed(new ActionEvent(DualTablePanel.this, ActionEvent.ACTION_PERFORMED,
                (String) getValue(ACTION_COMMAND_KEY)));
        }
    }

    public ListModel getModel() {
        return model;
    }

    /**
     * The old list's listener is removed and the picks are cleared, because indices from the old
     * list mean nothing in the new one.
     */
    public void setModel(ListModel model) {
        ListModel old = this.model;
        if (old != null) {
            old.removeListDataListener(controller);
        }
        this.model = model;
        selectionModel.clearSelection();
        model.addListDataListener(controller);
        firePropertyChange("model", old, model);
    }

    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    /** The selection mode of the picked indices. */
    public int getMode() {
        return selectionModel.getSelectionMode();
    }

    /** The picked items as a filter over the list's indices. */
    PickedFilter getFilter() {
        return pickedFilter;
    }

    private final PickedFilter pickedFilter = new PickedFilter();

    /** Lets through the list indices that are picked. */
    final class PickedFilter {
        boolean and(int index) {
            return selectionModel.isSelectedIndex(index);
        }
    }

    /** The list indices of the picked items, in list order. */
    public int[] getIndexArray() {
        return ((SideModel) rightTable.getModel()).indices();
    }

    public boolean isDoubleClickEnabled() {
        return doubleClickEnabled;
    }

    public void setDoubleClickEnabled(boolean doubleClickEnabled) {
        this.doubleClickEnabled = doubleClickEnabled;
    }

    JComponent upperPanel() {
        return upperPanel;
    }

    JComponent lowerPanel() {
        return lowerPanel;
    }

    /** Runs a command if its action is enabled. */
    void runAction(String command) {
        Action action = actions.get(command);
        if (action != null && action.isEnabled()) {
            controller.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
        }
    }

    /**
     * View rows are used directly as positions in this side's indices, since these tables set no
     * row sorter. For example, left indices [0, 2] with row 1 selected give [2].
     */
    private int[] selectedIndices(JTable table) {
        int[] side = ((SideModel) table.getModel()).indices();
        int[] rows = table.getSelectedRows();
        int[] result = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            result[i] = side[rows[i]];
        }
        return result;
    }

    private void setPicked(int[] indices, boolean picked) {
        // While adjusting, listeners can treat the whole batch as one change; the finally block
        // resets the flag even if an index fails.
        selectionModel.setValueIsAdjusting(true);
        try {
            for (int index : indices) {
                if (picked) {
                    selectionModel.addSelectionInterval(index, index);
                } else {
                    selectionModel.removeSelectionInterval(index, index);
                }
            }
        } finally {
            selectionModel.setValueIsAdjusting(false);
        }
        // Both sides change whenever an item moves, so both tables, the counts and the button
        // states are refreshed.
        refreshLeft();
        refreshRight();
        refreshButtons();
    }

    public void moveRight() {
        setPicked(selectedIndices(leftTable), true);
    }

    public void moveLeft() {
        setPicked(selectedIndices(rightTable), false);
    }

    public void moveAllRight() {
        // An empty list has no index range to select, so the call is skipped.
        if (model.getSize() > 0) {
            selectionModel.setSelectionInterval(0, model.getSize() - 1);
        }
        refreshLeft();
        refreshRight();
        refreshButtons();
    }

    public void moveAllLeft() {
        selectionModel.clearSelection();
        refreshLeft();
        refreshRight();
        refreshButtons();
    }

    /**
     * Moves the picked row at {@code row} of the right table to {@code target}: the item moves in
     * the list, and the controller keeps the picked indices in step with the list's events.
     */
    private void moveRow(int row, int target) {
        // The side indices are read before the list changes; from and to are list indices, not
        // rows. For example, with picked [1, 3, 5], row 2 and target 0 give from 5 and to 1.
        // Removing the item first and then inserting it at to leaves it at list index to whether
        // it moves up or down.
        int[] side = getIndexArray();
        int from = side[row];
        int to = side[target];
        DefaultListModel list = (DefaultListModel) model;
        Object item = list.remove(from);
        list.add(to, item);
        // Marks the item's new list index as picked.
        selectionModel.addSelectionInterval(to, to);
    }

    private boolean canReorder() {
        // Reordering changes the list itself, which only a DefaultListModel allows here, and it
        // moves exactly one selected row.
        return model instanceof DefaultListModel && rightTable.getSelectedRowCount() == 1;
    }

    private void reorder(int target) {
        if (!canReorder()) {
            return;
        }
        int row = rightTable.getSelectedRow();
        // Rejects moveUp on the first row, which gives -1, moveDown on the last row, which gives
        // the row count, and a move onto the row itself.
        if (target < 0 || target >= rightTable.getRowCount() || target == row) {
            return;
        }
        moveRow(row, target);
        // Selects the moved row again, so repeated Up or Down keeps moving the same item.
        rightTable.getSelectionModel().setSelectionInterval(target, target);
    }

    public void moveUp() {
        reorder(rightTable.getSelectedRow() - 1);
    }

    public void moveDown() {
        reorder(rightTable.getSelectedRow() + 1);
    }

    public void moveToTop() {
        reorder(0);
    }

    public void moveToBottom() {
        reorder(rightTable.getRowCount() - 1);
    }

    void refreshLeft() {
        ((SideModel) leftTable.getModel()).fireTableDataChanged();
        refreshCounts();
    }

    void refreshRight() {
        ((SideModel) rightTable.getModel()).fireTableDataChanged();
        refreshCounts();
    }

    /** Enables each command's action by what it could move now. */
    void refreshActions() {
        int rightRows = rightTable.getRowCount();
        int row = rightTable.getSelectedRow();
        // For example, with three picked rows and row 0 selected, Top and Up are disabled while
        // Down and Bottom stay enabled.
        boolean one = canReorder();
        actions.get("moveRight").setEnabled(leftTable.getSelectedRowCount() > 0);
        actions.get("moveLeft").setEnabled(rightTable.getSelectedRowCount() > 0);
        actions.get("moveAllRight").setEnabled(leftTable.getRowCount() > 0);
        actions.get("moveAllLeft").setEnabled(rightRows > 0);
        actions.get("moveToTop").setEnabled(one && row > 0);
        actions.get("moveUp").setEnabled(one && row > 0);
        actions.get("moveDown").setEnabled(one && row < rightRows - 1);
        actions.get("moveToBottom").setEnabled(one && row < rightRows - 1);
    }

    void refreshButtons() {
        refreshActions();
        buttonPanel.repaint();
    }

    /** Shows how many items each side holds. */
    void refreshCounts() {
        leftCount.setText(String.valueOf(leftTable.getRowCount()));
        rightCount.setText(String.valueOf(rightTable.getRowCount()));
    }

    /** Lays the sides out again after the component orientation changed. */
    void refreshLayout() {
        // The orientation is applied to each child, so a right-to-left orientation also reaches
        // the tables, the button column and the count labels.
        for (java.awt.Component c : getComponents()) {
            c.applyComponentOrientation(getComponentOrientation());
        }
        revalidate();
    }
}
