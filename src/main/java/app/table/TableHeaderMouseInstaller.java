/*
 * Attaches a subclass-built mouse input listener to a JTable or, in header mode, to its table
 * header, and stores that listener as a table client property under the subclass key. uninstall
 * and header replacement both read the listener back from that property, so the key must stay the
 * same for the installer's lifetime. In header mode the installer also watches "tableHeader"
 * changes and moves the listener from the old header to the new one.
 */
package app.table;

import java.awt.Component;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.MouseInputListener;
import javax.swing.table.JTableHeader;

import layout.store.ComponentUtils;

abstract class TableHeaderMouseInstaller implements PropertyChangeListener {
	
	protected JTable table;
	protected final boolean headerMode;
	
	public TableHeaderMouseInstaller(JTable table) {
		this(table, false);
	}
	
	public TableHeaderMouseInstaller(JTable table, boolean mode) {
		this.table = table;
		this.headerMode = mode;
		
		// install runs inside the constructor, so createListener and getClientKey are called
		// before a subclass's own fields are initialized.
		install();
	}
	
	public void install() {
		
		MouseInputListener handler = createListener();
		if (headerMode) {
			addListeners(table.getTableHeader(), handler);
			table.addPropertyChangeListener("tableHeader", this);
		}
		else
			addListeners(table, handler);
		
		table.putClientProperty(getClientKey(), handler);
	}
	
	private void addListeners(Component c, MouseInputListener l) {
		// A table whose header is null simply gets no listener.
		if (c == null || l == null)
			return;
		
		ComponentUtils.addListener(c, (MouseListener) l, 0);
		ComponentUtils.addListener(c, (MouseMotionListener) l, 0);
	}
	
	public void uninstall() {
		
		Object x = table.getClientProperty(getClientKey());
		if (x instanceof MouseInputListener) {
			if (headerMode) {
				table.removePropertyChangeListener("tableHeader", this);
				removeListeners(this.table.getTableHeader(), (MouseInputListener)x);
			}
			else
				removeListeners(this.table, (MouseInputListener)x);
		}
		// The property is cleared even when nothing was installed.
		table.putClientProperty(getClientKey(), null);
	}
	
	private void removeListeners(Component c, MouseInputListener l) {
		if (c == null || l == null)
			return;
		
		c.removeMouseListener(l);
		c.removeMouseMotionListener(l);
	}
	
	public void propertyChange(PropertyChangeEvent pce) {
		
		if (!"tableHeader".equals(pce.getPropertyName()))
			return;
		
		Object x = table.getClientProperty(getClientKey());
		if (!(x instanceof MouseInputListener))
			return;
		
		// The old header may be null, in which case there is nothing to detach.
		if (pce.getOldValue() instanceof JTableHeader)
			removeListeners((JTableHeader)pce.getOldValue(), (MouseInputListener)x);
		
		Object header = pce.getNewValue();
		if (!(header instanceof JTableHeader))
			return;
		
		addListeners((JTableHeader)header, (MouseInputListener)x);
	}
	
	abstract MouseInputListener createListener();
	abstract String getClientKey();
}
