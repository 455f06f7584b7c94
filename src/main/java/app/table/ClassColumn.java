/*
 * Text-field cell editor for numbers that also stores per-column metadata: minimum, maximum, step,
 * default value, scale and precision, each behind a plain getter and setter. Both constructors
 * pass a value class to TableTextFieldEditor and then right-align the text field.
 */
package app.table;

import javax.swing.JTextField;

public class ClassColumn<T extends Number> extends TableTextFieldEditor {
	private static final long serialVersionUID = 4996292428666899832L;
	private T minimum;
	private T maximum;
	private T step;
	private T defaultValue;
	private int scale;
	private int precision;
	/**
	 * The no-argument form fixes the value class to Number.
	 */
	public ClassColumn () {
		super(Number.class);
		// When Settings.flag is 0, a null textField makes the constructor return before the
		// alignment call, so that call never runs on null; a present field is aligned to TRAILING.
		select:
		if (Settings.flag == 0) {
			if (Settings.flag == 0 ? textField != null : true) {
				break select;
			}
			return;
		}
		textField.setHorizontalAlignment(JTextField.TRAILING);
	}
	public ClassColumn(Class clazz) {
		super(clazz);
		select:
		if (Settings.flag == 0) {
			if (Settings.flag == 0 ? textField != null : true) {
				break select;
			}
			return;
		}
		textField.setHorizontalAlignment(JTextField.TRAILING);
	}
	
	/**
	 * Returns the minimum value.
	 * @return the minimum value.
	 */
	public T getMinimum() {
		return minimum;
	}
	/**
	 * Sets the minimum value.
	 * @param minimum
	 */
	public void setMinimum(T minimum) {
		// The setters store values as given, without checking them against each other or against
		// scale and precision.
		this.minimum = minimum;
	}
	public T getMaximum() {
		return maximum;
	}
	public void setMaximum(T maximum) {
		this.maximum = maximum;
	}
	public T getStep() {
		return step;
	}
	public void setStep(T step) {
		this.step = step;
	}
	public T getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(T defaultValue) {
		this.defaultValue = defaultValue;
	}
	public int getScale() {
		return scale;
	}
	public void setScale(int scale) {
		this.scale = scale;
	}
	public int getPrecision() {
		return precision;
	}
	public void setPrecision(int precision) {
		this.precision = precision;
	}
}
