package app.laf.aqua;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.menubar.TableCellPainter;
import s.y.TablePaintDelegate;

/**
 * Table cell UI whose cell rendering goes through TableCellPainter.
 */
public class TableCellOverrideUI extends DtoConverter {

    public static ComponentUI createTableCellUI(JComponent c) {
        return new TableCellOverrideUI();
    }

    @Override
    protected TablePaintDelegate createCellRenderer()   {

        return  new TableCellPainter(table,rendererPane);
    }
}
