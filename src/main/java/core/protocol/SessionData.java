/*
 * Holds two strings as a serializable bean.
 */
package core.protocol;

import java.io.Serializable;

/**
 * Data a client keeps in its session.
 */
public class SessionData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Public as well as behind getters and setters, so callers may write them directly; both read
	 * null until set.
	 */
	public String firstValue;
	public String secondValue;

	public String getFirstValue() {
		return firstValue;
	}

	public void setFirstValue(String firstValue) {
		this.firstValue = firstValue;
	}

	public String getSecondValue() {
		return secondValue;
	}

	public void setSecondValue(String secondValue) {
		this.secondValue = secondValue;
	}
}
