package core.dto;

import java.io.Serializable;

/**
 * How long a check-in lock may stay idle.
 */
public class TimeoutSettings implements Serializable {

	private static final long serialVersionUID = 1L;

	private int extraMinutes;

	public int getExtraMinutes() {
		return extraMinutes;
	}

	public void setExtraMinutes(int extraMinutes) {
		this.extraMinutes = extraMinutes;
	}
}
