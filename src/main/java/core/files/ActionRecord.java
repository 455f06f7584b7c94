package core.files;

import java.io.Serializable;

/**
 * One action done locally on a team file since its last update: 'A' added, 'M' moved, 'R'
 * renamed, 'U' updated, 'D' deleted.
 */
public class ActionRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private char action;

	public ActionRecord(char action) {
		this.action = action;
	}

	public char getAction() {
		return action;
	}

	/** As the XML form of the protocol reads it (BeanXml): the action set after. */
	public ActionRecord() {
	}

	public void setAction(char action) {
		this.action = action;
	}
}
