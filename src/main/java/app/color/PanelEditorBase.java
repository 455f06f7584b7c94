/*
 * The editor shows the combo's value by handing the text from setText2 to the combo's renderer and
 * stamping the returned component onto itself through the renderer pane. It is never editable.
 * Selecting text and action listeners have no effect here.
 */
package app.color;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Editor of a non-editable combo: the value is painted by the combo's list cell renderer through
 * a renderer pane, and the editor takes the focus and the combo's keys itself.
 */
public class PanelEditorBase extends ColorEditor {
	protected final CellRendererPane panel = new CellRendererPane();
	private final JList<Object> list = new JList<Object>();
	private String text;
	private boolean installed;

	public PanelEditorBase(ComboHost comboBox, Class itemClass) {
		super(comboBox, itemClass);
		setLayout(new BorderLayout());
		setOpaque(false);
		setFocusable(true);
		add(this.panel, BorderLayout.CENTER);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// addNotify runs each time the editor joins a hierarchy, so the flag keeps the key
		// bindings from being installed more than once.
		if (!this.installed) {
			this.installed = true;
			installComponent(this);
		}
	}

	protected void installComponent(JComponent component) {
		installKeyBindings(component);
	}

	protected String formatValue(Object value) {
		return formatItem(value);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		ListCellRenderer renderer = this.comboBox.getRenderer();
		if (renderer == null) {
			return;
		}
		this.list.setFont(getFont());
		// Index -1 is the index a combo uses for its display area rather than a list row. The
		// private list only carries the editor's font to the renderer.
		Component c = renderer.getListCellRendererComponent(this.list, this.text, -1, false, hasFocus());
		paintChild(g, c);
	}

	/** Paints the renderer component over the whole editor. */
	protected void paintChild(Graphics g, Component child) {
		// Passing true lays the renderer component out at the editor's size before it is painted.
		this.panel.paintComponent(g, child, this, 0, 0, getWidth(), getHeight(), true);
	}

	@Override
	public String getText2() {
		return this.text;
	}

	@Override
	public void setText2(String text) {
		this.text = text;
		// The text is visible only through paintComponent, so a repaint is needed to show a new
		// value.
		repaint();
	}

	@Override
	public void setEditable3(boolean editable) {
	}

	@Override
	public boolean isEditable2() {
		return false;
	}

	@Override
	public JComponent getEditorComponent() {
		return this;
	}

	@Override
	public void selectAll() {
	}

	@Override
	public void addActionListener(java.awt.event.ActionListener l) {
	}

	@Override
	public void removeActionListener(java.awt.event.ActionListener l) {
	}
}
