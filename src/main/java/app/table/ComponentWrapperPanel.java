/*
 * Hosts one component in the center of a BorderLayout panel and keeps a ResizeListener attached to
 * it. Unless a border is supplied, the panel gets a 16-pixel empty inset on its leading side. It
 * also claims the ancestor-level keystrokes of a default JTable, and can limit focus traversal to
 * Tab and Shift+Tab.
 */
package app.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

public class ComponentWrapperPanel extends JPanel {
	private Component wrapped;
	private Border border;
	private ResizeListener listener;
	private boolean focusTraversalEnabled = true;

	public ComponentWrapperPanel() {
		initLayout();
	}

	public ComponentWrapperPanel(Component c) {
		this.wrapped = c;
		initLayout();
	}

	public ComponentWrapperPanel(Component c, Border b) {
		this.wrapped = c;
		this.border = b;
		initLayout();
	}

	public void setWrapped(Component c) {
		// The listener moves from the old component to the new one, so only the current component
		// is watched; c must not be null, since a listener is added to it.
		if (this.wrapped != null) {
			this.wrapped.removeComponentListener(this.listener);
			remove(this.wrapped);
		}
		this.wrapped = c;
		this.wrapped.addComponentListener(this.listener);
		add(this.wrapped, BorderLayout.CENTER);
	}

	protected void initLayout() {
		this.listener = new ResizeListener(this);
		setLayout(new BorderLayout());
		if (this.wrapped != null) {
			add(this.wrapped, BorderLayout.CENTER);
			this.wrapped.addComponentListener(this.listener);
		}
		if (this.border == null) {
			applyDefaultBorder();
		} else {
			setBorder(this.border);
		}
		installKeyActions();
	}

	protected void applyDefaultBorder() {
		if (getComponentOrientation().isLeftToRight()) {
			setBorder(BorderFactory.createEmptyBorder(0, 16, 0, 0));
		} else {
			setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 16));
		}
	}

	public void setComponentOrientation(ComponentOrientation orientation) {
		super.setComponentOrientation(orientation);
		// An explicit border survives orientation changes; only the default one is rebuilt, moving
		// its inset to the new leading side.
		if (this.border != null) {
			return;
		}
		applyDefaultBorder();
	}

	public boolean isFocusTraversalEnabled() {
		return this.focusTraversalEnabled;
	}

	public void setFocusTraversalEnabled(boolean enabled) {
		this.focusTraversalEnabled = enabled;
	}

	public Set getFocusTraversalKeys(int id) {
		// When enabled, forward traversal (id 0) is only Tab, backward (id 1) only Shift+Tab, and
		// any other id gets an empty set.
		if (isFocusTraversalEnabled()) {
			Set keys = new HashSet();
			switch (id) {
			case 0:
				keys.add(KeyStroke.getAWTKeyStroke(9, 0));
				break;
			case 1:
				keys.add(KeyStroke.getAWTKeyStroke(9, 64));

				return Collections.unmodifiableSet(keys);
			default:
				return Collections.unmodifiableSet(keys);
			}

			return Collections.unmodifiableSet(keys);
		}
		return super.getFocusTraversalKeys(id);
	}

	private void installKeyActions() {
		// A new JTable supplies the keystrokes a table binds for focused descendants; binding each
		// here means this panel resolves them before any enclosing table does.
		JTable table = new JTable();
		InputMap map = table.getInputMap(1);
		KeyStroke[] stokes = map.allKeys();

		Action noOpAction = new NoOpAction();

		for (int i = 0;i < stokes.length;i++) {
			bindKey(stokes[i], noOpAction);
		}
	}

	private void bindKey(KeyStroke key, Action action) {
		InputMap inputMap = getInputMap(1);

		// A keystroke already mapped keeps its action name and only that name's action is
		// replaced; otherwise its string form becomes the name.
		Object prevKey = inputMap.get(key);
		if (prevKey != null) {
			getActionMap().put(prevKey, action);
		} else {
			inputMap.put(key, key.toString());
			getActionMap().put(key.toString(), action);
		}
	}
}
