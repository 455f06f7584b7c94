/*
 * Extends DefaultTableHeaderUI and supplies as its painter a TableGridPainter2 built on the table
 * and rendererPane fields.
 */
package app.laf.aqua;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.menubar.TableGridPainter2;
import app.ui.HeaderPainter;

/**
 * Table cell UI whose cell rendering goes through TableGridPainter2.
 */
public class TableCellOverrideUI extends DefaultTableHeaderUI {

    public static ComponentUI createTableCellUI(JComponent c) {
        return new TableCellOverrideUI();
    }

    @Override
    protected HeaderPainter createPainter()   {

        return  new TableGridPainter2(table,rendererPane);
    }
}
