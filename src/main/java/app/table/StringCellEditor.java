/*
 * A text cell editor for EditingJTable. A new EditCommitTimer listens to the text field's document
 * and action events so typed text reaches the panel. Each action moves editing to the next column
 * of row 0, wrapping around.
 */
package app.table;

import java.awt.event.ActionEvent;

/**
 * Text editor that commits its value while typing and moves on to the next column on action.
 */
class StringCellEditor extends TableTextFieldEditor {

    private static final long serialVersionUID = 427326269521380409L;

    final EditingJTable table;

    StringCellEditor(EditingJTable paramEditingJTable, Class<?> paramClass) {
        super(paramClass);
        this.table = paramEditingJTable;

    }

    @Override
    protected void applyBorder() {
        super.applyBorder();
        // Each call attaches a fresh timer as both document and action listener.
        final EditCommitTimer timer = new EditCommitTimer(this.table.panel);
        this.textField.getDocument().addDocumentListener(timer);
        this.textField.addActionListener(timer);
    }

    @Override
    public void actionPerformed(ActionEvent paramActionEvent) {
        // The column is read before the superclass handles the action, so the next column is
        // counted from the cell just edited.
        int i = this.table.getEditingColumn();
        super.actionPerformed(paramActionEvent);
        // Wraps to the first column; with 3 columns, finishing column 2 opens column 0.
        int j = (i + 1) % this.table.getColumnCount();
        this.table.editCellAt(0, j);
    }

}
