/*
 * Undoable edit that keeps a docking host's layout as bytes. The constructor snapshots the current
 * state; undo first snapshots the state being replaced, then restores the earlier one; redo reads
 * that later snapshot back. It never merges with other edits and always counts as significant. die
 * drops both snapshots and the host reference.
 */
package app.layout;

import java.io.ByteArrayInputStream;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class LayoutUndoEdit implements UndoableEdit {

	private String editName;
	private byte[] undoState;
	private byte[] redoState;
	// for undo/redo
	private DockingHost manager;

	/**
	 * Creates the undo context for a {@code DockingHost}, capturing its
	 * current layout state.
	 * 
	 * @param manager
	 *            host whose layout state is captured.
	 * @param editName
	 *            name of the edit.
	 */
	public LayoutUndoEdit(String editName, DockingHost manager) {
		this.editName = editName;
		this.manager = manager;
		// Taken at construction, so the edit must be created before the layout change it is meant
		// to undo.
		this.undoState = this.manager.toBytes();
	}

	@Override
	public void undo() throws CannotUndoException {
		// Captured before loading so redo can return to the layout that was in effect when undo
		// ran.
		redoState = manager.toBytes();
		manager.loadFromBytes(undoState);
	}

	@Override
	public boolean canUndo() {
		return undoState != null;
	}

	@Override
	public void redo() throws CannotRedoException {
		// redoState is set only by undo or setRedoState, which is what canRedo checks.
		manager.readStream(new ByteArrayInputStream(redoState, 0, redoState.length));
	}

	@Override
	public boolean canRedo() {
		return redoState != null;
	}

	@Override
	public void die() {
		undoState = null;
		redoState = null;
		manager = null;
	}

	@Override
	public boolean addEdit(UndoableEdit anEdit) {
		// Returning false keeps each layout edit separate in an undo manager.
		return false;
	}

	@Override
	public boolean replaceEdit(UndoableEdit anEdit) {
		return false;
	}

	@Override
	public boolean isSignificant() {
		return true;
	}

	@Override
	public String getPresentationName() {
		return editName;
	}

	@Override
	public String getUndoPresentationName() {
		return "Undo " + editName;
	}

	@Override
	public String getRedoPresentationName() {
		return "Redo " + editName;
	}
	
	public String getEditName() {
		return editName;
	}

	public void setEditName(String name) {
		this.editName = name;
	}

	public byte[] getUndoState() {
		return undoState;
	}

	public void setUndoState(byte[] undoState) {
		this.undoState = undoState;
	}

	public byte[] getRedoState() {
		return redoState;
	}

	public void setRedoState(byte[] redoState) {
		this.redoState = redoState;
	}
}
