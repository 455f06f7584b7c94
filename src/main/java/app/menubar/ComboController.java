package app.menubar;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import app.color.ComboHost;

/**
 * Ties a combo box to the popup that shows its choices and to the component the choice is shown
 * in: Enter takes the current value (or runs the host's own Enter action), Alt+Down hands over to
 * the host's popup action, a new selection writes the current value back where nothing is shown
 * and hides the popup while the controller suppresses it, and a property change of the combo
 * refreshes the shown value.
 */
public class ComboController {

	/** Where the choice is shown. */
	public interface Host {
		boolean hasSelection();

		void setSelectedItem(Object item);
	}

	/** The popup of the choices. */
	public interface Popup {
		void setVisible(boolean visible);

		void selectIndex(int index);
	}

	final JComboBox comboBox;
	final Host host;
	final Popup popup;
	/** Source of the current value, null when the combo is no ComboHost. */
	ComboHost selection;
	private boolean popupSuppressed;

	public ComboController(JComboBox comboBox, Host host, Popup popup) {
		this.comboBox = comboBox;
		this.host = host;
		this.popup = popup;
		this.selection = comboBox instanceof ComboHost ? (ComboHost) comboBox : null;
		comboBox.addItemListener(new ComboSelectionListener(this));
		comboBox.addPropertyChangeListener(new ComboRefreshListener(this));
		comboBox.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke("ENTER"), "comboControllerEnter");
		comboBox.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke("alt DOWN"), "comboControllerPopup");
		comboBox.getActionMap().put("comboControllerEnter", new ComboEditorAction(this));
		comboBox.getActionMap().put("comboControllerPopup", new ComboActionForwarder(this));
	}

	/** Hides the popup, if there is one. */
	public void hide() {
		if (popup != null) {
			popup.setVisible(false);
		}
	}

	/** Whether a new selection closes the popup. */
	public boolean isPopupSuppressed() {
		return popupSuppressed;
	}

	public void setPopupSuppressed(boolean popupSuppressed) {
		this.popupSuppressed = popupSuppressed;
	}

	/** Takes the combo's value source again and shows its current value in the host. */
	public void refresh() {
		selection = comboBox instanceof ComboHost ? (ComboHost) comboBox : null;
		if (selection != null && host != null) {
			host.setSelectedItem(selection.getCurrentValue());
		}
		comboBox.repaint();
	}
}
