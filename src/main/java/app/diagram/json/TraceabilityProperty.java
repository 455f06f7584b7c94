package app.diagram.json;

import core.log.SummaryFormatter;

/**
 * Stores the text value together with a summary derived from it.
 */
public class TraceabilityProperty extends PropertyHandlerBase {
	public TraceabilityProperty(PropertyContext context) {
		super(context);
	}

	@Override
	public void apply() {
		clearValue();
		Object value = getValue();
		if (value instanceof String) {
			String text = (String) value;
			// The summary is computed from the raw text before it is stored.
			String summary = new SummaryFormatter().format(text);
			setValue(text);
			setSummary(summary);
		} else {
			// A non-string value clears the text; the summary is left untouched.
			setValue((String) null);
		}
	}

}
