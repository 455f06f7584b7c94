package core.files;

import java.io.Serializable;

/**
 * One action done locally on a team file since its last update: 'A' added, 'M' moved, 'R'
 * renamed, 'U' updated, 'D' deleted.
 */
public class ActionRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private final char action;

	public ActionRecord(char action) {
		this.action = action;
	}

	public char getAction() {
		return action;
	}
}
