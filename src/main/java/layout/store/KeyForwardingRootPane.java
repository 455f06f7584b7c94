/*
 * Extends key handling so that unhandled keys get a second chance. Normal bindings run first. If
 * the key is still unhandled and the window has forwarding enabled, the event source's root pane
 * gets to try its WHEN_IN_FOCUSED_WINDOW bindings. If that also fails, the event is redispatched
 * to the window's forward target.
 */
package layout.store;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * PreviewWindow에서 처리되지 않은 키를 다른 컴포넌트로 포워딩한다.
 */
class KeyForwardingRootPane extends KeyBindingRootPane {

	final PreviewWindow window;

	KeyForwardingRootPane(PreviewWindow window) {
		this.window = window;
	}

	@Override
	protected PaneDelegate createDelegate() {
		return new PreviewRootPane(this, this);
	}

	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		// Normal bindings for the given condition run first, so forwarding only sees keys nobody
		// else claimed.
		boolean keyProcessed = super.processKeyBinding(ks, e, condition, pressed);

		if (!keyProcessed && !e.isConsumed() && window.isKeyForwardingEnabled()) {
			if (e.getSource() instanceof JComponent) {
				JRootPane rootPane = ((JComponent) e.getSource()).getRootPane();

				// walk up the class hierarchy to JComponent, which declares processKeyBinding
				Class<?> clazz = rootPane.getClass();
				// The loop stops at JComponent, or at null if that class is not an ancestor.
				while (clazz != JComponent.class && clazz != null)
					clazz = clazz.getSuperclass();

				// let the source's root pane process the key with the WHEN_IN_FOCUSED_WINDOW bindings
				try {
					// When the source sits in this pane, super is called directly, which avoids
					// reflection.
					if (rootPane == this) {
						keyProcessed = super.processKeyBinding(ks, e, JComponent.WHEN_IN_FOCUSED_WINDOW, pressed);
					} else if (clazz != null) {
						// Reflection is needed because processKeyBinding is protected and cannot
						// be called on another root pane.
						Method methodProcessKeyBinding = clazz.getDeclaredMethod("processKeyBinding", KeyStroke.class, KeyEvent.class, int.class, boolean.class);

						methodProcessKeyBinding.setAccessible(true);
						keyProcessed = (Boolean) methodProcessKeyBinding.invoke(rootPane, ks, e, JComponent.WHEN_IN_FOCUSED_WINDOW, pressed);
					}
				} catch (NoSuchMethodException ex) {
					ex.printStackTrace();
				} catch (InvocationTargetException ex) {
					ex.printStackTrace();
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				}
			}

			if (!keyProcessed && !e.isConsumed()) {
				// still unhandled: forward the keystroke to the window's forwarding target
				Component forwardTo = window.getKeyForwardTarget();
				// Without a target, the key is reported as unhandled.
				if (forwardTo == null)
					return false;

				KeyboardFocusManager km = KeyboardFocusManager.getCurrentKeyboardFocusManager();
				km.redispatchEvent(forwardTo, e);
				// Success is judged only by whether the redispatched event was consumed.
				keyProcessed = e.isConsumed();
			}
		}
		return keyProcessed;
	}
}
