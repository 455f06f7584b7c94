/*
 * Treats a string value as a millisecond count, formats it with TextFormat.formatInstant and
 * passes the text to removeProperty.
 */
package app.diagram.json;

import v.AppLog.ErrorLogger;

public class LongValueLoader extends PropertyAccessBase {

	/**
	 * Instantiates a new long value loader.
	 *
	 * @param context
	 *            - the context
	 */
	public LongValueLoader(ElementContext context) {
		super(context);
	}

	@Override
	public void run() {
		this.resetProperties();
		Object value = this.getValueObject();
		if (value instanceof String) {
			String text = (String) value;
			try {
				long msec = Long.parseLong(text);
				TextFormat format = TextFormat.INSTANCE;
				String formatted = format.formatInstant(msec);
				this.removeProperty(formatted);
			} catch (NumberFormatException ex) {
				ErrorLogger.log(ex);
			}
		}
	}
}
