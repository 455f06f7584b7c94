/*
 * Event carrying a type (CHANGING 0 or CHANGED 1), a row, and selection-state and
 * structural-change flags. The shorter constructors default the row to 0 and both flags to false.
 * TableChangeDispatcher builds these events with its event id in the row slot.
 */
package app.table;

import java.util.EventObject;

public class TableChangeEvent extends EventObject {
	
    public static final int CHANGING = 0;

    public static final int CHANGED = 1;
    
	private int type;

	private boolean selectionState;
	
	private boolean structuralChange;
	
	private int row;
	
	private static final long serialVersionUID = -3953989912254833152L;

	@Deprecated
	public TableChangeEvent(Object source, int type) {
		this(source, type, 0);
	}
	
	public TableChangeEvent(Object source, int type, int row) {
		this(source, type, row, false);
	}

	TableChangeEvent(Object source, int type, int row, boolean selectionState) {
		this(source, type, row, selectionState, false);
	}
	
	public TableChangeEvent(Object source, int type, int row, boolean selectionState, boolean structuralChange) {
		super(source);
		this.type = type;
		this.selectionState = selectionState;
		this.row = row;
		this.structuralChange = structuralChange;
	}

	public int getType() {
		return type;
	}

	public int getRow() {
		return row;
	}

	public boolean isSelectionState() {
		return selectionState;
	}

	public boolean isStructuralChange() {
		return structuralChange;
	}
	
	/**
	 * Any type other than CHANGING prints as CHANGED. Example: a CHANGING event for row 5 with
	 * both flags false prints "CHANGING:false;false;5 at" followed directly by the source and a
	 * CRLF.
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append(getType() == TableChangeEvent.CHANGING ? "CHANGING:" : "CHANGED:");
		buff.append(isSelectionState()).append(";");
		buff.append(isStructuralChange()).append(";");
		buff.append(getRow()).append(" ");
		buff.append("at").append(getSource()).append("\r\n");
		return buff.toString();
	}

}
