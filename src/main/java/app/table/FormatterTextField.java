/*
 * Formatter-built field that, while its owner applies a value, flags invalid edits on the owner
 * instead of default handling.
 */
package app.table;

import javax.swing.JFormattedTextField;

class FormatterTextField extends JFormattedTextField {

	FormatterTextField(FormattedEditor owner, AbstractFormatter f) {
		super(f);
		this.owner = owner;
	}

	@Override
	protected void invalidEdit() {
		int f = Settings.flag;
		if (f == 0) {
			if (owner.editing) {
				owner.settingValue = false;
				if (f == 0) {
					return;
				}
			}
		}
		super.invalidEdit();
	}

	final FormattedEditor owner;
}
