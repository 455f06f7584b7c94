/*
 * Attaches itself as a mouse listener to one table and, on a popup trigger, builds a fresh menu,
 * lets each registered customizer add items for the clicked row and column, and shows it only if
 * something was added. The table's CLIENT_KEY client property points to the active installer, so
 * getInstaller can find it and a new installer displaces an earlier one.
 */
package app.table;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;

import layout.store.ComponentUtils;
import layout.store.MenuContainer;

/**
 * Shows a popup menu over a table, filled by the registered
 * PopupMenuCustomizers.
 * A customizer is added by calling addCustomizer
 * and removed by calling removeCustomizer.
 */
public class TablePopupMenuInstaller extends MouseAdapter {

	public final static String CLIENT_KEY = "TablePopupMenuInstaller";
	
	/**
	 * Created by the first addCustomizer; removeCustomizer and getCustomizers both accept it still
	 * being null.
	 */
	List<PopupMenuCustomizer> customizers;
	private JTable table;

	public TablePopupMenuInstaller(JTable t) {
		table = t;
		install();
	}

	public void addCustomizer(PopupMenuCustomizer cust) {
		if (customizers==null) customizers = new ArrayList<PopupMenuCustomizer>();
		customizers.add(cust);
	}

	public void removeCustomizer(PopupMenuCustomizer cust) {
		if (customizers==null)return;
		customizers.remove(cust);
	}

	public PopupMenuCustomizer[] getCustomizers() {
		return customizers==null? 
			new PopupMenuCustomizer[0]: 
			customizers.toArray(new PopupMenuCustomizer[customizers.size()]);
	}

	/**
	 * Press and release are both handled because which one is the popup trigger depends on the
	 * platform.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		showPopupMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopupMenu(e);
	}

	private void showPopupMenu(MouseEvent e){
		if (e.isPopupTrigger() ==false) return;
		JTable t = (JTable)e.getComponent();
		JPopupMenu menu = createPopupMenu();
		menu.setComponentOrientation(t.getComponentOrientation());
		// rowAtPoint and columnAtPoint give -1 outside any cell, and customizers get that -1
		// unchanged.
		notifyCustomizers(t, menu, rowAt(t,e.getPoint()), columnAt(t,e.getPoint()));
		if (menu.getComponentCount() <= 0) return;
		ComponentUtils.showAt(menu, t, e.getX(), e.getY());
	}

	protected JPopupMenu createPopupMenu() {
		return new MenuContainer();
	}

	protected void notifyCustomizers(JTable t, JPopupMenu menu, int row, int column) {
		// Loops over an array copy, so a customizer may add or remove customizers without
		// disturbing this loop.
		for (PopupMenuCustomizer c: getCustomizers()) {
			appendSeparator(menu);
			c.customize(t, menu, row, column);
		}
	}

	/**
	 * Adds nothing to an empty menu or after a separator, so the menu never starts with one and
	 * groups are split by a single separator.
	 */
	public static void appendSeparator(JPopupMenu menu) {
		int len = menu.getComponentCount();
		if (len <= 0
			|| (menu.getComponent(len-1) instanceof JSeparator)
			) 
			return;
		menu.addSeparator();
	}

	public void install() {
		table.addMouseListener(this);
		setInstaller(table, this);
	}

	public void uninstall() {
		table.removeMouseListener(this);
		setInstaller(table, null);
	}

	public static TablePopupMenuInstaller getInstaller(JTable t) {
		Object o = t.getClientProperty(CLIENT_KEY);
		return o instanceof TablePopupMenuInstaller? (TablePopupMenuInstaller)o: null;
	}

	private void setInstaller(JTable t, TablePopupMenuInstaller installer) {
		if (t==null)return;
		Object o = t.getClientProperty(CLIENT_KEY);
		if (o instanceof TablePopupMenuInstaller) {
			// another installer on the same table is removed first
			if (o!=this) ((TablePopupMenuInstaller)o).uninstall();
		}
		// On uninstall this stores null, clearing the property.
		t.putClientProperty(CLIENT_KEY, installer);
	}
	
	private static int columnAt(JTable table, Point point) {
		return table.columnAtPoint(point);
	}

	private static int rowAt(JTable table, Point point) {
		return table.rowAtPoint(point);
	}
}
