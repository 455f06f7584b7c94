/*
 * Unchecked exception that can carry the cell editor and EditResult involved in a failed edit.
 * ComboBase.stopCellEditing catches it and reports the stop as refused. Constructors without an
 * editor and context leave both getters returning null.
 */
package app.table;

import javax.swing.CellEditor;

import app.edit.EditResult;

public class EditException extends RuntimeException {
	private CellEditor editor;
	private EditResult context;
	
	public EditException() {
	}

	public EditException(String message) {
		super(message);
	}

	public EditException(String message, Throwable cause) {
		super(message, cause);
	}

	public EditException(Throwable cause) {
		super(cause);
	}
	
	public EditException(CellEditor editor, EditResult context){
		this.editor = editor;
		this.context = context;
	}
	
	public EditException(String message, CellEditor editor, EditResult context) {
		super(message);
		this.editor = editor;
		this.context = context;
	}

	public CellEditor getEditor() {
		return this.editor;
	}
	
	public EditResult getContext() {
		return this.context;
	}

}
