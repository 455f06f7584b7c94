package app.table;

import javax.swing.table.AbstractTableModel;

/**
 * Every cell is checked and checking is enabled. Subclasses override these to restrict them.
 */
public abstract class AbstractCheckTableModel extends AbstractTableModel implements CheckModel
{
    protected AbstractCheckTableModel()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isChecked(int rowIndex, int columnIndex)
    {
        return true;
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public boolean isCheckEnabled()
    {
        return true;
    }
}
