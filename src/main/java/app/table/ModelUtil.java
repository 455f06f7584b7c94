package app.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Utility functions for mapping row and column indices through
 * chains of wrapping table models.
 */
public class ModelUtil {

	/**
	 * Walks down the chain of wrapped models starting at m and looks for
	 * a model of the given class or one of its subclasses.
	 * 
	 * @return
	 *  m itself if c is null, the found model, or null if there is none
	 */
	public static TableModel findModel(TableModel m, Class c) {
		// Stops at the first model whose class is c or a subclass of it; a null c matches m at
		// once.
		while (m!=null && (c==null || !(c.isAssignableFrom(m.getClass())))) {
			// Only DelegatingModel wrappers are followed; any other model ends the walk with null.
			m = m instanceof DelegatingModel? ((DelegatingModel)m).getSourceModel(): null;
		}
		return m;
	}
	
	/**
	 * Unwraps DelegatingModel levels until it reaches a model that is not one; null gives null.
	 */
	public static TableModel getBaseModel(TableModel m) {
		if (m!=null) {
			if (m instanceof DelegatingModel)return getBaseModel(((DelegatingModel)m).getSourceModel());
		}
		return m;
	}
	
	/**
	 * Unwraps just one level; a model that is not a DelegatingModel is returned as is.
	 */
	public static TableModel getRootModel(TableModel m) {
		if (m!=null) {
			if (m instanceof DelegatingModel)return((DelegatingModel)m).getSourceModel();
		}
		return m;
	}
	
	/**
	 * Translates a row index of the model into the row index of the first
	 * wrapped model of the given class, or -1 if there is none.
	 */
	public static int toBaseRowOfClass(TableModel tableModel, int modelRow, Class targetModel) {
			// The test runs before any unwrapping, so a match on tableModel itself returns
			// modelRow unchanged; both arguments must be non-null.
			if (targetModel.isAssignableFrom(tableModel.getClass())){
			return modelRow;
		} else if (tableModel instanceof SizeMetrics) {
			// SizeMetrics is tested before DelegatingModel so that its sizeAt translation is applied on
			// the way down; the plain unwrap below keeps the row.
			return toBaseRowOfClass(((SizeMetrics)tableModel).getSourceModel(), ((SizeMetrics)tableModel).sizeAt(modelRow), targetModel);
		} else if (tableModel instanceof DelegatingModel) {
			return toBaseRowOfClass(((DelegatingModel)tableModel).getSourceModel(), modelRow, targetModel);
		} else {
			// not connected to a wrapper with the given class
			return -1;
		}
	}

	/**
	 * Translates a row index of the model into the row index of the given
	 * wrapped model, or -1 if it is not in the chain.
	 */
	public static int toBaseRowOfModel(TableModel tableModel, int modelRow, TableModel targetModel) {
		// Compares by identity, not equals.
		if (tableModel==targetModel){
			return modelRow;
		} else if (tableModel instanceof SizeMetrics) {
			return toBaseRowOfModel(((SizeMetrics)tableModel).getSourceModel(), ((SizeMetrics)tableModel).sizeAt(modelRow), targetModel);
		} else if (tableModel instanceof DelegatingModel) {
			return toBaseRowOfModel(((DelegatingModel)tableModel).getSourceModel(), modelRow, targetModel);
		} else {
			// not connected to the given wrapper instance
			return -1;
		}
	}

	/**
	 * Never returns -1 by itself; it ends at the innermost model with whatever index the SizeMetrics
	 * levels produce.
	 */
	public static int toBaseRow(TableModel m, int row) {
		if (m instanceof SizeMetrics)return toBaseRow(((SizeMetrics)m).getSourceModel(), ((SizeMetrics)m).sizeAt(row));
		else if (m instanceof DelegatingModel)return toBaseRow(((DelegatingModel)m).getSourceModel(), row);
		return row;
	}

	/**
	 * m must be non-null; this counts the rows of the innermost model, not of m.
	 */
	public static int getBaseRowCount(TableModel m) {
		if (m instanceof DelegatingModel)return getBaseRowCount(((DelegatingModel)m).getSourceModel());
		return m.getRowCount();
	}

