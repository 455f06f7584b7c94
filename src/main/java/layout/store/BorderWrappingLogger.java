package layout.store;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * <code>Border</code> wrapper and change logger.
 * This <code>PropertyChangeListener</code> optionally wraps
 * the <code>Border</code> of incoming <code>JComponent</code>s
 * (ie, replacing it with a wrapper containing the original),
 * unwraps the one of outgoing <code>JComponent</code>s,
 * and logs all <code>PropertyChangeEvent</code>s.
 *
 * @see			Component
 * @see			JComponent
 * @see			PropertyChangeListener
 * @see			PropertyChangeEvent
 */
final class BorderWrappingLogger implements PropertyChangeListener {
	final boolean wrapBorders;
	
	/**
	 * Sets <code>wrapBorders</code>.
	 *
	 * @param		wrapBorders <code>true</code> to wrap
	 * 					the border of the new value into
	 * 					a <code>WrapperBorder</code> and
	 * 					unwrap the one of the old value
	 */
	BorderWrappingLogger(boolean wrapBorders) {
		this.wrapBorders = wrapBorders;
	}
	
	/**
	 * If <code>wrapBorders</code> is set, restores the inside
	 * <code>Border</code> of the old <code>JComponent</code>
	 * if it is a <code>WrapperBorder</code> and wraps the
	 * <code>Border</code> of the new <code>JComponent</code>
	 * into a <code>WrapperBorder</code>.
	 * Then prints the change on <code>System.out</code>.
	 * @see			JComponent#setBorder
	 * @see			JComponent#getBorder
	 * @see			PropertyChangeEvent#getPropertyName
	 * @see			PropertyChangeEvent#getOldValue
	 * @see			PropertyChangeEvent#getNewValue
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// The old value is unwrapped before the new one is wrapped. Both values are cast to
		// Component, so other value types throw here.
		if (wrapBorders) {
			Component old = (Component) event.getOldValue();
			if (old instanceof JComponent) {
				Border border = ((JComponent) old).getBorder();
				// A component that had no border gets an empty border back, not null.
				if (border instanceof WrapperBorder) {
					((JComponent) old).setBorder(((WrapperBorder) border).getInsideBorder());
				}
			}
			Component current = (Component) event.getNewValue();
			if (current instanceof JComponent) {
				Border border = ((JComponent) current).getBorder();
				// A null border is replaced so the wrapper always holds an inside border to
				// restore.
				if (border == null) {
					border = new EmptyBorder(0, 0, 0, 0);
				}
				// An already wrapped border is left alone, so repeated events never nest wrappers.
				if (! (border instanceof WrapperBorder)) {
					((JComponent) current).setBorder(new WrapperBorder(border));
				}
			}
		}
		// Logging runs whether or not wrapping is on. The line reads like "name:
		// javax.swing.JButton'ok' ==> null", with the quoted component name added only when it is
		// non-null.
		String oldClass = event.getOldValue() == null
							? "null"
							: event.getOldValue().getClass().getName();
		if (event.getOldValue() instanceof Component && ((Component) event.getOldValue()).getName() != null) {
			oldClass += "'" + ((Component) event.getOldValue()).getName() + "'";
		}
		String newClass = event.getNewValue() == null
							? "null"
							: event.getNewValue().getClass().getName();
		if (event.getNewValue() instanceof Component && ((Component) event.getNewValue()).getName() != null) {
			newClass += "'" + ((Component) event.getNewValue()).getName() + "'";
		}
		System.out.println(event.getPropertyName()
													+ ": "
													+ oldClass
													+ " ==> "
													+ newClass);
	}
}
