/*
 * Supplies a one-row model for the header box. The row count is fixed at 1, while column count,
 * names and identifiers are read from the panel's main table on each call. A cell is editable when
 * its column identifier appears in panel.values, every cell reports String as its class, and
 * styling comes from the panel's popupHandler object.
 */
package app.table;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import app.render.CellRenderer;

/**
 * One-row model whose columns mirror the columns of the panel's main table.
 */
public class SingleRowTableModel extends DefaultTableModel
        implements ColumnNamedModel, MetaTableModel,
        RowCellSource {

    private static final long serialVersionUID = 4312897337838996477L;

    final HeaderBoxTable panel;

    protected SingleRowTableModel(HeaderBoxTable paramSinglePanel) {
        this.panel = paramSinglePanel;
        // DefaultTableModel's constructor lays out its rows before the panel is set, so the one
        // row is laid out again here, sized to the main table's columns.
        setDataVector(new java.util.Vector(), new java.util.Vector());
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount() {
        // A null panel gives 0 columns, which covers calls made before the constructor has set the
        // field.
        return this.panel == null ? 0 : this.panel.table.getModel().getColumnCount();
    }

    @Override
    public String getColumnName(int paramInt) {
        boolean bool = Settings.ON_CLASSIC_SEL == 0;
        if (bool) {
            // A negative index, and any index at or beyond the main table's view column count,
            // gives an empty name rather than an exception.
            if (paramInt < 0)
                return "";
        }
        if (paramInt < this.panel.table.getColumnCount())
            return this.panel.table.getColumnName(paramInt);
        return "";
    }

    @Override
    public Object getColumnIdentifier(int paramInt) {
        boolean bool = Settings.ON_CLASSIC_SEL == 0;
        if (bool) {
            if (this.panel.table != null) {
                // The identifier comes from the first ColumnNamedModel in the main table's model
                // chain, with the column mapped to that model's base column; with no such model
                // the column name is used instead.
                TableModel model = ModelUtil.findModel(this.panel.table.getModel(), ColumnNamedModel.class);
                if (model instanceof ColumnNamedModel) {
                    int i = ModelUtil.toBaseColumnOfModel(this.panel.table.getModel(), paramInt, model);
                    return ((ColumnNamedModel) model).getColumnIdentifier(i);
                }
            }
        }
        return getColumnName(paramInt);
    }

    @Override
    public boolean isCellEditable(int paramInt1, int paramInt2) {
        boolean bool = Settings.ON_CLASSIC_SEL == 0;
        Object localObject = this.panel.values;
        if (bool) {
            // A null values array makes every cell editable.
            if (localObject == null)
                return true;
            localObject = getColumnIdentifier(paramInt2);
        }

        int i = this.panel.values.length;
        // Non-null entries are compared with equals against the column identifier, so with values
        // {"Name", null} only a column whose identifier is "Name" is editable.
        for (int j = 0; j < i; j++) {
            Object localObject2 = this.panel.values[j];
            if (bool) {
                if (localObject2 != null) {
                    boolean bool2 = localObject2.equals(localObject);
                    if (bool2)
                        return true;
                }
            }
            if (!bool)
                break;

        }

        return false;
    }

    @Override
    public CellRenderer getCellMeta(int paramInt1, int paramInt2) {
        return null;
    }

    @Override
    public EditorContext getCellType(int paramInt1, int paramInt2) {
        return null;
    }

    @Override
    public Class<?> getCellClass(int paramInt1, int paramInt2) {
        // Every cell is reported as String, whatever the main table holds in that column.
        return String.class;
    }

    @Override
    public CellStyle cellStyleAt(int paramInt1, int paramInt2) {
        // One popupHandler object is reused for every cell, so its text position and foreground
        // are reset on each call before it is returned.
        this.panel.popupHandler.setHorizontalTextPosition(-1);
        this.panel.popupHandler.setForeground(this.panel.getHeaderColor());
        return this.panel.popupHandler;
    }

    @Override
    public boolean hasCellStyles() {
        return true;
    }

}
