/*
 * Static helpers that attach rollover handling to a JTable and decide, on mouse events, whether an
 * active cell edit is stopped or committed. Installation registers a combined mouse and motion
 * handler, a column model listener and a columnModel property listener. Each of these, plus the
 * optional CellEventFilter, is kept as a table client property so uninstallRollover can find and
 * detach it. Event handling reads the edit cell and asks applyCellActions for stop and commit
 * flags, then acts on them; Settings tables report their own edit cell.
 */
package app.table;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableCellEditor;

import layout.store.ComponentUtils;

/** Utilities for supporting table rollover actions. */
public class RolloverTableUtils {
	
	/**
	 * Client property keys under which the installed listeners and filter are kept;
	 * uninstallRollover reads and clears all four.
	 */
	public static final String AUTO_CELL_ACTION_KEY = "RolloverTableUtils.autoCellAction";
	public static final String ROLLOVER_MOUSE_LISTENER_KEY = "RolloverTableUtils.rolloverMouseListener";
	public static final String ROLLOVER_COLUMN_MODEL_LISTENER_KEY = "RolloverTableUtils.rolloverColumnModelListener";
	public static final String ROLLOVER_PROPERTY_CHANGE_LISTENER_KEY = "RolloverTableUtils.rolloverPropertyChangeListener";

	/** Installs rollover functionality without auto-start mode. */
	public static void installRollover(JTable table) {
		installRolloverAction(table, null);
	}
	
	/** Installs rollover functionality, allowing for auto-start mode determined by {@code filter}. */
	public static void installRolloverAction(JTable table, CellEventFilter filter) {
		// Removing any earlier installation first keeps repeated calls from stacking duplicate
		// listeners on the same table.
		uninstallRollover(table);
		CellHoverHandler mouseListener = new CellHoverHandler(table, filter);
		table.addMouseListener(mouseListener);
		table.addMouseMotionListener(mouseListener);
		TableColumnRelay columnModelListener = new TableColumnRelay(table, filter);
		table.getColumnModel().addColumnModelListener(columnModelListener);
		// The property listener wraps the column model listener and is registered only for the
		// table's columnModel property.
		ColumnModelSwapper propertyChangeListener = new ColumnModelSwapper(columnModelListener);
		table.addPropertyChangeListener("columnModel", propertyChangeListener);
		table.putClientProperty(ROLLOVER_MOUSE_LISTENER_KEY, mouseListener);
		table.putClientProperty(ROLLOVER_COLUMN_MODEL_LISTENER_KEY, columnModelListener);
		table.putClientProperty(ROLLOVER_PROPERTY_CHANGE_LISTENER_KEY, propertyChangeListener);
		// The filter is stored even when null, so processRolloverClick later uses the same filter
		// that was given here.
		table.putClientProperty(AUTO_CELL_ACTION_KEY, filter);
	}
	
	/**
	 * Does nothing unless a cell is being edited; Settings tables report their edit cell themselves.
	 */
	static void processRolloverEvent(MouseEvent e, JTable table, CellEventFilter filter) {
		// Settings tables track their own editing state.
		if (table instanceof Settings ? !((Settings) table).isEditingActive() : !table.isEditing()) {
			return;
		}
		int editRow = table instanceof Settings? ((Settings) table).editingRow() : table.getEditingRow();
		int editColumn = table instanceof Settings? ((Settings) table).editingColumn() : table.getEditingColumn();
		// results[0] requests that editing stop and results[1] that edits be committed; both come
		// from applyCellActions.
		boolean[] results = applyCellActions(table, e, editRow, editColumn, filter);
		if (table instanceof Settings) {
			// For Settings tables a commit takes priority over a plain stop; other tables only stop
			// editing.
			if (results[1]) { 
				TableCellValues.commitEdits(table); 
			} else if (results[0]) {
				table.getCellEditor().stopCellEditing();
			}
		} else if (results[0]) {
			table.getCellEditor().stopCellEditing();
		}
	}
	