	public static int toRowOfModel(TableModel fromModel, TableModel toModel, int fromRow) {
		// The identity check comes first, so a negative fromRow is returned unchanged when both
		// models are the same.
		if (fromModel==toModel)return fromRow;
		if (fromRow<0)return -1;
		TableModel m = fromModel instanceof SizeMetrics? ((SizeMetrics)fromModel).getSourceModel(): null;
		// A SizeMetrics that directly wraps toModel needs just one positionAt call.
		if (m==toModel)return ((SizeMetrics)fromModel).positionAt(fromRow);
		// find all parent models
		List<TableModel> ms = new ArrayList<>();
		m = fromModel;
		while (m instanceof DelegatingModel) {
			ms.add(m);
			m = ((DelegatingModel)m).getSourceModel();
			// toModel is not collected, so its own mapping is never applied; if toModel is not in
			// the chain, every level down to the base is collected.
			if (m==toModel)break;
		}
		// reverse
		int row = fromRow;
		// Applied innermost first: for A wrapping B wrapping toModel, ms is [A, B], so the row
		// goes through B.positionAt, then A.positionAt.
		for (int i = ms.size()-1; i>=0; i--) {
			TableModel ms_i = ms.get(i);
			if (ms_i instanceof SizeMetrics) {
				row = ((SizeMetrics)ms_i).positionAt(row);
			}
		}
		return row;
	}

	/**
	 * Every SizeMetrics in the chain maps the row, innermost first, with no check on negative rows.
	 */
	public static int toViewRow(TableModel fromModel, int fromRow) {
		// find all parent models
		List<TableModel> ms = new ArrayList<>();
		TableModel m = fromModel;
		while (m instanceof DelegatingModel) {
			ms.add(m);
			m = ((DelegatingModel)m).getSourceModel();
		}
		// apply
		int row = fromRow;
		for (int i = ms.size()-1; i>=0; i--) {
			TableModel ms_i = ms.get(i);
			if (ms_i instanceof SizeMetrics) row = ((SizeMetrics)ms_i).positionAt(row);
		}
		return row;
	}


	/**
	 * Translates a column index of the model into the column index of the first
	 * wrapped model of the given class, or -1 if there is none.
	 */
	public static int toBaseColumnOfClass(TableModel tableModel, int modelColumn, Class targetModel) {
		// MarkerInterface levels translate the column through toBaseColumn; other DelegatingModel
		// levels keep the index.
		if (targetModel.isAssignableFrom(tableModel.getClass())){
				return modelColumn;
		} else if (tableModel instanceof MarkerInterface) {
			return	toBaseColumnOfClass(((MarkerInterface)tableModel).getSourceModel(),
										((MarkerInterface)tableModel).toBaseColumn(modelColumn), 
										targetModel);
		} else if (tableModel instanceof DelegatingModel) {
			return toBaseColumnOfClass(((DelegatingModel)tableModel).getSourceModel(), modelColumn, targetModel);
		} else {
			return -1;
		}
	}

	/**
	 * Translates a column index of the model into the column index of the given
	 * wrapped model, or -1 if it is not in the chain.
	 */
	public static int toBaseColumnOfModel(TableModel tableModel, int modelColumn, TableModel targetModel) {
		if (tableModel==targetModel){
			return modelColumn;
		} else if (tableModel instanceof MarkerInterface) {
			return	toBaseColumnOfModel(((MarkerInterface)tableModel).getSourceModel(),
										((MarkerInterface)tableModel).toBaseColumn(modelColumn), 
										targetModel);
		} else if (tableModel instanceof DelegatingModel) {
			return toBaseColumnOfModel(((DelegatingModel)tableModel).getSourceModel(), modelColumn, targetModel);
		} else {
			return -1;
		}
	}

	/**
	 * Never returns -1 by itself; it ends at the innermost model.
	 */
	public static int toBaseColumn(TableModel m, int column) {
		if (m instanceof MarkerInterface)return toBaseColumn(((MarkerInterface)m).getSourceModel(), ((MarkerInterface)m).toBaseColumn(column));
		else if (m instanceof DelegatingModel)return toBaseColumn(((DelegatingModel)m).getSourceModel(), column);
		return column;
	}

	public static int getBaseColumnCount(TableModel m) {
		if (m instanceof DelegatingModel)return getBaseColumnCount(((DelegatingModel)m).getSourceModel());
		return m.getColumnCount();
	}

	public static int toColumnOfModel(TableModel fromModel, TableModel toModel, int fromColumn) {
		if (fromModel==toModel)return fromColumn;
		TableModel m =	(fromModel instanceof MarkerInterface)?
						((MarkerInterface)fromModel).getSourceModel():
						null;
		if (m==toModel) {
			return ((MarkerInterface)fromModel).toViewColumn(fromColumn);
		}
		// find all parent models
		List<TableModel> ms = new ArrayList<>();
		m = fromModel;
		while (m instanceof DelegatingModel) {
			ms.add(m);
			m = ((DelegatingModel)m).getSourceModel();
			if (m==toModel)break;
		}
		// reverse
		int col = fromColumn;
		for (int i = ms.size()-1; i>=0; i--) {
			TableModel ms_i = ms.get(i);
			if (ms_i instanceof MarkerInterface) {
				col = ((MarkerInterface)ms_i).toViewColumn(col);
			}
		}
		return col;
	}

