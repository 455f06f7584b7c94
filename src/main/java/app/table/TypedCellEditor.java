package app.table;

import app.edit.EditResult;

/**
 * A renderer or editor told the type key of the cell it works on; an editor can also judge an
 * edit before it is taken (null: nothing against it).
 */
public interface TypedCellEditor {

	EditorContext getColumnKey();

	void setColumnKey(EditorContext key);

	default EditResult getEditorFor(Object location, Object value) {
		return null;
	}
}
