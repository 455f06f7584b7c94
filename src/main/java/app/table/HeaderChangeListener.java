/*
 * Property change listener that moves a component listener to a replacement table header and a
 * column model listener to a replacement column model, detaching each from the old object. Header
 * replacements are handled only when headerMode is true.
 */
package app.table;

import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * HeaderChangeListener moves its listeners over to the new header or
 * column model when a table's header or column model is replaced.
 */
final class HeaderChangeListener implements PropertyChangeListener {
		
	final boolean headerMode;
	final ComponentListener headerListener;
	final TableColumnModelListener columnListener;

	HeaderChangeListener(boolean headerMode, ComponentListener headerListener, TableColumnModelListener columnListener){
		this.headerMode = headerMode;
		this.headerListener = headerListener;
		this.columnListener = columnListener;
	}

	public void propertyChange(PropertyChangeEvent event){
		// With headerMode, a header event returns here and never reaches the column model branch.
		if(headerMode && "tableHeader".equals(event.getPropertyName())){
			if(event.getNewValue() instanceof JTableHeader){
				((JTableHeader)event.getNewValue()).addComponentListener(headerListener);
			}
			
			if(event.getOldValue() instanceof JTableHeader){
				((JTableHeader)event.getOldValue()).removeComponentListener(headerListener);
			}
			return;
		}
		
		// Old and new values are checked separately, so a model set where none existed only gains
		// the listener.
		if(!"columnModel".equals(event.getPropertyName())) return;
		
		if(event.getNewValue() instanceof TableColumnModel){
			((TableColumnModel)event.getNewValue()).addColumnModelListener(columnListener);
		}
		
		if(!(event.getOldValue() instanceof TableColumnModel)) return;
		
		((TableColumnModel)event.getOldValue()).removeColumnModelListener(columnListener);
	}
}
