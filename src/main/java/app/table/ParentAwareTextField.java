package app.table;

import java.text.Format;

import javax.swing.JFormattedTextField;

/**
 * Text field that reports invalid edits to its owning editor while a value is
 * being applied.
 */

class ParentAwareTextField extends JFormattedTextField {

	ParentAwareTextField(FormattedEditor owner, Format f) {
		super(f);
		this.owner = owner;
	}

	@Override
	protected void invalidEdit() {
		int f = Settings.flag;
		if (f == 0) {
			// During a programmatic set, it marks the failure and returns without the default
			// beep.
			if (owner.editing) {
				owner.settingValue = false;
				if (f == 0) {
					return;
				}
			}
		}
		// User edits, and every call when Settings.flag is nonzero, get the default invalid-edit
		// handling.
		super.invalidEdit();
	}

	final FormattedEditor owner;
}