	/**
	 * Same flow as processRolloverEvent, except the filter is read from the AUTO_CELL_ACTION_KEY
	 * client property set at installation. That filter is null after installRollover or once
	 * uninstalled.
	 */
	public static void processRolloverClick(JTable table, MouseEvent e) {
		// Settings tables track their own editing state.
		if (table instanceof Settings ? !((Settings) table).isEditingActive() : !table.isEditing()) {
			return;
		}
		int editRow = table instanceof Settings? ((Settings) table).editingRow() : table.getEditingRow();
		int editColumn = table instanceof Settings? ((Settings) table).editingColumn() : table.getEditingColumn();
		CellEventFilter filter = (CellEventFilter) table.getClientProperty(AUTO_CELL_ACTION_KEY);
		boolean[] results = applyCellActions(table, e, editRow, editColumn, filter);
		// For Settings tables a commit wins over a stop. For example, flags {true, true} commit
		// the edits, while a plain JTable with the same flags only stops editing.
		if (table instanceof Settings) {
			if (results[1]) { 
				TableCellValues.commitEdits(table); 
			} else if (results[0]) {
				table.getCellEditor().stopCellEditing();
			}
		} else if (results[0]) {
			table.getCellEditor().stopCellEditing();
		}
	}
	
	/**
	 * Returns {stop, commit} for the edit cell. A non-null filter decides both flags from
	 * shouldStartEditing and shouldSelectCell without consulting the editor; otherwise the editor
	 * at the edit cell is queried.
	 */
	protected static boolean[] applyCellActions(JTable table, MouseEvent e, 
			int editRow, int editColumn, CellEventFilter filter) {
		boolean stopEditing = false;
		boolean commitEditing = false;
		if (filter != null) {
			stopEditing = filter.shouldStartEditing(table, e, editRow, editColumn);
			commitEditing = filter.shouldSelectCell(table, e, editRow, editColumn);
			return new boolean[] { stopEditing, commitEditing };
		}
		TableCellEditor cellEditor = table.getCellEditor(editRow, editColumn);
		boolean rollOverDone = false;
		// An editor implementing both CellClickHandler and RolloverCellEditor can set both flags.
		// If handleClick returns true and accept returns false, the result is {true, false}.
		if (cellEditor instanceof CellClickHandler) {
			rollOverDone = ((CellClickHandler) cellEditor).handleClick(table, e, editRow, editColumn);
			if (rollOverDone) {
				stopEditing = true;
			}
		}
		if (cellEditor instanceof RolloverCellEditor) {
			rollOverDone = ((RolloverCellEditor) cellEditor).accept(table, e, editRow, editColumn);
			if (rollOverDone) {
				commitEditing = true;
			}
		}
		return new boolean[] { stopEditing, commitEditing };
	}

	public static void uninstallRollover(JTable table) {
		// The one stored handler is removed from both listener lists, matching how
		// installRolloverAction added it to each.
		Object mouseListener = table.getClientProperty(ROLLOVER_MOUSE_LISTENER_KEY);
		if (mouseListener != null) {
			if (mouseListener instanceof MouseListener) {
				 table.removeMouseListener((MouseListener) mouseListener);
			}
			if (mouseListener instanceof MouseMotionListener) {
				table.removeMouseMotionListener((MouseMotionListener) mouseListener);
			}
		}
		Object columnModelListener = table.getClientProperty(ROLLOVER_COLUMN_MODEL_LISTENER_KEY);
		if (columnModelListener instanceof TableColumnModelListener) {
			table.getColumnModel().removeColumnModelListener((TableColumnModelListener) columnModelListener);
		}
		Object propertyChangeListener = table.getClientProperty(ROLLOVER_PROPERTY_CHANGE_LISTENER_KEY);
		if (propertyChangeListener instanceof PropertyChangeListener) {
			table.removePropertyChangeListener("columnModel", (PropertyChangeListener) propertyChangeListener);
		}
		table.putClientProperty(ROLLOVER_MOUSE_LISTENER_KEY, null);
		table.putClientProperty(ROLLOVER_COLUMN_MODEL_LISTENER_KEY, null);
		table.putClientProperty(ROLLOVER_PROPERTY_CHANGE_LISTENER_KEY, null);
		table.putClientProperty(AUTO_CELL_ACTION_KEY, null);
	}
	
	/** Installs a listener to change the background color of the given cell component. */
	public static void installSelectionHighlight(Component component, JTable table, boolean isDetail,
			int row, int column) {
		// isDetail becomes the highlighter's selected flag, which picks the selection background
		// over the normal one. ComponentUtils.visit receives an installer wrapping the
		// highlighter.
		SelectionHighlighter selectionHighlighter = new SelectionHighlighter(table, row, column, component, isDetail);
		ComponentUtils.visit(component, new MouseListenerInstaller(selectionHighlighter));
	}

}