	/**
	 * Every MarkerInterface in the chain maps the column, innermost first.
	 */
	public static int toViewColumn(TableModel fromModel, int fromColumn) {
		// find all parent models
		List<TableModel> ms = new ArrayList<>();
		TableModel m = fromModel;
		while (m instanceof DelegatingModel) {
			ms.add(m);
			m = ((DelegatingModel)m).getSourceModel();
		}
		// apply
		int col = fromColumn;
		for (int i = ms.size()-1; i>=0; i--) {
			TableModel ms_i = ms.get(i);
			if (ms_i instanceof MarkerInterface) col = ((MarkerInterface)ms_i).toViewColumn(col);
		}
		return col;
	}

	/**
	 * Indices that map to -1 are dropped, so the result can be shorter than rows and positions no
	 * longer line up; with sort false the input order is kept.
	 */
	public static int[] toBaseRows(TableModel m, int rows[], boolean sort) {
		List l = new ArrayList();
		for (int row : rows) {
			int baseRow = toBaseRow(m, row);
			if (baseRow != -1) l.add(baseRow);
		}
		int[] baseRows = new int[l.size()];
		for (int index = 0; index < l.size(); index++) baseRows[index] = (Integer)l.get(index);
		if (sort) Arrays.sort(baseRows);
		return baseRows;
	}

	/**
	 * Uses the same drop rule as toBaseRows.
	 */
	public static int[] toBaseColumns(TableModel m, int columns[], boolean sort) {
		List l = new ArrayList();
		for (int column : columns) {
			int baseColumn = toBaseColumn(m, column);
			if (baseColumn != -1) l.add(baseColumn);
		}
		int[] baseColumns = new int[l.size()];
		for (int index = 0; index < l.size(); index++) baseColumns[index] = (Integer)l.get(index);
		if (sort) Arrays.sort(baseColumns);
		return baseColumns;
	}

	/**
	 * Sorting happens after the -1 entries are dropped.
	 */
	public static int[] toViewRows(TableModel m, int baseRows[], boolean sort) {
		List l = new ArrayList();
		for (int baseRow : baseRows) {
			int viewRow = toViewRow(m, baseRow);
			if (viewRow != -1) l.add(viewRow);
		}
		int[] viewRows = new int[l.size()];
		for (int index = 0; index < l.size(); index++) viewRows[index] = (Integer)l.get(index);
		if (sort) Arrays.sort(viewRows);
		return viewRows;
	}

	public static int[] toViewColumns(TableModel m, int baseColumns[], boolean sort) {
		List l = new ArrayList();
		for (int baseColumn : baseColumns) {
			int viewColumn = toViewColumn(m, baseColumn);
			if (viewColumn != -1) l.add(viewColumn);
		}
		int[] viewColumns = new int[l.size()];
		for (int index = 0; index < l.size(); index++) viewColumns[index] = (Integer)l.get(index);
		if (sort) Arrays.sort(viewColumns);
		return viewColumns;
	}
	
	@Deprecated
	public static int convertRowIndex(TableModel tableModel, TableRow row, boolean jumpCollapsible, boolean jumpInvisible) {
		// Passes both jump flags through unchanged.
		return TreeTableRows.countVisibleChildren(tableModel, row, jumpCollapsible, jumpInvisible);
	}

	@Deprecated
	public static int convertRowIndexSimple(TableModel tableModel, TableRow row) {
		return TreeTableRows.countVisibleChildren(tableModel, row, false, false);
	}

	/**
	 * Tells if model is m itself or one of the models wrapped by m
	 */
	static boolean isWrappedBy(TableModel m, TableModel model) {
		// Walks inward from m by identity; a null m gives false.
		while (m!=null) {
			if (m==model)return true;
			m = m instanceof DelegatingModel? ((DelegatingModel)m).getSourceModel(): null;
		}
		return false;
	}

	/**
	 * The descriptor of a column of the model: the one the chain's ColumnInfoProvider gives for the
	 * column converted into that model; null when the chain holds none or the column is not in it.
	 */
	public static layout.store.ColumnEditor getColumnMeta(TableModel m, int column) {
		TableModel provider = findModel(m, ColumnInfoProvider.class);
		int index = provider == null ? -1 : toBaseColumnOfModel(m, column, provider);
		return index < 0 ? null : ((ColumnInfoProvider) provider).getColumnInfo(index);
	}
}
