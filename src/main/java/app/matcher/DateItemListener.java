/*
 * Copies a date picked in the date button's popup into the filter editor, converting it to match
 * the field's value type.
 */
package app.matcher;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;

class DateItemListener implements ItemListener {

	final Class type;
	final FilterEditor editor;

	DateItemListener(FilterEditor editor, Class type) {
		this.editor = editor;
		this.type = type;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Deselection events are ignored, so only the newly picked item is applied.
		if (e.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		Object item = e.getItem();
		if (item instanceof Calendar) {
			// A picked Calendar becomes a Date via getTime() when the field type is Date or a
			// subclass; Calendar fields receive it unchanged.
			if (Date.class.isAssignableFrom(this.type)) {
				this.editor.setValue(((Calendar) item).getTime());
			}
			else if (Calendar.class.isAssignableFrom(this.type)) {
				this.editor.setValue(item);
			}
		}
		else if (Calendar.class.isAssignableFrom(this.type)) {
			// Non-Calendar items are passed through only for Calendar-typed fields; Date-typed
			// fields ignore them.
			this.editor.setValue(item);
		}
	}

}
