/*
 * Parses a string value as a long and sets the value to TextFormat's instant formatting of it. A
 * non-numeric string is logged and nothing is set.
 */
package app.diagram.json;

import v.AppLog.ErrorLogger;

/**
 * Parses the value as a number and displays it formatted.
 */
public class NumericReferenceProperty extends PropertyHandlerBase {
	public NumericReferenceProperty(PropertyContext context) {
		super(context);
	}

	@Override
	public void apply() {
		clearValue();
		Object value = getValue();
		if (value instanceof String) {
			try {
				// "42" parses, while "4.2" or "" throw NumberFormatException.
				long parsed = Long.parseLong((String) value);
				setValue(TextFormat.INSTANCE.formatInstant(parsed));
			} catch (NumberFormatException ex) {
				ErrorLogger.log(ex);
			}
		}
	}
}
