package layout.store;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeCellRenderer;

/**
 * Opacity modifier.
 * Sets the opacity of components and adds a
 * <code>PropertyChangeListener</code> that detects any
 * change in opacity and forces it back (except for the
 * component kinds listed in <code>accept</code>).
 * @see PropertyChangeListener
 */
final class TabViewport implements DockAcceptor {
	final boolean opaque;

	
	/**
	 * Stores <code>opaque</code>.
	 *
	 * @param opaque the opaque state
	 */
	TabViewport(boolean opaque) {
		this.opaque = opaque;
	}

	/**
	 * Returns <code>true</code>
	 * when <code>component</code>
	 * is not one of these:
	 * <ul>
	 *  <li><code>JComboBox</code></li>
	 *  <li><code>JButton</code></li>
	 *  <li><code>JTextComponent</code></li>
	 *  <li><code>ListCellRenderer</code></li>
	 *  <li><code>TreeCellRenderer</code></li>
	 *  <li><code>TableCellRenderer</code></li>
	 *  <li><code>CellEditor</code></li>
	 * </ul>
	 *
	 * @param component The component to test
	 * @return <code>true</code> if
	 * 				<code>component</code>
	 * 				is not one
	 * 				from the list above.
	 * @see javax.swing.ListCellRenderer
	 * @see javax.swing.table.TableCellRenderer
	 * @see javax.swing.tree.TreeCellRenderer
	 * @see javax.swing.CellEditor
	 */
	@Override
	public boolean accept(Component component) {
		// These kinds keep their own opacity.
		return ! (component instanceof JComboBox
			 || component instanceof JButton
			 || component instanceof JTextComponent
			 || component instanceof ListCellRenderer
			 || component instanceof TreeCellRenderer
			 || component instanceof TableCellRenderer
			 || component instanceof CellEditor);
	}

	/**
	 * Sets the opacity of <code>component</code>
	 * to <code>opaque</code> and keeps it so,
	 * unless the component is excluded through its
	 * client property.
	 */
	@Override
	public void apply(Component component) {
		if (component instanceof JComponent) {
			JComponent jc = (JComponent) component;
			// Excluded components get neither an opacity change nor an enforcer.
			if (Boolean.TRUE.equals(jc.getClientProperty("setOpaqueRecursively.excluded"))) {
				return;
			}
			// The previous enforcer is detached before setOpaque, so it cannot force the old value
			// back.
			Object oldListener = jc.getClientProperty("setOpaqueRecursively.opaqueListener");
			if (oldListener != null) {
				jc.removePropertyChangeListener("opaque", (PropertyChangeListener) oldListener);
				jc.putClientProperty("setOpaqueRecursively.opaqueListener", null);
			}
			// Opacity is set before an enforcer is attached, so this change does not trigger one.
			jc.setOpaque(opaque);
			if (jc.getClientProperty("setOpaqueRecursively.opaqueListener") == null) {
				if (opaque) {
					// One shared enforcer per direction is created lazily, and its owner is the
					// first TabViewport to need it.
					if (ComponentUtils.opaqueListener == null) {
						ComponentUtils.opaqueListener = new OpaqueEnforcer(this);
					}
					jc.addPropertyChangeListener("opaque", ComponentUtils.opaqueListener);
					// The client property records which enforcer is attached, so a later apply can
					// detach it.
					jc.putClientProperty("setOpaqueRecursively.opaqueListener", ComponentUtils.opaqueListener);
				}
				else {
					if (ComponentUtils.transparentListener == null) {
						ComponentUtils.transparentListener = new TransparentEnforcer(this);
					}
					jc.addPropertyChangeListener("opaque", ComponentUtils.transparentListener);
					jc.putClientProperty("setOpaqueRecursively.opaqueListener", ComponentUtils.transparentListener);
				}
			}
		}
	}

	/**
	 * Does nothing.
	 *
	 * @param component The component
	 * 			to restore.
	 */
	@Override
	public void restore(Component component) {
	}
}
