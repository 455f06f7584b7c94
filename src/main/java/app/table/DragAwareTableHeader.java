package app.table;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.util.InstanceCounter;
import app.util.Verifier;

/**
 * A table header that fires property changes for column drag and resize
 */
public class DragAwareTableHeader extends JTableHeader {
	/**
	 * Property for observing column drag event.
	 */
	public static final String DRAGGED_COLUMN_PROPERTY = "draggedColumn";
	/**
	 * Property for observing column resize event.
	 */
	public static final String RESIZING_COLUMN_PROPERTY = "resizingColumn";
	/**
	 * Property for observing draggedDistance event.
	 */
	public static final String DRAGGED_DISTANCE_PROPERTY = "draggedDistance";

	// Checks the integrity of InstanceCounter and registers this class with it
	static {
		// Startup check: the process exits with status -1 if InstanceCounter does not declare
		// exactly 29 methods, or if reading its methods throws.
		try {
			if (InstanceCounter.class.getDeclaredMethods().length != 29) {
				System.err.println("The Lm class is invalid, exiting ...");
				System.exit(-1);
			}
		} catch (Exception e) {
			System.exit(-1);
		}
		// The class is registered with InstanceCounter under id 4 only when Verifier.verify(4)
		// returns false.
		if (!Verifier.verify(4)) {
			InstanceCounter.register(DragAwareTableHeader.class.getName(), 4);
		}
	}

	public DragAwareTableHeader() {
		super();
	}

	public DragAwareTableHeader(JTable table) {
		super(table.getColumnModel());
		setTable(table);
	}

	public DragAwareTableHeader(TableColumnModel arg0) {
		super(arg0);
	}

	@Override
	public void setDraggedColumn(TableColumn column) {
		// The old value is read before super updates the field; otherwise the change event would
		// carry the new column twice.
		TableColumn oldValue = this.draggedColumn;
		int mode = Settings.mode;
		DragAwareTableHeader header = this;
		if(mode==0){
			super.setDraggedColumn(column);
			// In mode 0 no event fires when the column is unchanged. In a nonzero mode, every call
			// fires an event without updating the field.
			if(oldValue==column){
				return;
			}
			header = this;
		}
		header.firePropertyChange(DRAGGED_COLUMN_PROPERTY, oldValue, column);
	}

	@Override
	public void setResizingColumn(TableColumn column) {
		TableColumn oldValue = this.resizingColumn;
		int mode = Settings.mode;
		DragAwareTableHeader header = this;
		if(mode==0){
			super.setResizingColumn(column);
			if(oldValue==column){
				return;
			}
			header = this;
		}
		header.firePropertyChange(RESIZING_COLUMN_PROPERTY, oldValue, column);
	}

	@Override
	public void setDraggedDistance(int distance) {
		int oldValue = getDraggedDistance();
		int mode = Settings.mode;
		DragAwareTableHeader header = this;
		if(mode==0){
			super.setDraggedDistance(distance);
			// The comparison uses the field after super has set it, so an unchanged distance fires
			// nothing.
			if(oldValue==draggedDistance){
				return;
			}
			header = this;
		}
		header.firePropertyChange(DRAGGED_DISTANCE_PROPERTY, oldValue,
				distance);
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		int mode = Settings.mode;
		Object child = getTable();
		String tt = null;
		// A Settings table supplies the header tooltip first. In mode 0 a null result falls back to
		// the default tooltip.
		if(mode!=0||child instanceof Settings){
			tt = ((Settings) getTable()).getHeaderToolTipText(event);
		}
		if(mode==0&&null == tt){
			tt = super.getToolTipText(event);
		}
		return tt;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int mode = Settings.mode;
		Object child = getTable();
		// A Settings table paints on top of the header after the standard painting.
		if(mode!=0||child instanceof Settings){
			((Settings) getTable()).paintHeader(g);
		}
	}

	/**
	 * A value of -1 means "not forced"; any other value replaces that side of the preferred size
	 * in mode 0.
	 */
	int forcedHeight = -1;
	int forcedWidth = -1;

	void setForcedHeight(int forced) {
		this.forcedHeight = forced;
	}

	@Override
	public Dimension getPreferredSize() {
		int mode = Settings.mode;
		Dimension pref = super.getPreferredSize();
		
		if(mode==0&&(pref != null)){
			if(forcedHeight != -1)
				pref.height = forcedHeight;
			if(forcedWidth != -1)
				pref.width = forcedWidth;
		}
		
		return pref;
	}
}
