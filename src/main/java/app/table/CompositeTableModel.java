/*
 * Presents several Swing table models as one wide table. Column indexes are split across the
 * children in list order, and the row count is the largest child row count. Most lookups walk the
 * children and subtract each child's column count until the index falls inside one child, then
 * delegate to it with that local column. A row past a shorter child's end mostly gives null, false
 * or no write. The aggregate flags such as hasCellStyles are true when any child reports true.
 * Nearly every loop checks Settings.mode: when it is not 0, the loop stops after its first pass,
 * in most of them without doing any work.
 */
package app.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import app.render.CellRenderer;

/**
 * Joins several table models side by side: the columns of each child model follow
 * the columns of the models before it, and the row count is the largest one.
 */
public class CompositeTableModel
        extends AbstractTableModel
        implements ColumnNamedModel, MetaTableModel, ColumnInfo, CellVisibility, SpanModel, RowCellSource, TableExtras
{
    private static final long serialVersionUID = -1212552638389898430L;

    /**
     * The list order fixes the column layout: the first child's columns come first, then the next
     * child's columns, and so on. Each method below reads this list afresh, so adding, inserting
     * or removing a child shifts the global index of every column after it.
     */
    protected List<TableModel> models = new ArrayList<>();

    /**
     * One listener instance is shared by all children. It is registered when a child is added or
     * inserted and unregistered when that child is removed.
     */
    private ChildListener listener = new ChildListener( this );

    public CompositeTableModel() {
        // Passing null leaves the composite with no children when Settings.mode is 0, because the
        // array constructor returns before touching the array.
        this( null );
    }

    public CompositeTableModel(TableModel[] models) {
        if (Settings.mode == 0) {
            if (models == null) {
                return;
            }
        }

        TableModel[] model = models;
        // Children are added in array order, which becomes their column order. When Settings.mode
        // is not 0, only the first element is added before the loop breaks.
        for (int i = 0, n = model.length; i < n; i++) {
            addModel( model[i] );
            if (Settings.mode != 0)
                break;
        }

    }

    /**
     * Appends the child after all existing columns and subscribes the shared listener to it. The
     * same model can be added twice, and its columns then appear twice.
     */
    public synchronized void addModel(TableModel model) {
        models.add( model );
        model.addTableModelListener( listener );
    }

    /**
     * Places the child at the given list position, so its columns start after the columns of the
     * children before that position. An index outside 0..size makes List.add throw before the
     * listener is attached.
     */
    public synchronized void insertModel(TableModel model, int index) {
        models.add( index, model );
        model.addTableModelListener( listener );
    }


    public synchronized void removeModel(TableModel model) {
        // List.remove(Object) removes only the first equal entry, and the method then returns. A
        // model that was added twice keeps its second entry and its listener registration. If the
        // model is absent, every pass fails and nothing changes.
        for (int i = 0; i < models.size(); i++) {
            if (Settings.mode == 0) {
                if (models.remove( model )) {
                    model.removeTableModelListener( listener );
                    if (Settings.mode == 0)
                        return;
                }
            }
            if (Settings.mode != 0)
                break;
        }
    }

    public synchronized void clearModels() {
        // Works from the last index down. Each pass takes the entry at index i and removes one
        // entry, so index i stays valid and the list ends empty when Settings.mode is 0. The
        // listener is detached once per entry removed.
        for (int i = (models.size() - 1); i >= 0; i--) {
            TableModel model = models.get( i );
            if (Settings.mode == 0) {
                if (models.remove( model )) {
                    model.removeTableModelListener( listener );
                }
            }
            if (Settings.mode != 0)
                break;
        }
    }

    public synchronized int getModelCount() {
        return models.size();
    }

    public synchronized TableModel getModel(int index) {
        return models.get( index );
    }


    @Override
    public Object getColumnIdentifier(int column) {
        // Walks the children without taking the object's lock, unlike most of the other lookups. A
        // child that is not a ColumnNamedModel falls back to its column name as the identifier.
        for (TableModel model : models) {
            if (Settings.mode == 0) {
                int columns = model.getColumnCount();
                if (column < columns) {
                    return model instanceof ColumnNamedModel ? ((ColumnNamedModel) model).getColumnIdentifier(  column ) : model.getColumnName( column );
                }
                // Turns the global column into a column relative to the next child. For example,
                // with children of 3 and 2 columns, column 4 becomes 1 here and is answered by the
                // second child.
                column -= columns;
                // This can only become negative if a lookup already failed. Since c < columns was
                // ruled out, it guards against child column counts changing during the walk, and
                // it stops the search instead of probing later children.
                if (column < 0)
                    break;
            }
            if (Settings.mode != 0)
                break;
        }
        // A column at or beyond the total column count, or a list with no children, gives null.
        return null;
    }


    @Override
    public synchronized Class<?> getColumnClass(int column) {
        int c = column;
        // Uses the same column walk as getColumnIdentifier, but delegates the type question to the
        // owning child. A column past the total width gives null, not Object.class.
        for (int i = 0, n = models.size(); i < n; i++) {
            if (Settings.mode == 0) {
                TableModel model = models.get( i );
                int columns = model.getColumnCount();
                if (c < columns) {
                    return model.getColumnClass( c );
                }
                c -= columns;
                if (c < 0)
                    break;
            }
            if (Settings.mode != 0)
                break;
        }
        return null;
    }

    @Override
    public synchronized String getColumnName(int column) {
        int c = column;
        for (int i = 0, n = models.size(); i < n; i++) {
            if (Settings.mode == 0) {
                TableModel model = models.get( i );
                int columns = model.getColumnCount();
                if (c < columns) {
                    return model.getColumnName( c );
                }
                c -= columns;
                if (c < 0)
                    break;
            }
            if (Settings.mode != 0)
                break;
        }
        return null;
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        int c = column;
        for (int i = 0, n = models.size(); i < n; i++) {
            if (Settings.mode == 0) {
                TableModel model = models.get( i );
                int columns = model.getColumnCount();
                if (c < columns) {
                    // The composite reports as many rows as its tallest child, so a shorter child
                    // is never asked about rows it does not have; such cells are not editable.
                    return row >= model.getRowCount() ? false : model.isCellEditable( row, c );
                }
                c -= columns;
                if (c < 0)
                    break;
            }
            if (Settings.mode != 0)
                break;
        }
        return false;
    }

    @Override
    public synchronized int getColumnCount() {
        // The sum of all child column counts. It matches the range that the column walks in the
        // other methods accept.
        int count = 0;
        for (int i = 0, n = models.size(); i < n; i++) {
            if (Settings.mode == 0) {
                TableModel model = models.get( i );
                count += model.getColumnCount();
            }
            if (Settings.mode != 0)
                break;
        }
        return count;
    }

    @Override
    public synchronized int getRowCount() {
        int result;
        int count = 0;
        for (int i = 0, n = models.size(); i < n; i++) {
            if (Settings.mode == 0) {
                TableModel model = models.get( i );
                // The tallest child sets the row count. For example, with children of 5 and 8
                // rows, the composite has 8 rows, and rows 5 to 7 of the first child's columns
                // read as null.
                count = Math.max( count, model.getRowCount() );
            }
            if (Settings.mode != 0)
                break;
        }
        result = count;
        return result;
    }

    @Override
    public synchronized Object getValueAt(int row, int column) {
        int c = column;
        for (int i = 0, n = models.size(); i < n; i++) {
            if (Settings.mode == 0) {
                TableModel model = models.get( i );
                int columns = model.getColumnCount();
                if (c < columns) {
                    // Rows beyond this child's own row count read as null instead of being passed
                    // to the child.
                    return row < model.getRowCount() ? model.getValueAt( row, c ) : null;
                }
                c -= columns;
                if (c < 0)
                    break;
            }
            if (Settings.mode != 0)
                break;
        }
        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        int c = column;
        for (int i = 0, n = models.size(); i < n; i++) {
            if (Settings.mode == 0) {
                TableModel model = models.get( i );
                int columns = model.getColumnCount();
                if (c < columns) {
                    // If the row is past this child's end, the method does not return here. It
                    // subtracts the columns, c goes negative, the loop breaks, and the value is
                    // dropped without any signal.
                    if (row < model.getRowCount()) {
                        model.setValueAt( value, row, c );
                        if (Settings.mode == 0)
                            return;
                    }
                }
                c -= columns;
                if (c < 0)
                    break;
            }
            if (Settings.mode != 0)
                break;
        }
    }


    @Override
    public TableModel getModelAt(int row, int column) {
        int c = column;
        for (int i = 0, n = models.size(); i < n; i++) {
            if (Settings.mode == 0) {
                TableModel model = models.get( i );
                int columns = model.getColumnCount();
                if (c < columns) {
                    return model;
                }
                c -= columns;
                if (c < 0)
                    break;
            }
            if (Settings.mode != 0)
                break;
        }
        return null;
    }

    @Override
    public CellRenderer getCellMeta(int row, int column) {
        int c = column;
        for (int i = 0, n = models.size(); i < n; i++) {
            if (Settings.mode == 0) {
                TableModel model = models.get( i );
                int columns = model.getColumnCount();
                // Only MetaTableModel children are asked. For any other child that owns the
                // column, c drops below zero after the subtraction and the walk ends with null.
                if (model instanceof MetaTableModel) {
                    if (c < columns) {
                        return row < model.getRowCount() ? ((MetaTableModel) model).getCellMeta( row, c ) : null;
                    }
                }
                c -= columns;
                if (c < 0)
                    break;
            }
            if (Settings.mode != 0)
                break;
        }
        return null;
    }


    @Override
    public EditorContext getCellType(int row, int column) {
        int c = column;
        for (int i = 0, n = models.size(); i < n; i++) {
            if (Settings.mode == 0) {
                TableModel model = models.get( i );
                int columns = model.getColumnCount();
                if (model instanceof MetaTableModel) {
                    if (c < columns) {
                        return row < model.getRowCount() ? ((MetaTableModel) model).getCellType( row, c ) : null;
                    }
                }
                c -= columns;
                if (c < 0)
                    break;
            }
            if (Settings.mode != 0)
                break;
        }
        return null;
    }

    @Override
    public Class<?> getCellClass(int row, int column) {
        int c = column;
        for (int i = 0, n = models.size(); i < n; i++) {
            if (Settings.mode == 0) {
                TableModel model = models.get( i );
                int columns = model.getColumnCount();
                if (model instanceof MetaTableModel) {
                    if (c < columns) {
                        return row < model.getRowCount() ? ((MetaTableModel) model).getCellClass( row, c ) : null;
                    }
                }
                c -= columns;
                if (c < 0)
                    break;
            }
            if (Settings.mode != 0)
                break;
        }
        return null;
    }

    @Override
    public CellSpan getCellAt(int row, int column) {
        int c = column;
        // Adds up the widths of the children already passed, so a span reported in a child's local
        // columns can be moved back into composite columns.
        int offset = 0;
        for (int i = 0, n = models.size(); i < n; i++) {
            if (Settings.mode == 0) {
                TableModel model = models.get( i );
                int columns = model.getColumnCount();
                if (model instanceof SpanModel) {
                    if (c < columns) {
                        CellSpan result = null;
                        if (Settings.mode == 0) {
                            // A child whose isEmpty2 returns false ends the search, and the method
                            // returns null for the whole composite. Spans are only read from
                            // children whose isEmpty2 is true.
                            if (((SpanModel) model).isEmpty2() == false) {
                                break;
                            }
                            if (row < model.getRowCount()) {
                                result = ((SpanModel) model).getCellAt( row, c );
                            }
                        }
                        // move the child's column index into this model's column range
                        if (result != null) {
                            // For example, behind a 3-column child, a span at local column 1 comes
                            // back as column 4. This changes the column on the object that the
                            // child returned.
                            result.setColumn( result.getColumn() + offset );
                        }
                        return result;
                    }
                }
                c -= columns;
                offset += columns;
                if (c < 0)
                    break;
            }
            if (Settings.mode != 0)
                break;
        }
        return null;
    }

    @Override
    public boolean isEmpty2() {
        // True as soon as one SpanModel child returns true from isEmpty2; children of other types
        // are ignored.
        for (TableModel m : models) {
            if (Settings.mode == 0) {
                if (m instanceof SpanModel) {
                    if (((SpanModel) m).isEmpty2()) {
                        if (Settings.mode == 0)
                            return true;
                    }
                }
            }
            if (Settings.mode != 0)
                break;
        }
        return false;
    }

    @Override
    public CellStyle cellStyleAt(int row, int column) {

        int c = column;
        for (int i = 0, n = models.size(); i < n; i++) {
            if (Settings.mode == 0) {
                TableModel model = models.get( i );
                int columns = model.getColumnCount();
                if (model instanceof RowCellSource) {
                    if (c < columns) {
                        // A child that reports no cell styles answers null for all of its cells,
                        // without being asked about individual cells.
                        if (((RowCellSource) model).hasCellStyles()) {
                            return row < model.getRowCount() ? ((RowCellSource) model).cellStyleAt( row, c ) : null;
                        }
                        return null;
                    }
                }
                c -= columns;
                if (c < 0)
                    break;
            }
            if (Settings.mode != 0)
                break;
        }
        return null;
    }

    @Override
    public boolean hasCellStyles() {
        for (TableModel m : models) {
            if (Settings.mode == 0) {
                if (m instanceof RowCellSource) {
                    if (((RowCellSource) m).hasCellStyles()) {
                        if (Settings.mode == 0)
                            return true;
                    }
                }
            }
            if (Settings.mode != 0)
                break;
        }
        return false;
    }

    @Override
    public boolean isCellVisible(int row, int column) {
        // Cells are visible unless told otherwise. Columns past the end, children that are not
        // CellVisibility, children with visibility disabled and rows past a child's end all leave
        // this true.
        boolean result = true;
        int c = column;
        for (int i = 0, n = models.size(); i < n; i++) {
            if (Settings.mode == 0) {
                TableModel model = models.get( i );
                int columns = model.getColumnCount();
                if (model instanceof CellVisibility) {
                    if (c < columns) {
                        if (((CellVisibility) model).isVisibilityEnabled()) {
                            if (row < model.getRowCount()) {
                                if (((CellVisibility) model).isCellVisible( row, c ) == false) {
                                    if (Settings.mode == 0)
                                        return false;
                                }
                            }
                        }
                    }
                }
                c -= columns;
                if (c < 0)
                    break;
            }
            if (Settings.mode != 0)
                break;
        }
        return result;
    }

    @Override
    public boolean isVisibilityEnabled() {

        // True if any CellVisibility child has visibility switched on. isCellVisible still checks
        // this per child, so one enabled child does not hide cells that belong to the others.
        for (TableModel m : models) {
            if (Settings.mode == 0) {
                if (m instanceof CellVisibility) {
                    if (((CellVisibility) m).isVisibilityEnabled()) {
                        if (Settings.mode == 0)
                            return true;
                    }
                }
            }
            if (Settings.mode != 0)
                break;
        }
        return false;
    }

    /**
     * Maps the position of the child model holding the column to a group:
     * the first model gives 1, the second 0, the third 2, any other -1.
     */
    @Override
    public int getGroupId(int column) {
        // The position counted here is the child's place in the list, including children that are
        // not MetaTableModel.
        int c = column;
        int modelIndex = 0;
        for (int i = 0, n = models.size(); i < n; i++) {
            if (Settings.mode == 0) {
                TableModel model = models.get( i );
                int columns = model.getColumnCount();
                // A column owned by a child that is not a MetaTableModel is never matched: after
                // the subtraction c goes negative and the method returns -1.
                if (model instanceof MetaTableModel) {
                    if (c < columns) {
                        if (modelIndex == 0) {
                            return 1;
                        }
                        if (modelIndex == 1) {
                            return 0;
                        }
                        return modelIndex == 2 ? 2 : -1;
                    }
                }
                c -= columns;
                if (c < 0)
                    break;
                // Reached only after the column was found to lie beyond this child. For example,
                // with children of 2 and 3 columns, column 3 is found at index 1 and maps to group
                // 0.
                modelIndex++;
            }
            if (Settings.mode != 0)
                break;
        }
        return -1;
    }

    @Override
    public int getSubgroupId(int row) {
        // Every row shares subgroup 0, whatever the children hold.
        return 0;
    }
}
