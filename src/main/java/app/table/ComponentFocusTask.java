package app.table;

import java.awt.Component;

/**
 * Requests focus for the editor component later on the event thread.
 */
class ComponentFocusTask implements Runnable {

    final EditingJTable table;
    final Component component;

    ComponentFocusTask(EditingJTable paramEditingJTable, Component paramComponent) {
        this.table = paramEditingJTable;
        this.component = paramComponent;
    }

    /**
     * Focus goes to the editor component itself, so typing reaches it without another click.
     */
    @Override
    public void run() {
        this.component.requestFocus();
    }

}
