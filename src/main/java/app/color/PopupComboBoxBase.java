package app.color;

import java.util.Calendar;

import javax.swing.ComboBoxEditor;

/**
 * Base of the calendar combos: the value is a Calendar, picked within a CalendarSelection (by
 * default a SelectableDateModel without bounds) in a popup the subclass makes.
 */
public class PopupComboBoxBase extends ComboBoxBase {
	private CalendarSelection selection = new SelectableDateModel();

	public PopupComboBoxBase() {
		super(0);
		setValueType(Calendar.class);
	}

	/** The dates the combo lets the user pick. */
	public CalendarSelection getSelection() {
		return this.selection;
	}

	public void setSelection(CalendarSelection selection) {
		CalendarSelection old = this.selection;
		this.selection = selection;
		resetPopup();
		firePropertyChange("selection", old, selection);
	}

	/** Whether choosing in the popup may change the combo's value. */
	public boolean isPopupSelectable() {
		return isSelectionEnabled();
	}

	/** The button a popup-only combo opens its popup with; null: the look and feel's arrow button. */
	public javax.swing.AbstractButton createButtonComponent() {
		return null;
	}

	/** Clears the combo's value. */
	public void clearSelection() {
		setSelectedItem(null);
	}

	public ComboBoxEditor getEditorComponent() {
		return getEditor();
	}

	/** Selects the calendar; with fire false no item or action event goes out. */
	public void setSelectedCalendar(Calendar calendar, boolean fire) {
		setSelectedItemChecked(calendar, fire);
	}
}
