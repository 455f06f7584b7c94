package app.field;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JFormattedTextField;
import javax.swing.text.DateFormatter;

/** A text field showing a Date or Calendar value in the given date pattern. */
public class FormattedField extends JFormattedTextField {

	private static final long serialVersionUID = 1L;

	public FormattedField(String pattern) {
		super(new DateFormatter(new SimpleDateFormat(pattern)) {
			private static final long serialVersionUID = 1L;

			@Override
			public String valueToString(Object value) throws ParseException {
				return super.valueToString(value instanceof Calendar ? ((Calendar) value).getTime() : value);
			}
		});
	}
}
