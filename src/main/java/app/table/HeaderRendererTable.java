/*
 * A TreeTable that keeps custom column header renderers across model changes, renders cells as a
 * tree or as plain cells depending on a RowModel found in the model chain, and keeps marked rows
 * and per-row data aligned when rows are inserted or deleted. Every constructor except the
 * no-argument one installs rollover support and then resets sorting on each ComparatorModel in the
 * chain. tableChanged saves header renderers before delegating to the superclass and puts them
 * back afterwards, unless a structure reset discarded them. Most methods look up the RowModel
 * through ModelUtil.findModel on each call instead of caching it.
 */
package app.table;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class HeaderRendererTable extends TreeTable {

    /**
     * Header renderers keyed by column identifier, or by header value when the identifier is null;
     * null until the first save and again after a structure reset.
     */
    private Map<Object, TableCellRenderer>	headerRenderers;
	private boolean active = true;
	
	public HeaderRendererTable() {
 	}
	
	public HeaderRendererTable(int numRows, int numColumns) {
		super(numRows, numColumns);
		RolloverTableUtils.installRollover(this);
		syncColumns();
	}
	
	public HeaderRendererTable( TableModel dm ) {
		super(dm);
		RolloverTableUtils.installRollover(this);
		syncColumns();
	}

	public HeaderRendererTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		RolloverTableUtils.installRollover(this);
		syncColumns();
	}

	public HeaderRendererTable(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
		RolloverTableUtils.installRollover(this);
		syncColumns();
	}
	
	public HeaderRendererTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
		RolloverTableUtils.installRollover(this);
		syncColumns();
	}

	public HeaderRendererTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
		RolloverTableUtils.installRollover(this);
		syncColumns();
	}
	
	/**
	 * Each ComparatorModel found gets sorting disabled and its sorts removed from the last column
	 * to the first, then the search goes on from its delegate, so nested comparator models are all
	 * reset; the loop stops once findModel returns null.
	 */
	private void syncColumns() {
		TableModel	model=getModel();
		
		// walk down the chain of wrapped comparator models
		do {
			model=ModelUtil.findModel(model, ComparatorModel.class);
			if (model!=null) {
				((ComparatorModel)model).setSortingEnabled(false);
				for (int i=model.getColumnCount()-1; i>=0; i--)
					((ComparatorModel)model).removeSort(i);
				model=((ComparatorModel)model).getDelegate();
			}
		} while (model!=null);
	}
	
	@Override
	public Icon getIcon(int col) {
		TableRow	uRow=getRowAt(col);
		
		// A parent node without children gets no icon; every other row uses the superclass icon.
		if (uRow instanceof ParentNode && !((ParentNode)uRow).hasChildren()) return null;
		return super.getIcon(col);
	}
	
	@Override
	public TableCellRenderer getCellRenderer(int row, int col) {
		TableModel 	model=ModelUtil.findModel(getModel(), RowModel.class);
		// Without a RowModel in the chain the table is treated as a tree view.
		boolean		treeView=!(model instanceof RowModel) || ((RowModel)model).isTreeMode();
		
		// The plain renderer is used only when a RowModel exists and is not in tree mode.
		return treeView ? super.getCellRenderer(row, col) : getPlainCellRenderer(row, col);
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		boolean	clearHeaderRenderers=false;
		int		selectedRow=-1;
		TableModel 	model=ModelUtil.findModel(getModel(), RowModel.class);
		// a null event or a header-row update means the whole structure changed
		boolean	structureChanged=e == null || e.getFirstRow() == -1 && e.getColumn() == -1 && e.getType() == 0;
		
		if (structureChanged) {
			// A compound event clears the renderers only when it reports a structure reset; any
			// other structure change always clears them.
			clearHeaderRenderers=!(e instanceof CompoundTableModelEvent) || ((CompoundTableModelEvent)e).isStructureReset();
			if (model instanceof RowModel && ((RowModel)model).isTracking()) {
				RowModel	rowModel=(RowModel)model;
				
				// The source row of the first row is only remembered when the rows are ungrouped
				// and unsorted, and it is mapped back to a view row after the model has been
				// rebuilt.
				if (!rowModel.isGrouped() && !rowModel.isSorted() && !rowModel.isEmpty()
						&& rowModel.getNode(0) instanceof RowIndex)
					selectedRow=((RowIndex)rowModel.getNode(0)).getIndex();
			}
		}
		
		// Saving happens before super.tableChanged because JTable may rebuild its TableColumn
		// objects on a structure change, which would drop their header renderers.
		if (structureChanged && clearHeaderRenderers) {
			if (headerRenderers!=null) headerRenderers.clear();
			headerRenderers=null;
		} else {
			saveHeaderRenderers();
		}
		
		super.tableChanged(e);

		if (!clearHeaderRenderers) applyHeaderRenderers();
		// The remembered source index becomes a view row only after the model has been rebuilt; -1
		// is passed on unchanged, so the lead selection is set to -1 when nothing was remembered.
		if (selectedRow>=0) selectedRow=ModelUtil.toViewRow(getModel(), selectedRow);
		if (structureChanged) setLeadSelectionPath(selectedRow);
		
		JTableHeader	tableHeader=getTableHeader();
		
		if (tableHeader != null) {
			// header needs a refresh after a structure change or an update of all rows
			if (structureChanged || e.getType() == 0 && e.getFirstRow() == 0 &&
					e.getLastRow() == Integer.MAX_VALUE && e.getColumn() == -1) {
				tableHeader.revalidate();
				tableHeader.repaint();
			}
		}
	}

    private void applyHeaderRenderers() {
    	if (headerRenderers==null || headerRenderers.size()==0) return;

    	// The identifier is tried first and the header value second; a column with no match keeps
    	// its current header renderer.
    	for (int i=0; i<getColumnModel().getColumnCount(); i++) {
    		TableColumn col	=getColumnModel().getColumn(i);
    		TableCellRenderer rr=null;
    		Object		key	=col.getIdentifier();
    		
    		if (key!=null) rr=headerRenderers.get(key);
    		if (rr==null) rr=headerRenderers.get(col.getHeaderValue());
    		if (rr!=null) col.setHeaderRenderer(rr);
    	}
    }

    /**
     * Only columns with their own header renderer are stored; entries for removed columns stay in
     * the map, and when two columns share a key the later column wins.
     */
    private void saveHeaderRenderers() {
		if (headerRenderers==null) headerRenderers=new HashMap<>();
		
    	for (int i=0; i<getColumnModel().getColumnCount(); i++) {
			TableColumn col=getColumnModel().getColumn(i);

			if (col.getHeaderRenderer()==null) continue;
			
			Object	key=col.getIdentifier();
			
			if (key==null) key=col.getHeaderValue();
			headerRenderers.put(key, col.getHeaderRenderer());
		}
	}

	@Override
	boolean isCellEditable(int row) {
		TableModel	model=ModelUtil.findModel(getModel(), RowModel.class);
		
		if (model instanceof RowModel) {
			// The view row is converted to a row of the RowModel before its node is inspected.
			int	modelRow=ModelUtil.toBaseRowOfModel(getModel(), row, model);
			
			// rows holding a cell list are not editable
			if (((RowModel)model).getNode(modelRow) instanceof CellList) return false;
		}
		
		return super.isCellEditable(row);
	}
    
	@Override
	protected void handleMouse( MouseEvent e ) {
		TableModel 	model=ModelUtil.findModel(getModel(), RowModel.class);
		
		// Mouse events reach the superclass only in tree mode; without a RowModel they are
		// ignored.
		if (model instanceof RowModel && ((RowModel)model).isTreeMode()) super.handleMouse(e);
	}

	@Override
	boolean isSameRow(TableRow row1, TableRow row2) {
		TableModel 	model=getBaseModel();
		
		if (!(model instanceof RowModel)) return super.isSameRow(row1, row2);
		// Two rows count as the same only when both are found at the same non-negative index, so
		// two rows that are both missing (-1) do not match.
		int	index=((RowModel)model).indexOf(row1);
		
		return index>=0 && index==((RowModel)model).indexOf(row2);
	}

	@Override
	void adjustRows(TableModelEvent e) {
		// Compound events are skipped. Example: inserting rows 3 to 5 gives diff 3, so an entry at
		// row 4 moves to 7 and one at row 2 stays.
		if (e instanceof CompoundTableModelEvent) return;
		int		min=e.getFirstRow();
		int		max=e.getLastRow();
		int		diff=max-min+1;
		
		// rows inserted: move entries at or after the first new row down
		if (e.getType()==1) {
			if (markedRows!=null) {
				for (int i=0; i<markedRows.length; i++) {
					TableRow current=markedRows[i];

					if (current instanceof ColumnViewModel && ((ColumnViewModel)current).getRow()>=min) {
						markedRows[i]=new ColumnViewModel(((ColumnViewModel)current).getKey(), ((ColumnViewModel)current).getRow()+diff);
					}
				}
			}
			
			if (rowData==null) return;
			Map oldData=rowData;
			
			// A new map is built because the ColumnViewModel keys themselves change and cannot be
			// re-keyed in place.
			rowData=new HashMap<>();
			for (Object key : oldData.keySet()) {
				TableRow row	=(TableRow)key;

				if (row instanceof ColumnViewModel && ((ColumnViewModel)row).getRow()>=min) {
					((Map)rowData).put(new ColumnViewModel(((ColumnViewModel)row).getKey(), ((ColumnViewModel)row).getRow()+diff), oldData.get(row));
				} else {
					((Map)rowData).put(row, oldData.get(row));
				}
			}
			return;
		}
		
		// rows deleted: drop entries in the removed range, move later ones up
		if (e.getType()==-1) {
		    if (markedRows!=null) {
				List<TableRow> new_	=new ArrayList<>();

				for (TableRow current : markedRows) {
					if (current instanceof ColumnViewModel) {
						int	modelStart	=((ColumnViewModel)current).getRow();
						
						if (modelStart>max) {
							new_.add(new ColumnViewModel(((ColumnViewModel)current).getKey(), ((ColumnViewModel)current).getRow()-diff));
						} else if (modelStart<min) {
							new_.add(current);
						}
					} else {
						new_.add(current);
					}
				}
				
				markedRows=new_.toArray(new TableRow[new_.size()]);
			}
			
			if (rowData==null) return;
			Map oldData=rowData;
			
			rowData=new HashMap<>();
			for (Object key : oldData.keySet()) {
				TableRow row	=(TableRow)key;
					
				if (row instanceof ColumnViewModel) {
					int	modelStart	=((ColumnViewModel)row).getRow();
						
					if (modelStart>max) {
						((Map)rowData).put(new ColumnViewModel(((ColumnViewModel)row).getKey(), ((ColumnViewModel)row).getRow()-diff), oldData.get(row));
					} else if (modelStart<min) {
						((Map)rowData).put(row, oldData.get(row));
					}
				} else {
					((Map)rowData).put(row, oldData.get(row));
				}
			}
		}
	}
	
    @Override
    public String getToolTip(MouseEvent event) {
    	String	result=super.getToolTip(event);
    	
    	// The superclass tooltip takes priority; group tooltips apply only to a GroupTableHeader
    	// that has groups.
    	if (result!=null) return result;
    	if (!(getTableHeader() instanceof GroupTableHeader) || !((GroupTableHeader)getTableHeader()).hasGroups()) return result;
    	
   		TableModel 	model=ModelUtil.findModel(getModel(), RowModel.class);
   		
   		if (!(model instanceof RowModel)) return null;
   		ColumnLabelSource	labels=(ColumnLabelSource)ModelUtil.findModel(((RowModel)model).getSourceModel(), ColumnLabelSource.class);

   		if (labels==null) return null;
   		
   		// The first group whose header bounds contain the mouse point is mapped from its source
   		// index to a column of the label source; an out-of-range column returns result, which is
   		// null at this point.
   		for (int i=0; i<((RowModel)model).getGroupCount(); i++) {
   			Rectangle	headerBounds=((GroupTableHeader)getTableHeader()).getGroupBounds(i);

   			if (headerBounds != null && headerBounds.contains(event.getPoint())) {
   				int	mapped=((RowModel)model).getSourceIndex(i);
   				int	column=ModelUtil.toBaseColumnOfModel(((RowModel)model).getSourceModel(), mapped, (TableModel)labels);
   				
   				if (column<0) return result;
   				if (column>=((TableModel)labels).getColumnCount()) return result;
   				return labels.getColumnLabel(column);
   			}
   		}
    	
    	return result;
    }

	/**
	 * Only reads the flag; nothing shown in this class consults it.
	 */
	public boolean isActive() {
		return active;
	}

	public void setActive( boolean active ) {
		this.active	=active;
	}
	
	/** Expands every row of the tree model (NodeTableModel) of the model chain. */
	public void expandAll() {
		TableModel model=ModelUtil.findModel(getModel(), NodeTableModel.class);
		if (model!=null) ((NodeTableModel<?>)model).expandAll();
	}

	/** Collapses every row of the tree model (NodeTableModel) of the model chain. */
	public void collapseAll() {
		TableModel model=ModelUtil.findModel(getModel(), NodeTableModel.class);
		if (model!=null) ((NodeTableModel<?>)model).collapseAll();
	}
}
