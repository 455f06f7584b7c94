/*
 * Presents a wrapped TableModel either as is or transposed, switched by setRowHeaderShown.
 * Transposed, view cell (r, c) maps to wrapped cell (c-1, r+1), view column 0 lists the wrapped
 * column names from column 1 on, and wrapped column 0 supplies the header texts. Each optional
 * capability interface is forwarded only when the wrapped model implements it. Otherwise, and for
 * most column- or row-level queries while transposed, a neutral value such as null, false, -1 or 0
 * is returned. Cell-level queries go through the same index swap and answer for the names column
 * themselves.
 */
package app.table;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import app.render.CellRenderer;
import app.format.ValueFormatters;

/**
 * Wraps a table model and can show it transposed: the wrapped model's column
 * names become the first column and its first column becomes the header.
 */
public class RowHeaderTableModel extends AbstractTableModel implements RowVisibilityFilter, ColumnNamedModel,
		ColumnSizeProvider, MetaTableModel, CellEditorProvider,
		ColumnFormatProvider, RowAccessor, ColumnInfo, NotMatcherSource, TableRowIndex, SpanModel, RowCellSource,
		DelegatingModel {

	/**
	 * The wrapped model; the accessors check it for null or for the needed interface before
	 * delegating.
	 */
	private TableModel model;
	/**
	 * Header text of view column 0 while transposed; null is shown as an empty string.
	 */
	private String rowHeaderName;
	/**
	 * Column classes used only while transposed, indexed by view column; a null array or an
	 * out-of-range column falls back to defaultColumnClass.
	 */
	private Class<?>[] columnClasses;
	private boolean rowHeaderShown;
	
	private static final long serialVersionUID=-7880386008000905530L;
	
	public RowHeaderTableModel(TableModel dataModel) {
		this.model = dataModel;
	}
	
	public CellRenderer getCellMeta(int rowIndex, int columnIndex) {
		if(!(model instanceof MetaTableModel))
			return null;
		// View cell (r, c) reads wrapped cell (c-1, r+1), e.g. view (0, 3) reads wrapped (2, 1);
		// view column 0 holds names, so it has no metadata.
		if(this.isRowHeaderShown()){
			if(columnIndex==0)
				return null;
			int r=rowIndex;
			rowIndex=columnIndex-1;
			columnIndex=r+1;
		}
		return ((MetaTableModel)model).getCellMeta(rowIndex, columnIndex);
	}

	public EditorContext getCellType(int rowIndex, int columnIndex) {
		if(!(model instanceof MetaTableModel))
			return null;
		if(this.isRowHeaderShown()){
			if(columnIndex==0)
				return null;
			int r=rowIndex;
			rowIndex=columnIndex-1;
			columnIndex=r+1;
		}
		return ((MetaTableModel)model).getCellType(rowIndex, columnIndex);
	}

	public Class<?> getCellClass(int rowIndex, int columnIndex) {
		if(!(model instanceof MetaTableModel)){
			// Without cell metadata every row of a column reports the column's class.
			return getColumnClass(columnIndex);
		}
		if(this.isRowHeaderShown()){
			if(columnIndex==0)
				return String.class;
			int r=rowIndex;
			rowIndex=columnIndex-1;
			columnIndex=r+1;
		}
		return ((MetaTableModel)model).getCellClass(rowIndex, columnIndex);
	}
	
	public int getRowCount() {
		if(model==null)
			return 0;
		// Transposed, there is one row per wrapped column except column 0 and one column per
		// wrapped row plus the names column, so a wrapped 2x5 model shows as 4x3.
		return isRowHeaderShown()? model.getColumnCount()-1:model.getRowCount();
	}

	public int getColumnCount() {
		if(model==null)
			return 0;
		return isRowHeaderShown()? model.getRowCount()+1:model.getColumnCount();
	}
	
	/**
	 * Builds a base-26 letter label with A as the zero digit: 0 gives A, 25 gives Z, 26 gives BA
	 * (26%26 is A, then 1 is B), and a negative column gives an empty string.
	 */
	protected String columnLabel(int col){
		if(col<0)
			return "";
		int C0=65;
		String label="";
		while(col>=0){
			label=(char)(C0+col%26)+label;
			col/=26;
			if(col==0)
				break;
		}
		return label;
	}

	protected Class<?> defaultColumnClass(int column){
		return Object.class;
	}

	public String getColumnName(int column){
		if(model==null)
			return "";
		if(isRowHeaderShown()){			
			if(column==0)
				return getRowHeaderName()==null?"":getRowHeaderName();
			
			// The header of view column c is the wrapped value in row c-1 of column 0, formatted
			// with that cell's class and renderer when the wrapped model has metadata.
			Object obj=model.getValueAt(column-1, 0);
			return model instanceof MetaTableModel?ValueFormatters.format(
					obj,
					((MetaTableModel)model).getCellClass(column-1, 0), 
					((MetaTableModel)model).getCellMeta(column-1, 0)
					):obj==null?"":obj.toString();
		}
		return model.getColumnName(column);
	}
	
	public Class<?> getColumnClass(int column){
		if(model==null)
			return Object.class;
		if(isRowHeaderShown())
			return getColumnClasses()!=null&&column>=0&&column<getColumnClasses().length?
					getColumnClasses()[column]:defaultColumnClass(column);
		return model.getColumnClass(column);
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if(model==null)
			return false;
		
		if(isRowHeaderShown()){
			if(columnIndex==0)
				return false;
			int r=rowIndex;
			rowIndex=columnIndex-1;
			columnIndex=r+1;
		}
		return model.isCellEditable(rowIndex, columnIndex);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if(model==null)
			return null;		
		if(isRowHeaderShown()){
			if(columnIndex==0)
				return model.getColumnName(rowIndex+1);
			int r=rowIndex;
			rowIndex=columnIndex-1;
			columnIndex=r+1;
		}
		return model.getValueAt(rowIndex, columnIndex);
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if(model==null)
			return;		
		if(isRowHeaderShown()){
			// The names column is read-only, so writes to it are dropped, as isCellEditable also
			// reports.
			if(columnIndex==0)
				return;
			int r=rowIndex;
			rowIndex=columnIndex-1;
			columnIndex=r+1;
		}
		model.setValueAt(aValue, rowIndex, columnIndex);
	}

	public TableModel getSourceModel() {
		return model;
	}

	public CellSpan getCellAt(int rowIndex, int columnIndex) {
		if(!(model instanceof SpanModel))
			return null;
		if(this.isRowHeaderShown()){
			if(columnIndex==0)
				return null;
			// Same transpose as the cell accessors: wrapped column c becomes row c-1 and wrapped
			// row r becomes column r+1. A span that started in wrapped column 0 is clipped to start
			// at row 0 with one less row of height.
			CellSpan s = ((SpanModel)model).getCellAt(columnIndex-1, rowIndex+1);
			// The spans swap with the axes: the column span becomes the row span.
			s=new CellSpan(s.getColumn()-1, s.getRow()+1, s.getColumnSpan(), s.getRowSpan());
			if(s.getRow()<0){
				s.setRow(0);
				s.setRowSpan(s.getRowSpan()-1);
			}
			return s;
		}
		return ((SpanModel)model).getCellAt(rowIndex, columnIndex);
	}

	/**
	 * Delegates the same way whether or not the view is transposed.
	 */
	public boolean isEmpty2() {
		if(!(model instanceof SpanModel))
			return false;
		return ((SpanModel)model).isEmpty2();
	}

	public boolean isRowHeaderShown() {
		return rowHeaderShown;
	}

	public void setRowHeaderShown(boolean b) {
		if(rowHeaderShown==b)
			return;
		rowHeaderShown=b;
		// Rows and columns swap, so listeners are told the structure changed; setting the current
		// value again fires nothing.
		this.fireTableStructureChanged();
	}

	public Class<?>[] getColumnClasses() {
		return columnClasses;
	}

	/**
	 * Fires no event; the new classes are read on the next getColumnClass call.
	 */
	public void setColumnClasses(Class<?>[] columnClasses) {
		this.columnClasses = columnClasses;
	}

	public String getRowHeaderName() {
		return rowHeaderName;
	}

	public void setRowHeaderName(String rowHeaderName) {
		this.rowHeaderName = rowHeaderName;
	}
	
	public CellStyle cellStyleAt(int rowIndex, int colIndex){
		if(!(model instanceof RowCellSource))
			return null;
		if(isRowHeaderShown()){
			if(colIndex==0)
				return null;
			int r=rowIndex;
			rowIndex=colIndex-1;
			colIndex=r+1;
		}
		return ((RowCellSource)model).cellStyleAt(rowIndex, colIndex);
	}
	
	public boolean hasCellStyles(){
		return (model instanceof RowCellSource
				&&((RowCellSource)model).hasCellStyles());
	}

	public CellRenderer getColumnFormat(int column) {
		// Column-level format, width, editor and row queries describe the wrapped layout, so while
		// transposed they return null, false or -1 instead of delegating.
		if(!(model instanceof ColumnFormatProvider)||this.isRowHeaderShown())
			return null;
		return ((ColumnFormatProvider)model).getColumnFormat(column);
	}

	public boolean isRowVisible2(int rowIndex) {
		if(!(model instanceof RowVisibilityFilter)
				||this.isRowHeaderShown())
			return false;
		return ((RowVisibilityFilter)model).isRowVisible2(rowIndex);
	}

	public TableRow rowAt(int rowIndex) {
		if(!(model instanceof TableRowIndex)
				||this.isRowHeaderShown())
			return null;
		return ((TableRowIndex)model).rowAt(rowIndex);
	}

	public int indexOfRow(TableRow row) {
		// -1 means the row was not found, the wrapped model has no row index, or the view is
		// transposed.
		return model instanceof TableRowIndex&&!isRowHeaderShown()?
				((TableRowIndex)model).indexOfRow(row):-1;
	}

	public boolean isRangeEditable(int rowIndex, int colIndex) {
		if(!(model instanceof NotMatcherSource))
			return false;		
		if(this.isRowHeaderShown()){
			if(colIndex==0)
				return false;
			int r=rowIndex;
			rowIndex=colIndex-1;
			colIndex=r+1;
		}
		return ((NotMatcherSource)model).isRangeEditable(rowIndex, colIndex);
	}

	public boolean hasRangeEditing() {
		return model instanceof NotMatcherSource
				&&((NotMatcherSource)model).hasRangeEditing();
	}

	public int getPreferredWidth(int column) {
		return model instanceof ColumnSizeProvider&&!isRowHeaderShown()?
				((ColumnSizeProvider)model).getPreferredWidth(column):-1;
	}

	public int getMinWidth(int column) {
		return model instanceof ColumnSizeProvider&&!isRowHeaderShown()?
				((ColumnSizeProvider)model).getMinWidth(column):-1;
	}

	public int getMaxWidth(int column) {
		return model instanceof ColumnSizeProvider&&!isRowHeaderShown()?
				((ColumnSizeProvider)model).getMaxWidth(column):-1;
	}

	public boolean isEditable(int column) {
		if(!(model instanceof CellEditorProvider)
				||this.isRowHeaderShown())
			return false;
		return ((CellEditorProvider)model).isEditable(column);
	}

	public TableCellEditor getCellEditor(int column) {
		if(!(model instanceof CellEditorProvider)
				||this.isRowHeaderShown())
			return null;
		return ((CellEditorProvider)model).getCellEditor(column);
	}

	public Object getColumnIdentifier(int column) {
		if(model instanceof ColumnNamedModel&&!isRowHeaderShown())
			return ((ColumnNamedModel)model).getColumnIdentifier(column);
		// Transposed, or without a named wrapped model, columns are identified by letter labels
		// such as A, B and C.
		return columnLabel(column);
	}

	public int getSubgroupId(int column) {
		return model instanceof ColumnInfo&&!isRowHeaderShown()?
				((ColumnInfo)model).getSubgroupId(column):0;
	}

	public int getGroupId(int columnIndex) {
		if(!isRowHeaderShown())
			return model instanceof ColumnInfo?
					((ColumnInfo)model).getGroupId(columnIndex):0;
		// Transposed, only the names column is in the row header group (KIND_SECOND).
		return columnIndex<=0?1:0;
	}

	public boolean isRowEditable(int rowIndex) {
		if(!(model instanceof RowAccessor)
				||this.isRowHeaderShown())
			return false;
		return ((RowAccessor)model).isRowEditable(rowIndex);
	}

	public boolean isRowSelectable(int rowIndex) {
		if(!(model instanceof RowAccessor)
				||this.isRowHeaderShown())
			return false;
		return ((RowAccessor)model).isRowSelectable(rowIndex);
	}

	public Object getRowValue(int rowIndex) {
		if(!(model instanceof RowAccessor)
				||this.isRowHeaderShown())
			return null;
		return ((RowAccessor)model).getRowValue(rowIndex);
	}

	public boolean isRowVisible(int rowIndex) {
		if(!(model instanceof RowAccessor)
				||this.isRowHeaderShown())
			return false;
		return ((RowAccessor)model).isRowVisible(rowIndex);
	}

}
